/*
 * Turns a server response into a page of point-exchange records and their total count. The
 * constructor parses "Result", then builds one ExchageRecordModel per element of
 * "pointExchageList". getRecords and getTotal return the results.
 */
package com.android.laidianyi.response;

import com.android.laidianyi.model.ExchageRecordModel;
import com.u1city.module.common.JsonResponse;
import com.u1city.module.util.NumberUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换记录列表
 * 
 */

  
public class ExchangeRecordListResult extends JsonResponse {
	
	//总条数
	private int total ;
	
	//兑换码纪录
	private ArrayList<ExchageRecordModel> records = new ArrayList<ExchageRecordModel>();
	
	public ExchangeRecordListResult(JSONObject json) {
		super(json);
		try {
			// optString yields an empty string for a missing "Result", which the JSONObject
			// constructor rejects, so records stays empty and total stays 0.
			JSONObject json1 = new JSONObject(json.optString("Result"));
			
			total = json1.optInt("total");
			
			
			JSONArray jsonArray;
			jsonArray = json1.getJSONArray("pointExchageList");
			for (int i = 0; i < jsonArray.length(); ++i) {
				ExchageRecordModel record = new ExchageRecordModel();
				final JSONObject json2 = (JSONObject) jsonArray.opt(i);
				// A null element still adds an empty record, so the list keeps one entry per array
				// element.
				if(json2 != null){
					record.setCreated(json2.optString("created"));
					record.setExchageCode(json2.optString("exchageCode"));
					record.setPointNum(json2.optInt("pointNum"));
					record.setRecordId(json2.optString("recordId"));
					record.setTitle(json2.optString("title"));
					record.setExchangeType(json2.optInt("exchangeType"));
					record.setExchageStatus(json2.optInt("exchageStatus"));
					record.setQrCodeUrl(json2.optString("qrCodeUrl"));
					record.setBarCodeUrl(json2.optString("barCodeUrl"));
					record.setPicUrl(json2.optString("picUrl"));
					// These two values arrive as text and go through NumberUtil.toInt rather than
					// optInt.
					record.setExchageMethod(NumberUtil.toInt(json2.optString("exchageMethod")));
					record.setUseCouponTerminal(NumberUtil.toInt(json2.optString("useCouponTerminal")));
				}
				records.add(record);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<ExchageRecordModel> getRecords() {
		return records;
	}

	public int getTotal() {
		return total;
	}
	
}
