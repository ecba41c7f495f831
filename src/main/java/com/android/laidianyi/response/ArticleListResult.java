/*
 * Turns a server response into a list of article models plus a total count. The constructor lets
 * the base JsonResponse handle the raw object. It then reads the "Result" payload, copies each
 * entry of its "itemWikipediaModel" array into an ArticleInfoModel and appends it. getArticles and
 * getTotal hand back what was built.
 */
package com.android.laidianyi.response;

import com.android.laidianyi.model.ArticleInfoModel;
import com.u1city.module.common.JsonResponse;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleListResult extends JsonResponse {

	private ArrayList<ArticleInfoModel> articles = new ArrayList<ArticleInfoModel>();

	private int total = 0;

	public ArticleListResult(JSONObject json, String label, String url) {

		super(json);
		try {
			// getString turns the "Result" value into text, so it is reparsed here whether it
			// arrives as a nested object or as a JSON-encoded string.
			JSONObject jobj = new JSONObject(json.getString("Result"));
			this.total = jobj.optInt("total");
			JSONArray jsonArray = jobj.getJSONArray("itemWikipediaModel");
			for (int i = 0; i < jsonArray.length(); i++) {
				ArticleInfoModel article = new ArticleInfoModel();
				JSONObject json1 = (JSONObject) jsonArray.opt(i);
				article.setTitle(json1.optString("itemWikipediaTitle"));
				article.setPicurl(json1.optString("itemWikipediaUrl"));
				article.setItemWikipediaType(json1.optString("itemWikipediaType"));
				
				article.setArticleId(json1.optInt("itemWikipediaId"));
				article.setSummary(json1.optString("summary"));
				article.setCreated(json1.optString("created"));
				article.setType(json1.optString("type"));
				article.setCreated(json1.optString("created"));
				//如果是导购活动
				if ("guiderActivity".equals(json1.optString("type"))) {

					// Store list, dates and status are filled only for guider activities; other
					// types leave these at the model's defaults.
					article.setStoreNameList(json1.optString("activityShop"));
					// Only the first ten characters (the date) of startTime and endTime are kept;
					// a shorter value is kept whole.
					article.setStartTime(StringUtils.left(json1.optString("startTime"), 10));
					article.setEndTime(StringUtils.left(json1.optString("endTime"), 10));
					article.setActiveStatus(json1.optInt("activeStatus"));
				}
				articles.add(article);
			}

		} catch (JSONException e) {
			// A parse failure is only printed: articles keeps the entries added before it, and
			// total keeps any value already read.
			e.printStackTrace();
		}
	}

	public ArrayList<ArticleInfoModel> getArticles() {
		return articles;
	}

	public int getTotal() {
		return total;
	}

}
