/*
 * Turns a JSON reply into one page of goods, a list of advertisements and a total count. The
 * "Result" value is read as text and parsed again as an object. The caller names the keys of that
 * inner object that hold the total and the goods array, so one class can serve several replies.
 * All parsing happens in the constructor, and the getters only hand back what it filled. A
 * JSONException is only printed, so the lists can come back empty or partly filled.
 */
package com.android.laidianyi.response;

import com.android.laidianyi.model.GoodsModel;
import com.u1city.module.common.JsonResponse;
import com.u1city.module.model.BaseModel;
import com.u1city.module.util.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsAdvertResult extends JsonResponse {
	private static final String logTag = GoodsListResult.class.getName();

	/**
	 * Holds one GoodsModel per entry of the goods array, in array order.
	 */
	private ArrayList<GoodsModel> goods = new ArrayList<GoodsModel>();
	private ArrayList<BaseModel> advertisements = new ArrayList<BaseModel>();
	/**
	 * Stays 0 when fieldTotal is empty or the key is absent, because optInt falls back to 0.
	 */
	private int total = 0;

	/**
	 * When hasLikeAll is true, each parsed item gets hasLike 1 whatever the reply says; otherwise
	 * the item's own "hasLike" value is used.
	 */
	public GoodsAdvertResult(JSONObject json, String fieldTotal, String fieldGoods, boolean hasLikeAll) {
		super(json);
		try {
			JSONObject jsonObject = new JSONObject(json.getString("Result"));
			if (!StringUtil.isEmpty(fieldTotal)) {
				total = jsonObject.optInt(fieldTotal);
			}
			if (!StringUtil.isEmpty(fieldGoods)) {
				// getJSONArray throws when the named key is missing, which ends parsing with both
				// lists empty.
				JSONArray goodsArray = jsonObject.getJSONArray(fieldGoods);
				for (int i = 0; i < goodsArray.length(); i++) {
					GoodsModel entiy = new GoodsModel();
					JSONObject jsonitem = (JSONObject) goodsArray.opt(i);
					// A null entry still adds an empty GoodsModel below, so goods keeps the same
					// positions as the array.
					if (jsonitem != null) {
						entiy.setLocalItemId(jsonitem.optString("localItemId"));
						entiy.setPicUrl(jsonitem.optString("picUrl"));
						entiy.setTitle(jsonitem.optString("title"));
						entiy.setNick(jsonitem.optString("nick"));
						entiy.setPublish(jsonitem.optBoolean("publish"));
						entiy.setRecommend(jsonitem.optBoolean("recommend"));
						entiy.setPrice(jsonitem.optDouble("price"));
						entiy.setLikeNum(jsonitem.optInt("likeNum"));
						entiy.setCommission(jsonitem.optDouble("commission"));
						entiy.setTmallShopId(jsonitem.optString("tmallShopId"));
						entiy.setItemType(jsonitem.optInt("itemType"));
						entiy.setIsPreSale(jsonitem.optInt("isPreSale"));
						entiy.setSummary(jsonitem.optString("summary"));
						entiy.setMemberPrice(jsonitem.optDouble("memberPrice"));
						if (hasLikeAll) {
							entiy.setHasLike(1);
						} else {
							entiy.setHasLike(jsonitem.optInt("hasLike"));
						}
						entiy.setTmallShopName(jsonitem.optString("tmallShopName"));
					}
					goods.add(entiy);
				}
				// Advertisements are read only when fieldGoods is given, and only after every
				// goods item. If "advertisementApiListModels" is missing, the goods stay parsed
				// but the advertisements list stays empty.
				parseAdvertisements(jsonObject.getJSONArray("advertisementApiListModels"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public GoodsAdvertResult(JSONObject json, String fieldTotal, String fieldGoods) {
		this(json, fieldTotal, fieldGoods, false);
	}

	/**
	 * Maps each object entry to a BaseModel and skips null entries. The advertisement's "itemType"
	 * is stored as the model id.
	 */
	private void parseAdvertisements(JSONArray array) {
		for (int i = 0; i < array.length(); i++) {
			JSONObject jsonObject = (JSONObject) array.opt(i);
			if (jsonObject != null) {
				BaseModel model = new BaseModel();
				model.setType(jsonObject.optInt("advertisementType"));
				model.setId(jsonObject.optInt("itemType"));
				model.setPicUrl(jsonObject.optString("bannerUrl"));
				// "linkId" is read twice. As text it becomes the url, but only when non-empty. As
				// an int it becomes linkId, so a non-numeric value such as "abc" leaves linkId 0
				// but keeps "abc" as the url.
				if (!StringUtil.isEmpty(jsonObject.optString("linkId"))) {
					model.setUrl(jsonObject.optString("linkId"));
				}
				model.setLinkId(jsonObject.optInt("linkId"));
				model.setTitle(jsonObject.optString("title"));
				model.setLinkValue(jsonObject.optString("linkValue"));
				advertisements.add(model);
			}
		}
	}

	public ArrayList<BaseModel> getAdvertisements() {
		return advertisements;
	}

	public ArrayList<GoodsModel> getGoods() {
		return goods;
	}

	public int getTotal() {
		return total;
	}

}
