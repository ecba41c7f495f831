/*
 * Copies the member-profile fields of the "Result" JSON string into one NewCustomerMineInfoModel,
 * which getCustomerInfo returns. The constructor fills the model in a fixed order: first eight
 * required string fields, then optional numbers and strings that fall back to defaults. A
 * JSONException stops the copying wherever it occurs, so the setters before it stay applied and
 * the ones after it never run.
 */
package com.android.laidianyi.response;

import com.android.laidianyi.model.NewCustomerMineInfoModel;
import com.u1city.module.common.JsonResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerMineAnalysis extends JsonResponse {

	public CustomerMineAnalysis(JSONObject json) {
		super(json);
		
		try {
			JSONObject objRoot = new JSONObject(json.getString("Result"));
			// getString throws when a key is missing, so a missing "income" through "nickName"
			// skips every setter after it, including all the optional ones below.
			customerInfo.setIncome(objRoot.getString("income"));
			customerInfo.setCurrentGrowthValue(objRoot.getString("currentGrowthValue"));
			customerInfo.setMemberType(objRoot.getString("memberType"));
			customerInfo.setPointNum(objRoot.getString("pointNum"));
			customerInfo.setUnUseCouponNum(objRoot.getString("unUseCouponNum"));
			customerInfo.setTotalGrowthValue(objRoot.getString("totalGrowthValue"));
			customerInfo.setIsOpenIncome(objRoot.getString("isOpenIncome"));
			customerInfo.setNickName(objRoot.getString("nickName"));
			// From here on, missing keys give defaults instead of throwing: 0 for optInt and an
			// empty string for optString.
			customerInfo.setIsOpenSendPoint(objRoot.optInt("isOpenSendPoint"));
			customerInfo.setDownLoadPointNum(objRoot.optInt("downLoadPointNum"));
			customerInfo.setIsOpenWallet(objRoot.optInt("isOpenWallet"));
			// optDouble yields NaN, not 0, when "accountAmount" is missing or not numeric.
			customerInfo.setAccountAmount(objRoot.optDouble("accountAmount"));
			customerInfo.setFavorCount(objRoot.optInt("favorCount"));
			customerInfo.setLogo(objRoot.optString("logo"));
			customerInfo.setQrCodeUrl(objRoot.optString("qrCodeUrl"));
            customerInfo.setBarCodeUrl(objRoot.optString("barCodeUrl"));
            customerInfo.setCurrentVIPLevelRemark(objRoot.optString("currentVIPLevelRemark"));
            customerInfo.setCurrentVIPPriviledgeCount(objRoot.optString("currentVIPPriviledgeCount"));
            customerInfo.setOrderCount(objRoot.optInt("orderCount"));
            customerInfo.setUnReadSystemMsg(objRoot.optInt("unReadSystemMsg"));
            customerInfo.setCurrentVIPLevel(objRoot.optInt("currentVIPLevel"));
            customerInfo.setCashCouponNum(objRoot.optInt("cashCouponNum"));
            customerInfo.setGiftCouponNum(objRoot.optInt("giftCouponNum"));
            customerInfo.setDisCountCouponNum(objRoot.optInt("disCountCouponNum"));
            customerInfo.setWelfareCouponNum(objRoot.optInt("welfareCouponNum"));
            
            customerInfo.setWaitBuyerPayNum(objRoot.optInt("waitBuyerPayNum"));
            customerInfo.setWaitSellerSendGoodsNum(objRoot.optInt("waitSellerSendGoodsNum"));
            customerInfo.setWaitBuyerConfirmGoodsNum(objRoot.optInt("waitBuyerConfirmGoodsNum"));
            customerInfo.setReturnGoodsNum(objRoot.optInt("returnGoodsNum"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}

	/**
	 * Initialized right after super(json) and before the constructor body, even though it is
	 * declared below, so the setters above never see null.
	 */
	NewCustomerMineInfoModel customerInfo = new NewCustomerMineInfoModel();
	
	public NewCustomerMineInfoModel getCustomerInfo(){
		return customerInfo;
	}
}
