/*
 * Turns a JSON reply into a page of goods plus a total count. The caller names the keys in the
 * parsed "Result" object that hold the total and the goods array. Each array entry is mapped field
 * by field to a GoodsModel, including promotion price, discount and store id. Parsing happens only
 * in the constructor, and a JSONException is printed, leaving whatever was parsed before it.
 */
package com.android.laidianyi.response;

import com.android.laidianyi.model.GoodsModel;
import com.u1city.module.common.JsonResponse;
import com.u1city.module.util.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsListResult extends JsonResponse {
	private static final String logTag = GoodsListResult.class.getName();

	private ArrayList<GoodsModel> goods = new ArrayList<GoodsModel>();
	/**
	 * Stays 0 when fieldTotal is empty or the key is absent.
	 */
	private int total = 0;

	/**
	 * hasLikeAll set to true forces hasLike to 1 on every item instead of reading it from the
	 * reply.
	 */
	public GoodsListResult(JSONObject json, String fieldTotal, String fieldGoods, boolean hasLikeAll) {
		super(json);
		try {
			JSONObject jsonObject = new JSONObject(json.getString("Result"));
			if (!StringUtil.isEmpty(fieldTotal)) {
				total = jsonObject.optInt(fieldTotal);
			}
			if (!StringUtil.isEmpty(fieldGoods)) {
				// Throws when the named array is absent, so goods stays empty.
				JSONArray goodsArray = jsonObject.getJSONArray(fieldGoods);
				for (int i = 0; i < goodsArray.length(); i++) {
					GoodsModel entiy = new GoodsModel();
					// Each entry is read as an object and mapped one-to-one, so goods has the same
					// length and order as the array.
					JSONObject jsonitem = (JSONObject) goodsArray.opt(i);
					entiy.setLocalItemId(jsonitem.optString("localItemId"));
					entiy.setPicUrl(jsonitem.optString("picUrl"));
					entiy.setTitle(jsonitem.optString("title"));
					entiy.setNick(jsonitem.optString("nick"));
					entiy.setPublish(jsonitem.optBoolean("publish"));
					entiy.setRecommend(jsonitem.optBoolean("recommend"));
					entiy.setPrice(jsonitem.optDouble("price"));
					entiy.setLikeNum(jsonitem.optInt("likeNum"));
					entiy.setPromotionPrice(jsonitem.optDouble("promotionPrice"));
					entiy.setCommission(jsonitem.optDouble("commission"));
					entiy.setTmallShopId(jsonitem.optString("tmallShopId"));
					entiy.setSummary(jsonitem.optString("summary"));
					entiy.setDiscount(jsonitem.optString("discount"));
					entiy.setItemType(jsonitem.optInt("itemType"));
					entiy.setIsPreSale(jsonitem.optInt("isPreSale"));
					entiy.setMemberPrice(jsonitem.optDouble("memberPrice"));
					entiy.setStoreId(jsonitem.optInt("storeId"));
					if (hasLikeAll) {
						entiy.setHasLike(1);
					} else {
						entiy.setHasLike(jsonitem.optInt("hasLike"));
					}
					entiy.setTmallShopName(jsonitem.optString("tmallShopName"));
					goods.add(entiy);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public GoodsListResult(JSONObject json, String fieldTotal, String fieldGoods) {
		this(json, fieldTotal, fieldGoods, false);
	}

	public ArrayList<GoodsModel> getGoods() {
		return goods;
	}

	public int getTotal() {
		return total;
	}

}
