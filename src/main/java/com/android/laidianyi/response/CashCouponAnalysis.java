/*
 * Turns a response whose "Result" field holds a JSON string into a coupon total and a list of
 * CashCouponModel objects, all in the constructor; the two getters only return what it stored.
 */
package com.android.laidianyi.response;

import com.android.laidianyi.model.CashCouponModel;
import com.u1city.module.common.JsonParser;
import com.u1city.module.common.JsonResponse;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the coupon page in "Result" into CashCouponModel objects via JsonParser.
 */
public class CashCouponAnalysis extends JsonResponse {
	private int total;
	private List<CashCouponModel> cashCoupons;
	
	public CashCouponAnalysis(JSONObject json) {
		super(json);
		try {
			JSONObject objRoot = new JSONObject(json.getString("Result"));

			total = objRoot.optInt("total");
			
			// getJSONArray throws when "couponList" is absent; the catch then leaves cashCoupons
			// null while total keeps the value already read.
			JSONArray couponListArray = objRoot.getJSONArray("couponList");
			
			JsonParser<CashCouponModel> jsonParser = new JsonParser<CashCouponModel>();
			cashCoupons = jsonParser.fromJsonList(couponListArray.toString(), CashCouponModel.class);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public int getTotal() {
		return this.total;
	}
	
	public List<CashCouponModel> getCashCoupons(){
		return cashCoupons;
	}

}
