/*
 * Parses a new-arrivals reply into three lists: banners, goods and newly arrived items. It also
 * reads an item total and a new-product flag. Banners and new arrivals share the NewArrivalModel
 * mapping, while goods use GoodsModel. The arrays are read in a fixed order with getJSONArray. A
 * missing array throws and stops the parse, so every list after it stays empty.
 */
package com.android.laidianyi.response;

import com.android.laidianyi.model.GoodsModel;
import com.android.laidianyi.model.NewArrivalModel;
import com.u1city.module.common.JsonResponse;
import com.u1city.module.common.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 最新到货查询回复包
 * 
 */
public class NewArrivalResult extends JsonResponse {
	/**
	 * Tag used when logging the raw new-arrivals array.
	 */
	private static final String logTag = GoodsListResult.class.getName();

	private ArrayList<GoodsModel> goods = new ArrayList<GoodsModel>();
	private List<NewArrivalModel> newArrivals = new ArrayList<NewArrivalModel>();
	private List<NewArrivalModel> banners = new ArrayList<NewArrivalModel>();
	private String note = "";
	/**
	 * Taken from "localItemsTotal", the count of goods items rather than of banners.
	 */
	private int total = 0;
	/**
	 * Defaults to 0 when "isNewProduct" is absent.
	 */
	private int newProductFlag;
	public NewArrivalResult(JSONObject json) {
		super(json);

		try {
			JSONObject j = new JSONObject(json.getString("Result"));
			total = j.optInt("localItemsTotal");
			newProductFlag = j.optInt("isNewProduct",0);
			// This local array hides the banners field, so the loop must write through
			// this.banners.
			JSONArray banners = j.getJSONArray("bannerUrlList");
			for (int i = 0; i < banners.length(); i++) {
				NewArrivalModel entiy = new NewArrivalModel();
				JSONObject jsonitem = (JSONObject) banners.opt(i);
				entiy.setAdvertisementId(jsonitem.optString("advertisementId"));
				entiy.setTitle(jsonitem.optString("title"));
				entiy.setMemo(jsonitem.optString("memo"));
				entiy.setBannerUrl(jsonitem.optString("bannerUrl"));
				entiy.setContent(jsonitem.optString("content"));
				entiy.setAdvertisementType(jsonitem.optInt("advertisementType"));
				entiy.setLinkId(jsonitem.optString("linkId"));
				entiy.setItemType(jsonitem.optInt("itemType"));
				entiy.setIsCollect(jsonitem.optString("isCollect"));
				entiy.setPrice(jsonitem.optDouble("price"));
				entiy.setMemberPrice(jsonitem.optDouble("memberPrice"));
				this.banners.add(entiy);

			}

			// Read only after every banner is added. If "localItems" is missing, banners stay
			// filled while goods and newArrivals stay empty.
			JSONArray goodsArray = j.getJSONArray("localItems");
			for (int i = 0; i < goodsArray.length(); i++) {
				GoodsModel entiy = new GoodsModel();
				JSONObject jsonitem = (JSONObject) goodsArray.opt(i);

				entiy.setLocalItemId(jsonitem.optString("localItemId"));
				entiy.setPicUrl(jsonitem.optString("picUrl"));
				entiy.setTitle(jsonitem.optString("title"));
				entiy.setPromotionPrice(jsonitem.optDouble("promotionPrice"));
				entiy.setPrice(jsonitem.optDouble("price"));
				entiy.setLikeNum(jsonitem.optInt("likeNum"));
				entiy.setMemberPrice(jsonitem.optDouble("memberPrice"));
				entiy.setUpdateTime(jsonitem.optString("updateTime"));
				entiy.setItemType(jsonitem.optInt("itemType"));
				entiy.setIsPreSale(jsonitem.optInt("isPreSale"));
				goods.add(entiy);

			}

			// Mapped with the same fields as the banners above, into a separate list.
			JSONArray newArrivalArray = j.getJSONArray("newLocalItems");
			LogUtil.debug(logTag, "newArrivals:" + newArrivalArray.toString());
			for (int i = 0; i < newArrivalArray.length(); i++) {
				NewArrivalModel entiy = new NewArrivalModel();
				JSONObject jsonitem = (JSONObject) newArrivalArray.opt(i);

				entiy.setAdvertisementId(jsonitem.optString("advertisementId"));
				entiy.setTitle(jsonitem.optString("title"));
				entiy.setMemo(jsonitem.optString("memo"));
				entiy.setBannerUrl(jsonitem.optString("bannerUrl"));
				entiy.setContent(jsonitem.optString("content"));
				entiy.setAdvertisementType(jsonitem.optInt("advertisementType"));
				entiy.setLinkId(jsonitem.optString("linkId"));
				entiy.setItemType(jsonitem.optInt("itemType"));
				entiy.setIsCollect(jsonitem.optString("isCollect"));
				entiy.setPrice(jsonitem.optDouble("price"));
				entiy.setMemberPrice(jsonitem.optDouble("memberPrice"));
				newArrivals.add(entiy);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public List<NewArrivalModel> getBanners() {
		return banners;
	}

	public ArrayList<GoodsModel> getGoods() {
		return goods;
	}

	public List<NewArrivalModel> getNewArrivals() {
		return newArrivals;
	}
	public int getTotal() {
		return total;
	}
	/**
	 * Returns the "isNewProduct" value, or 0 when it was absent or parsing failed before it.
	 */
	public int getNewProductFlag() {
		return newProductFlag;
	}
}
