/*
 * Reads one guide's profile, together with the guide's shop and business details, from the parsed
 * "Result" object into a single GuideModel. Missing string fields become empty and a missing id
 * becomes 0.
 */
package com.android.laidianyi.response;

import com.android.laidianyi.model.GuideModel;
import com.u1city.module.common.JsonResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GuideResult extends JsonResponse {

	/**
	 * Created up front, so getGuide returns a model even when parsing fails.
	 */
	private GuideModel guide = new GuideModel();
	
	public GuideResult(JSONObject json) {
		super(json);
		try {
			JSONObject j = new JSONObject(json.getString("Result"));
			guide.setGuiderCode(j.optString("guiderCode"));
			guide.setGuiderId(j.optInt("guiderId"));
			guide.setGuiderShopBack(j.optString("guiderShopBack"));
			guide.setGuiderShopID(j.optString("guiderShopID"));
			guide.setGuiderShopLogo(j.optString("guiderShopLogo"));
			guide.setGuiderShopName(j.optString("guiderShopName"));
			guide.setGuiderShopNotice(j.optString("guiderShopNotice"));
			guide.setGuiderLogo(j.optString("guiderLogo"));
			guide.setGuiderBack(j.optString("guiderBack"));
			guide.setGuiderNick(j.optString("guiderNick"));
			// The reply's "guiderSignature" value fills the model's notice field.
			guide.setGuiderNotice(j.optString("guiderSignature"));
			guide.setBusinessId(j.optString("businessId"));
			guide.setBusinessLogo(j.optString("businessLogo"));
			guide.setBusinessName(j.optString("businessName"));
			guide.setBusinessCode(j.optString("businessCode"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public GuideModel getGuide() {
		return guide;
	}
}
