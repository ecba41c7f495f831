/*
 * Parses a single coupon's detail, including the stores it applies to, from a server response. A
 * CouponDetailModel is created and filled only on success with a non-empty "Result". Otherwise
 * getCouponDetail returns null, which callers must handle.
 */
package com.android.laidianyi.response;

import com.android.laidianyi.model.CouponDetailModel;
import com.android.laidianyi.model.StoreModel;
import com.u1city.module.common.JsonResponse;
import com.u1city.module.util.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 代金券详情
 *  
 */
public class CouponDetailResult extends JsonResponse {
	
	
	/**
	 * 代金券详情 
	 */
	private CouponDetailModel couponDetail = null;
	
	private StoreModel store = null;
	private StoreModel[] stores = null;
	/**
	 * 构造函数
	 * @param json
	 */
	public CouponDetailResult(JSONObject json) {
		super(json);

		
		if (isSuccess()) {
			// The explicit null default means a missing "Result" reaches the StringUtil check as
			// null rather than as an empty string.
			String result = json.optString("Result", null);
			if(!StringUtil.isEmpty(result)){
				// The model is created before parsing, so if parsing fails midway the caller still
				// gets a partly filled detail rather than null.
				couponDetail = new CouponDetailModel();
				try {
					final JSONObject jobj = new JSONObject(result);
					couponDetail.setRecordId(jobj.optInt("recordId"));
					// couponFrom stays null when absent, and couponType falls back to 1 rather
					// than 0.
					couponDetail.setCouponFrom(jobj.optString("couponFrom", null));
					couponDetail.setCouponType(jobj.optInt("couponType", 1));
					couponDetail.setAlreadyIncrementCoupon(jobj.optInt("alreadyIncrementCoupon", 0));
					couponDetail.setShareAddValue(jobj.optInt("shareAddValue", 0));
					couponDetail.setCouponCode(jobj.optString("couponCode"));
					couponDetail.setUseRangeTips(jobj.optString("useRangeTips"));
					couponDetail.setCouponValue(jobj.optString("couponValue"));
					couponDetail.setEndTime(jobj.optString("endTime"));
					couponDetail.setStartTime(jobj.optString("startTime"));
					couponDetail.setTitle(jobj.optString("title"));
					couponDetail.setApplicableCategory(jobj.optString("applicableCategory"));
					couponDetail.setStoreLimitTips(jobj.optString("storeLimitTips"));
					couponDetail.setTotalIncrementValue(jobj.optInt("totalIncrementValue", 0));
					couponDetail.setTotalIncrementCoupon(jobj.optInt("totalIncrementCoupon", 0));
					couponDetail.setBackPic(jobj.optString("backPic"));
					couponDetail.setUseCouponTerminal(jobj.optInt("useCouponTerminal"));
					couponDetail.setUseCouponTerminalTips(jobj.optString("useCouponTerminalTips"));
					// optJSONArray returns null when storeList is absent or not an array; the
					// detail then has no stores.
					JSONArray array = jobj.optJSONArray("storeList");
					if (array == null) {
						array = new JSONArray();
					}
					// Sized from the JSON list, so an empty or missing storeList gives a
					// zero-length array rather than null once this line is reached.
					stores = new StoreModel[array.length()];
					for(int i=0; i<array.length(); i++){
						// store is a field that ends up holding the last store parsed; each array
						// slot still gets its own new instance.
						store = new StoreModel();
						final JSONObject json2 = array.optJSONObject(i);
						store.setDistance(json2.optString("distance"));
						store.setStoreName(json2.optString("storeName"));
						store.setAddress(json2.optString("address"));
						// Coordinates come from optDouble, which gives NaN, not 0, when lat or lng
						// is missing.
						store.setLng(json2.optDouble("lng"));
						store.setStoreId(json2.optInt("storeId"));
						store.setLat(json2.optDouble("lat"));
						store.setCity(json2.optString("city"));
						stores[i] = store;
					}
					
					couponDetail.setStoreList(stores);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}	
	}


	public CouponDetailModel getCouponDetail() {
		return couponDetail;
	}
}
