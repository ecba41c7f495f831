/*
 * Reads a shopping-cart response: the cart-level "itemType" from "Result" and one
 * ShoppingCartGoodsInfoModel for each entry of "cartItemList". Item values are copied as strings
 * with optString, so a missing key becomes an empty string rather than an error. An absent or
 * unparsable "Result" ends parsing with itemType 0 and no items.
 */
package com.android.laidianyi.response;

import com.android.laidianyi.model.ShoppingCartGoodsInfoModel;
import com.u1city.module.common.JsonResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCartAnalysis extends JsonResponse {
	
	private int itemType;
	
	/**
	 * Working slot reused for each cart entry; after construction it refers to the last entry
	 * added, or is null for an empty cart.
	 */
	private ShoppingCartGoodsInfoModel goodsInfo;
	List<ShoppingCartGoodsInfoModel> goodsInfos = new ArrayList<ShoppingCartGoodsInfoModel>();
	
	public int getItemType() {
		return itemType;
	}

	public ShoppingCartAnalysis(JSONObject json) {
		super(json);

		JSONObject resultJson;
		try {
			resultJson = new JSONObject(json.getString("Result"));
			itemType = resultJson.optInt("itemType");		
			JSONArray cartItemArray = resultJson.optJSONArray("cartItemList");
			
			// optJSONArray returns null when the key is missing or not an array; that case and an
			// empty array both leave goodsInfos empty.
			if (cartItemArray == null || cartItemArray.length() == 0) {
				return;
			}
			for (int i = 0; i < cartItemArray.length(); i++) {
				JSONObject itemJson = (JSONObject) cartItemArray.get(i);
				goodsInfo = new ShoppingCartGoodsInfoModel();				
				goodsInfo.setTitle(itemJson.optString("title"));
				goodsInfo.setPicUrl(itemJson.optString("picUrl"));
				goodsInfo.setPrice(itemJson.optString("price"));
			    goodsInfo.setLocalItemId(itemJson.optString("localItemId"));
				goodsInfo.setMemberPrice(itemJson.optString("memberPrice"));
				goodsInfo.setStoreCount(itemJson.optString("storeCount"));
				goodsInfo.setItemNum(itemJson.optString("itemNum"));
				goodsInfo.setOnSale(itemJson.optString("onSale"));
				goodsInfo.setItemCartId(itemJson.optString("itemCartId"));
				goodsInfo.setBusinessId(itemJson.optString("businessId"));
				goodsInfo.setBusinessName(itemJson.optString("businessName"));
				goodsInfo.setBusinessLogo(itemJson.optString("businessLogo"));
				goodsInfo.setItemType(itemJson.optString("itemType"));
				goodsInfo.setSkuProperty(itemJson.optString("skuProperty"));
				goodsInfo.setIsOpneRaiseCount(itemJson.optString("isOpneRaiseCount"));
				
				goodsInfos.add(goodsInfo);
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

}
