/*
 * Parses a home header reply into banner models and hot activity articles. Both arrays are
 * optional in the "Result" object. A missing array leaves its list empty and does not stop the
 * other from being read. Banners are parsed before hot stores, and each goes through its own
 * helper.
 */
package com.android.laidianyi.response;

import com.android.laidianyi.model.ArticleInfoModel;
import com.u1city.module.common.JsonResponse;
import com.u1city.module.common.LogUtil;
import com.u1city.module.model.BaseModel;
import com.u1city.module.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeHeadResult extends JsonResponse {

	/**
	 * Banner entries, in reply order.
	 */
	private List<BaseModel> banners = new ArrayList<BaseModel>();
	/**
	 * Hot activity entries as ArticleInfoModel, in reply order.
	 */
	private ArrayList<ArticleInfoModel> hotStores = new ArrayList<ArticleInfoModel>();

	public HomeHeadResult(JSONObject json) {
		super(json);
		try {
			LogUtil.debug("HomeHeadAnalysis", "getResult");
			JSONObject json1 = new JSONObject(json.getString("Result"));
			LogUtil.debug("HomeHeadAnalysis", "json1:" + json1);
			// 判断是否获取过得数据为null
			if (json1 == null) {
				return;
			}
			// 抽取轮播列表
			JSONArray array = json1.optJSONArray("storeBannerListModel");
			if (array != null) {
				// 拆分轮播列表
				parseBanners(array);
			}
			// 热门活动
			JSONArray hotJsonArray = json1.optJSONArray("hotStoreActiveList");
			if (hotJsonArray != null) {
				parseHotStores(hotJsonArray);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// 拆分轮播列表
	private void parseBanners(JSONArray array) {
		// Each banner's "itemType" is stored as the id and "advertisementType" as the type.
		for (int i = 0; i < array.length(); i++) {
			JSONObject jsonBanner = (JSONObject) array.opt(i);
			BaseModel model = new BaseModel();
			model.setId(jsonBanner.optInt("itemType"));
			model.setPicUrl(jsonBanner.optString("bannerUrl"));
			model.setType(jsonBanner.optInt("advertisementType"));
			model.setTitle(jsonBanner.optString("title"));
			model.setContent(jsonBanner.optString("content"));
			// "linkId" becomes the url only when non-empty, and is also parsed as an int into
			// linkId. A non-numeric value gives linkId 0 but keeps its text as the url.
			if (!StringUtil.isEmpty(jsonBanner.optString("linkId"))) {
				model.setUrl(jsonBanner.optString("linkId"));
			}
			model.setLinkId(jsonBanner.optInt("linkId"));
			model.setLinkValue(jsonBanner.optString("linkValue"));
			banners.add(model);
		}
	}

	/**
	 * Maps each hot activity entry to an ArticleInfoModel. The entry's type decides how its times
	 * are stored.
	 */
	private void parseHotStores(JSONArray array) {
		LogUtil.info("HomeHeadAnalysis","analysisHot:"+array.toString());
		for (int i = 0; i < array.length(); i++) {
			ArticleInfoModel m = new ArticleInfoModel();
			final JSONObject jsonObject = (JSONObject) array.opt(i);
			final String type = jsonObject.optString("itemWikipediaType");
			m.setItemWikipediaType(type);
			// Only guiderActivity entries set activeStatus, and keep only the date of their
			// times. Other types keep the model default and the whole times.
			if ("guiderActivity".equals(type)) {
				// StringUtils.left keeps the first 10 characters, so a time like "yyyy-MM-dd
				// HH:mm:ss" becomes "yyyy-MM-dd". A shorter string is kept whole.
				m.setStartTime(StringUtils.left(jsonObject.optString("startTime"), 10));
				m.setEndTime(StringUtils.left(jsonObject.optString("endTime"), 10));
				m.setActiveStatus(jsonObject.optInt("activeStatus"));
			} else {
				m.setStartTime(jsonObject.optString("startTime"));
				m.setEndTime(jsonObject.optString("endTime"));
			}
			m.setTitle(jsonObject.optString("title"));
			m.setPicurl(jsonObject.optString("picUrl"));
			// The article id comes from "itemWikipediaId", not from an "id" key.
			m.setArticleId(jsonObject.optInt("itemWikipediaId"));
			m.setSummary(jsonObject.optString("summary"));
			m.setCreated(jsonObject.optString("created"));
			m.setType(jsonObject.optString("type"));
			m.setCreated(jsonObject.optString("created"));
			hotStores.add(m);
		}
	}

	public List<BaseModel> getBanners() {
		return banners;
	}

	/**
	 * Logs the list contents on each call before returning it.
	 */
	public ArrayList<ArticleInfoModel> getHotStores() {
		LogUtil.info("HomeHeadAnalysis","hotStores:"+hotStores.toString());
		return hotStores;
	}

}
