/*
 * Reads a customer's profile, with the guider and business linked to it, from a server response.
 * The constructor parses the "Result" object into a CustomerModel and builds a nested GuideModel
 * that is attached to it. getCustomer returns the customer, which is created up front and so is
 * never null even when parsing fails.
 */
package com.android.laidianyi.response;

import com.android.laidianyi.model.CustomerModel;
import com.android.laidianyi.model.GuideModel;
import com.u1city.module.common.JsonResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息
 * 
 */

  
public class CustomerInfoResult extends JsonResponse {
	private CustomerModel customer = new CustomerModel();
	public CustomerInfoResult(JSONObject json) {
		super(json);
		try {
			JSONObject jobj = new JSONObject(json.getString("Result"));
			customer.setAppLogo(jobj.optString("appLogo"));
			customer.setCustomerId(jobj.optInt("customerId"));
			customer.setCustomerLogo(jobj.optString("customerLogo"));
			customer.setCustomerName(jobj.optString("customerName"));
			// The literal text "null" becomes an empty nickname, while setCustomerName above keeps
			// the raw value.
			customer.setUserNick(jobj.optString("customerName").equals("null")?"":jobj.optString("customerName"));
			customer.setIsBusinessActive(jobj.optInt("isBusinessActive"));
			customer.setIsGuiderActive(jobj.optInt("isGuiderActive"));
	        GuideModel guide = new GuideModel();
	        guide.setGuiderCode(jobj.optString("guiderCode"));
	        guide.setGuiderId(jobj.optInt("guiderId"));
	        guide.setGuiderShopBack(jobj.optString("guiderShopBack"));
	        guide.setGuiderShopID(jobj.optString("guiderShopId"));
	        guide.setGuiderStoreId(jobj.optString("guiderStoreId"));
	        guide.setGuiderShopLogo(jobj.optString("guiderShopLogo"));
	        guide.setGuiderShopName(jobj.optString("guiderShopName"));
	        guide.setGuiderShopNotice(jobj.optString("guiderShopNotice"));
	        guide.setGuiderLogo(jobj.optString("guiderLogo"));
	        guide.setGuiderBack(jobj.optString("guiderBack"));
	        guide.setGuiderNick(jobj.optString("guiderNick"));
	        guide.setGuiderNotice(jobj.optString("guiderNotice"));
	        guide.setBusinessId(jobj.optString("businessId"));
	        guide.setBusinessLogo(jobj.optString("businessLogo"));
	        guide.setBusinessName(jobj.optString("businessName"));
	        guide.setBusinessCode(jobj.optString("businessCode"));
	        // Every read after the "Result" parse uses opt methods, which do not throw, so once
	        // that parse succeeds the guide is always attached.
	        customer.setGuideModel(guide);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public CustomerModel getCustomer() {
		return customer;
	}
}
