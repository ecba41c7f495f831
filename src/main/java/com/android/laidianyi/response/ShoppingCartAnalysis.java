package com.android.laidianyi.response;

import com.android.laidianyi.model.ShoppingCartGoodsInfoModel;
import com.u1city.module.common.JsonResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses cart items from "Result". All item fields are stored as strings, and missing keys become
 * "".
 */
public class ShoppingCartAnalysis extends JsonResponse {
	
	private int itemType;
	
	private ShoppingCartGoodsInfoModel goodsInfo;
	List<ShoppingCartGoodsInfoModel> goodsInfos = new ArrayList<ShoppingCartGoodsInfoModel>();
	
	public int getItemType() {
		return itemType;
	}

	public ShoppingCartAnalysis(JSONObject json) {
		super(json);

		JSONObject htr;
		try {
			htr = new JSONObject(json.getString("Result"));
			// Read before the item list, so itemType is set even when the cart is empty or
			// missing.
			itemType = htr.optInt("itemType");		
			JSONArray addrAdv = htr.optJSONArray("cartItemList");
			
			// optJSONArray returns null for an absent or non-array key. Both cases end parsing
			// with goodsInfos empty.
			if (addrAdv == null || addrAdv.length() == 0) {
				return;
			}
			for (int i = 0; i < addrAdv.length(); i++) {
				// Each element has to be a JSON object; anything else throws ClassCastException,
				// which is not caught.
				JSONObject homeActivityData = (JSONObject) addrAdv.get(i);
				goodsInfo = new ShoppingCartGoodsInfoModel();				
				goodsInfo.setTitle(homeActivityData.optString("title"));
				goodsInfo.setPicUrl(homeActivityData.optString("picUrl"));
				goodsInfo.setPrice(homeActivityData.optString("price"));
			    goodsInfo.setLocalItemId(homeActivityData.optString("localItemId"));
				goodsInfo.setMemberPrice(homeActivityData.optString("memberPrice"));
				goodsInfo.setStoreCount(homeActivityData.optString("storeCount"));
				goodsInfo.setItemNum(homeActivityData.optString("itemNum"));
				goodsInfo.setOnSale(homeActivityData.optString("onSale"));
				goodsInfo.setItemCartId(homeActivityData.optString("itemCartId"));
				goodsInfo.setBusinessId(homeActivityData.optString("businessId"));
				goodsInfo.setBusinessName(homeActivityData.optString("businessName"));
				goodsInfo.setBusinessLogo(homeActivityData.optString("businessLogo"));
				goodsInfo.setItemType(homeActivityData.optString("itemType"));
				goodsInfo.setSkuProperty(homeActivityData.optString("skuProperty"));
				goodsInfo.setIsOpneRaiseCount(homeActivityData.optString("isOpneRaiseCount"));
				
				goodsInfos.add(goodsInfo);
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

}
