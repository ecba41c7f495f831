/*
 * Reads the income totals from the parsed "Result" object into a MyIncomeInfoModel. It also reads
 * the status code from the outer reply.
 */
package com.android.laidianyi.response;

import com.android.laidianyi.model.MyIncomeInfoModel;
import com.u1city.module.common.JsonResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class MyIncomeResult extends JsonResponse {

	private int code;
	private MyIncomeInfoModel income;

	public MyIncomeResult(JSONObject json) {
		super(json);
		try {
			// Created before parsing, so getIncome returns a model even when parsing fails.
			income = new MyIncomeInfoModel();
			JSONObject j = new JSONObject(json.getString("Result"));

			// "Code" comes from the outer reply, not from "Result". If it is missing, getInt
			// throws and none of the amounts are set.
			code = json.getInt("Code");
			// optDouble gives NaN for a missing amount, not 0.
			double totalIncome = j.optDouble("totalIncome");
			double waitCalcIncome = j.optDouble("waitCalcIncome");
			double alreadyCalcIncome = j.optDouble("alreadyCalcIncome");

			income.setAlreadyCalcIncome(alreadyCalcIncome);
			income.setTotalIncome(totalIncome);
			income.setWaitCalcIncome(waitCalcIncome);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public MyIncomeInfoModel getIncome() {
		return income;
	}

}
