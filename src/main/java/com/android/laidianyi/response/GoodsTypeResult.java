/*
 * Builds a two-level goods category tree from the parsed "Result" object. Each entry of "oneTypes"
 * becomes a GoodsTypeModel, and that entry's "twoTypes" array becomes its list of
 * SubGoodsTypeModel children. A JSONException stops parsing but keeps the top-level types already
 * added.
 */
package com.android.laidianyi.response;

import com.u1city.module.common.JsonResponse;
import com.u1city.module.common.LogUtil;
import com.u1city.module.model.GoodsTypeModel;
import com.u1city.module.model.GoodsTypeModel.SubGoodsTypeModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品分类查询回复包
 * 
 */
public class GoodsTypeResult extends JsonResponse {

	/**
	 * Top-level categories in reply order, each carrying its own sub-category list.
	 */
	private ArrayList<GoodsTypeModel> goodsTypes = new ArrayList<GoodsTypeModel>();
	private int total;

	public GoodsTypeResult(JSONObject json) {
		super(json);
		try {

			// optString gives "" when "Result" is missing, and parsing "" throws a JSONException
			// that is caught below.
			JSONObject j = new JSONObject(json.optString("Result"));
			total = j.optInt("total");

			JSONArray array = j.getJSONArray("oneTypes");
			LogUtil.debug("GoodsType", "oneTypes");
			for (int i = 0; i < array.length(); i++) {
				GoodsTypeModel entiy = new GoodsTypeModel();
				JSONObject jsonitem = (JSONObject) array.opt(i);
				entiy.setName(jsonitem.optString("name"));
				LogUtil.debug("GoodsType", "name");
				entiy.setId(jsonitem.optString("id"));
				LogUtil.debug("GoodsType", "id");
				entiy.setTotal(jsonitem.optInt("total"));

				// A top-level type without "twoTypes" throws here, which stops the loop; types
				// before it stay in goodsTypes.
				JSONArray subTypeArray = jsonitem.getJSONArray("twoTypes");

				LogUtil.debug("GoodsType", "twoTypes：" + subTypeArray);
				ArrayList<SubGoodsTypeModel> subGoodsTypes = new ArrayList<SubGoodsTypeModel>();
				for (int k = 0; k < subTypeArray.length(); k++) {
					SubGoodsTypeModel subEntiy = new SubGoodsTypeModel();
					final JSONObject subTypeJson = (JSONObject) subTypeArray.get(k);

					// Null sub-entries are skipped, so a child list can be shorter than its array.
					if (subTypeJson != null) {
						subEntiy.setName(subTypeJson.optString("name"));
						LogUtil.debug("GoodsType", "Sub name:" + subTypeJson.optString("name"));
						subEntiy.setId(subTypeJson.optString("id"));
						LogUtil.debug("GoodsType", "Sub id:" + subTypeJson);
						subGoodsTypes.add(subEntiy);
					}
				}
				// The child list is attached before the parent is added, so each stored type
				// already holds its sub-types.
				entiy.setSubGoodsTypes(subGoodsTypes);
				goodsTypes.add(entiy);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<GoodsTypeModel> getGoodsTypes() {
		return goodsTypes;
	}
}
