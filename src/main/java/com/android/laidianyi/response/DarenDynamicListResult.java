/*
 * Parses a guider's dynamic feed: the guider's header details, the list of posts with their images
 * and linked goods, and a list of coupons. The constructor reads the "Result" object and fills the
 * GuideModel. It then walks "guiderDynamicList", building one DarenDynamicModel per post with
 * nested image and goods lists. Finally it maps "couponList" through JsonParser. isTop reports
 * whether the first post carries the isTop flag. All lists are created at declaration, so the
 * getters never return null.
 */
package com.android.laidianyi.response;

import com.android.laidianyi.model.CashCouponModel;
import com.android.laidianyi.model.DarenDynamicModel;
import com.android.laidianyi.model.GoodsModel;
import com.android.laidianyi.model.GuideModel;
import com.android.laidianyi.model.ShopGuideImageModel;
import com.u1city.module.common.JsonParser;
import com.u1city.module.common.JsonResponse;
import com.u1city.module.common.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取达人动态列表
 * 
 */

  
public class DarenDynamicListResult extends JsonResponse {
	
	/**
	 * 列表总数
	 */
	private int total = 0;
	/**
	 * 店长信息
	 */
	private GuideModel guide = new GuideModel();
	
	/**
	 * 达人动态信息
	 */
	private List<DarenDynamicModel> dynamics = new ArrayList<DarenDynamicModel>();
	/**
	 * 代金券列表
	 */
	private List<CashCouponModel> coupons = new ArrayList<CashCouponModel>();
	
	/**
	 * Taken only from the first post's isTop flag; stays false when the list is empty.
	 */
	private boolean top = false;
	
	public DarenDynamicListResult(JSONObject json) {
		super(json);
		try {
			LogUtil.debug("DarendynamicsAnalysis","getResult");
			JSONObject json1 = new JSONObject(json.getString("Result"));
			LogUtil.debug("DarendynamicsAnalysis", "json1:"+json1);
			this.total = json1.optInt("total");
			guide.setGuiderBack(json1.optString("guiderBack"));
			guide.setGuiderLogo(json1.optString("guiderLogo"));
			guide.setGuiderNick(json1.optString("guiderNick"));
			guide.setGuiderNotice(json1.optString("guiderNotice"));
			if (json1 != null) {
				JSONArray dynamicArray = json1.getJSONArray("guiderDynamicList");
				for(int i=0;i<dynamicArray.length();i++){
					JSONObject jsonObject = dynamicArray.getJSONObject(i);
					if(i==0){
						// Checked only for index 0, so a flag on any later post is ignored; for
						// example, isTop 1 on the second post leaves top false.
						top = jsonObject.optInt("isTop")==1;
					}
					DarenDynamicModel darenDynamicModel = new DarenDynamicModel();
					darenDynamicModel.setCreated(jsonObject.optString("created"));
					darenDynamicModel.setDynamicContents(jsonObject.optString("dynamicContents"));
					darenDynamicModel.setDynamicTitle(jsonObject.optString("dynamicTitle"));
					LogUtil.debug("DarendynamicsAnalysis", "title:"+jsonObject.optString("dynamicTitle"));
					darenDynamicModel.setItemWikipediaId(jsonObject.optString("itemWikipediaId"));
					darenDynamicModel.setPicUrl(jsonObject.optString("picUrl"));
					// getJSONArray throws if a post lacks picUrlList or localItems, which stops
					// the whole feed at that post; earlier posts stay in dynamics.
					JSONArray jsonArray = jsonObject.getJSONArray("picUrlList");
					LogUtil.debug("DarendynamicsAnalysis", "picUrlList:"+jsonArray);
					ArrayList<ShopGuideImageModel> imagesModels = new ArrayList<ShopGuideImageModel>();
					for(int j=0;j<jsonArray.length();j++){
						JSONObject imageJsonObject = jsonArray.optJSONObject(j);
						LogUtil.debug("DarendynamicsAnalysis", "halfUrl:"+imageJsonObject.optString("halfUrl"));
						ShopGuideImageModel mageModel = new ShopGuideImageModel();
						mageModel.setHalfUrl(imageJsonObject.optString("halfUrl"));
						mageModel.setUrl(imageJsonObject.optString("url"));
						// Width and height come from optDouble and are NaN when missing.
						mageModel.setHeight(imageJsonObject.optDouble("height"));
						mageModel.setWidth(imageJsonObject.optDouble("width"));
						imagesModels.add(mageModel);
					}
					darenDynamicModel.setPicUrlList(imagesModels);
					ArrayList<GoodsModel> goodsModels = new ArrayList<GoodsModel>();
					JSONArray goodsArray = jsonObject.getJSONArray("localItems");
					for(int j=0;j<goodsArray.length();j++){
						JSONObject goodsJsonObject = goodsArray.optJSONObject(j);
						LogUtil.debug("DarendynamicsAnalysis", "picUrl:"+goodsJsonObject.optString("picUrl"));
						GoodsModel goodsModel = new GoodsModel();
						goodsModel.setPicUrl(goodsJsonObject.optString("picUrl"));
						goodsModel.setTitle(goodsJsonObject.optString("title"));
						goodsModel.setItemType(goodsJsonObject.optInt("itemType"));
						goodsModel.setLocalItemId(goodsJsonObject.optString("localItemId"));
						// promotionPrice is likewise NaN when absent, not 0.
						goodsModel.setPromotionPrice(goodsJsonObject.optDouble("promotionPrice"));
						goodsModels.add(goodsModel);
					}
					darenDynamicModel.setGoodsModels(goodsModels);
					darenDynamicModel.setPraiseCount(jsonObject.optInt("praiseCount"));
					darenDynamicModel.setReviewCount(jsonObject.optInt("reviewCount"));
					darenDynamicModel.setThemeId(jsonObject.optString("themeId"));
					darenDynamicModel.setViewCount(jsonObject.optInt("viewCount"));
					// The post is added only after its images and goods are built, so a failure
					// inside it drops that post entirely.
					dynamics.add(darenDynamicModel);
				}
				// Coupons are parsed after all posts; a missing couponList throws here, leaving
				// coupons empty but the posts intact.
				JSONArray couponArray = json1.getJSONArray("couponList");
				JsonParser<CashCouponModel> modelTool = new JsonParser<CashCouponModel>();
				for(int i=0;i<couponArray.length();i++){
					// Each element is turned back into JSON text and handed to JsonParser to build
					// a CashCouponModel.
					coupons.add(modelTool.fromJson(couponArray.get(i).toString(), CashCouponModel.class));
				}
			}			

		} catch (JSONException e) {
			// Exceptions are only printed; callers get whatever was built before the failure, with
			// total and the guide fields possibly already set.
			e.printStackTrace();
		}
	}


	public boolean isTop() {
		return top;
	}


	public List<CashCouponModel> getCoupons() {
		return coupons;
	}


	public List<DarenDynamicModel> getDynamics() {
		return dynamics;
	}

	public int getTotal() {
		return total;
	}

	/**
	 * @return the guide
	 */
	public GuideModel getGuide() {
		return guide;
	}

	
}
