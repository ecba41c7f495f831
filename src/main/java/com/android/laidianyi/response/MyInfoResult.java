/*
 * Reads the current user's profile from the parsed "Result" object into a MyInfoModel. The fields
 * cover contact details, address parts, account binding and code image urls. The points count is
 * converted from text last.
 */
package com.android.laidianyi.response;

import com.android.laidianyi.model.MyInfoModel;
import com.u1city.module.common.JsonResponse;
import com.u1city.module.util.NumberUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoResult extends JsonResponse {

	/**
	 * Assigned inside the constructor before parsing, so getMyInfo returns a model once
	 * construction ends.
	 */
	private MyInfoModel myInfo = null;

	public MyInfoResult(JSONObject json) {
		super(json);
		try {
			myInfo = new MyInfoModel();
			// A missing "Result" yields "", whose parse throws a JSONException and leaves every
			// field unset.
			JSONObject temp = new JSONObject(json.optString("Result"));
			myInfo.setLogo(temp.optString("logo"));
			myInfo.setSex(temp.optString("sex"));
			myInfo.setPhone(temp.optString("phone"));
			myInfo.setIsBindTaoAccount(temp.optString("isBindTaoAccount"));
			myInfo.setNickName(temp.optString("nickName"));
			myInfo.setAddress(temp.optString("address"));
			myInfo.setTaobaoNick(temp.optString("taobaoNick"));
			myInfo.setProvince(temp.optString("province"));
			myInfo.setBirthDay(temp.optString("birthDay"));
			myInfo.setFullName(temp.optString("fullName"));
			myInfo.setDistrict(temp.optString("district"));
			myInfo.setIsEditBrithday(temp.optString("isEditBrithday"));
			myInfo.setCity(temp.optString("city"));
			myInfo.setQrCodeUrl(temp.optString("qrCodeUrl"));
			myInfo.setBarCodeUrl(temp.optString("barCodeUrl"));
			// Done last, so if this conversion fails with the NumberFormatException caught below,
			// every other field is already filled.
			myInfo.setPointNum(NumberUtil.toInt(temp.optString("integralNum")));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	public MyInfoModel getMyInfo() {
		return myInfo;
	}
}
