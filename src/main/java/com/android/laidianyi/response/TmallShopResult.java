/*
 * Parses a shop home page response: the shop's name, signature, logo, background and logo link,
 * several counts, and lists of goods, articles and stores. The constructor fills these in that
 * order from the "Result" object and catches any Exception. A failure partway therefore keeps the
 * fields and list entries already set and leaves the rest at their defaults. Lists are created at
 * declaration and strings come from optString, so the getters never return null.
 */
package com.android.laidianyi.response;

import com.android.laidianyi.model.ArticleInfoModel;
import com.android.laidianyi.model.GoodsModel;
import com.android.laidianyi.model.SubbranchInfoModel;
import com.u1city.module.common.JsonResponse;
import com.u1city.module.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TmallShopResult extends JsonResponse {

	private int localItemCount = 0;
	private int itemWikipediaCount = 0;
	private int storeTotal = 0;
	private int reservedCount = 0;
	private String shopName = "";
	private String shopSignature = "";
	private String shopLogo = "";
	
	private String shopBgImage = "";
	private String shopLogoLink="";
	private List<GoodsModel> goods = new ArrayList<GoodsModel>();
	private List<ArticleInfoModel> articles = new ArrayList<ArticleInfoModel>();
	private List<SubbranchInfoModel> stores = new ArrayList<SubbranchInfoModel>();

	public TmallShopResult(JSONObject json) {
		super(json);
		try {
			JSONObject json1 = new JSONObject(json.getString("Result"));
			this.shopName = json1.optString("tmallShopName");
			this.shopSignature = json1.optString("tmallShopSignature");
			this.shopLogo = json1.optString("tmallShopLogo");
			this.shopBgImage = json1.optString("tmallShopBgimage");
			this.localItemCount = json1.optInt("localItemCount");
			this.itemWikipediaCount = json1.optInt("itemWikipediaCount");
			this.storeTotal = json1.optInt("storeTotal");
			this.reservedCount = 0;
			this.shopLogoLink = json1.optString("tmallShopLogoLink");
			
			JSONArray goodsArray;
				
			goodsArray = json1.getJSONArray("localItemList");
			
			
			if (goodsArray != null)
				for (int i = 0; i < goodsArray.length(); i++) {
					JSONObject josn2 = (JSONObject) goodsArray.opt(i);
					GoodsModel good = new GoodsModel();
					good.setLocalItemId(josn2.optString("localItemId"));
					good.setTmallShopId(josn2.optString("tmallShopId"));
					// Unlike the opt reads around them, title, picUrl, price, memberPrice and
					// favorite use get methods. A goods entry missing any of these throws and ends
					// parsing, leaving later goods, articles and stores unread.
					good.setTitle(josn2.getString("title"));
					good.setPicUrl(josn2.getString("picUrl"));
					good.setIsPreSale(josn2.optInt("isPreSale", 0));
					good.setPrice(josn2.getDouble("price"));
					good.setMemberPrice(josn2.getDouble("memberPrice"));
					good.setItemType(josn2.optInt("itemType"));
					good.setHasLike(josn2.getInt("favorite"));
					goods.add(good);

				}
			// itemWikipediaList is read as text and reparsed, so it may arrive as an array or as
			// its string form.
			JSONArray articleArray = new JSONArray(
					json1.getString("itemWikipediaList"));
			for (int i = 0; i < articleArray.length(); i++) {
				JSONObject josn2 = (JSONObject) articleArray.opt(i);
				ArticleInfoModel article = new ArticleInfoModel();
				// Every article field here is required; a missing one stops parsing at that
				// article.
				article.setArticleId(josn2.getInt("itemWikipediaId"));
				article.setTitle(josn2.getString("title"));
				article.setCreated(josn2.getString("created"));
				article.setSummary(josn2.getString("summary"));
				article.setPicurl(josn2.getString("picUrl"));
				articles.add(article);
			}
			// A missing "store" key makes getString throw, while a value that StringUtil.isEmpty
			// accepts skips the store list and leaves stores empty.
			if (!StringUtil.isEmpty(json1
					.getString("store"))) {
				JSONArray storeArray = new JSONArray(
						json1.getString("store"));
				if (storeArray != null && storeArray.length() > 0)
					for (int i = 0; i < storeArray.length(); i++) {
						JSONObject json4 = (JSONObject) storeArray.opt(i);
						SubbranchInfoModel store = new SubbranchInfoModel();
						store.setStoreId(json4.optString("storeId"));
						store.setStoreNo(json4.optString("storeNo"));
						store.setStoreName(json4.optString("storeName"));
						store.setAddress(json4.optString("address"));
						store.setLat(json4.optString("lat"));
						store.setLng(json4.optString("lng"));
						// lat and lng are kept as strings, while distance is a double that is NaN
						// when absent.
						store.setDistance(json4.optDouble("distance"));
						store.setTelephone(json4.optString("telephone"));
						store.setSaleActivity(json4.optString("saleActivity"));
						store.setCity(json4.optString("city"));
						store.setAreaCode(json4.optString("areaCode"));
						// picUrl is first probed with optString and StringUtil.isEmpty, then read
						// with getJSONArray, which throws if the value is not an array.
						if (!StringUtil.isEmpty(json4
								.optString("picUrl"))) {
							JSONArray picUrlArray = json4
									.getJSONArray("picUrl");
							String[] picUrls = new String[picUrlArray.length()];
							for (int j = 0; j < picUrlArray.length(); j++) {
								picUrls[j] = picUrlArray.optString(j);
							}
							store.setPicUrl(picUrls);
						}

						stores.add(store);
					}
			}

		} catch (Exception e) {
			// Catching Exception rather than just JSONException also covers cast failures on
			// non-object entries.
			e.printStackTrace();
		}
	}

	public List<GoodsModel> getGoods() {
		return goods;
	}

	public List<ArticleInfoModel> getArticles() {
		return articles;
	}

	public List<SubbranchInfoModel> getStores() {
		return stores;
	}

	public int getLocalItemCount() {
		return localItemCount;
	}

	public int getItemWikipediaCount() {
		return itemWikipediaCount;
	}

	public int getStoreTotal() {
		return storeTotal;
	}

	public String getShopName() {
		return shopName;
	}

	public String getShopSignature() {
		return shopSignature;
	}

	public String getShopLogo() {
		return shopLogo;
	}

	public String getShopBgImage() {
		return shopBgImage;
	}

	public String getShopLogoLink() {
		return shopLogoLink;
	}


}
