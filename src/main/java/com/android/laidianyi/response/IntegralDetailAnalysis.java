/*
 * Reads a page of point records into IntegralDetailModel objects and reports success from the
 * top-level "Code". A code other than "000" marks the response failed and leaves the list empty
 * and total at 1. Otherwise total comes from the top-level "total", and each entry of
 * "pointDetailList" inside "Result" becomes one model.
 */
package com.android.laidianyi.response;

import com.android.laidianyi.model.IntegralDetailModel;
import com.u1city.module.common.JsonResponse;
import com.u1city.module.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntegralDetailAnalysis extends JsonResponse {

	
	private boolean success = true;
	private List<IntegralDetailModel> integralDetails = new ArrayList<IntegralDetailModel>();
	/**
	 * Stays 1 only when the code check fails; a successful response overwrites it, with 0 when
	 * "total" is absent.
	 */
	private int total = 1;
	
	@Override
	public int getTotal() {
		return total;
	}

	public boolean isSuccess() {
		return success;
	}

	public List<IntegralDetailModel> getIntegralDetails() {
		return integralDetails;
	}

	public void setIntegralDetails(List<IntegralDetailModel> integralDetails) {
		this.integralDetails = integralDetails;
	}

	public IntegralDetailAnalysis(JSONObject json) {
		super(json);

		if (!json.optString("Code").equals("000")) {
			success = false;
			return;
		} else {
			String result = json.optString("Result");
			try {
				// Read from the outer json, not from the "Result" object parsed below.
				total = json.optInt("total");
				JSONObject resultJson = new JSONObject(result);

				// An absent key gives an empty string here, so a missing list ends parsing with an
				// empty list.
				if(StringUtil.isEmpty(resultJson.optString("pointDetailList"))){
					return;
				}
				JSONArray detailArray = resultJson.optJSONArray("pointDetailList");
				if (detailArray.length() == 0) {
					return;
				}
				for (int i = 0; i < detailArray.length(); ++i) {
					JSONObject detailJson = (JSONObject) detailArray.opt(i);
					IntegralDetailModel detail = new IntegralDetailModel();
					
					detail.setCreated(detailJson.optString("created"));
					detail.setPointNum(detailJson.optString("pointNum"));
					detail.setRecordId(detailJson.optString("recordId"));
					detail.setTitle(detailJson.optString("title"));
					
					integralDetails.add(detail);
				}
				
				this.setIntegralDetails(integralDetails);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

}
