/*
 * Reads the list of refund reasons from the parsed "Result" object. Each entry becomes a
 * RefundCauseModel holding an id and remark text.
 */
package com.android.laidianyi.response;

import com.android.laidianyi.model.RefundCauseModel;
import com.u1city.module.common.JsonResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RefundCauseResult extends JsonResponse {
	/**
	 * Package-private and filled only by the constructor, in reply order.
	 */
	ArrayList<RefundCauseModel> refundCauses = new ArrayList<RefundCauseModel>();

	public RefundCauseResult(JSONObject json) {
		super(json);
		try {
			JSONObject j = new JSONObject(json.getString("Result"));
			// The key must match the reply exactly. If it is absent, getJSONArray throws and the
			// list stays empty.
			JSONArray array = j.getJSONArray("refundResonList");

			for (int i = 0; i < array.length(); i++) {
				// get throws on a bad index, and the cast expects each entry to be an object.
				JSONObject jsonObject = (JSONObject) array.get(i);
				RefundCauseModel model = new RefundCauseModel();
				model.setReasonId(jsonObject.optInt("reasonId"));
				model.setReasonRemark(jsonObject.optString("reasonRemark"));
				refundCauses.add(model);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<RefundCauseModel> getRefundCauses() {
		return refundCauses;
	}

}
