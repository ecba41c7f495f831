/*
 * Turns the store list in "Result" into SubbranchInfoModel objects collected in subbranches, with
 * the page total kept as text and converted by getTotal. Each store needs its id, shop id, number,
 * name, area code, telephone, longitude and "saleActivity" keys. A missing one throws and stops
 * parsing, keeping the stores already added. The remaining fields are optional.
 */
package com.android.laidianyi.response;

import com.android.laidianyi.model.SubbranchInfoModel;
import com.u1city.module.common.JsonResponse;
import com.u1city.module.util.NumberUtil;
import com.u1city.module.util.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubbranchAnalysis extends JsonResponse {

	private String total;

	public SubbranchAnalysis(JSONObject json)
	{
		super(json);
		try {
			JSONObject root = new JSONObject(json.getString("Result"));
			total = root.getString("total");

			JSONArray storeArray = root.getJSONArray("list");

			for (int i = 0; i < storeArray.length(); i++) {
				JSONObject subObj = (JSONObject) storeArray.get(i);

				SubbranchInfoModel subbranchInfo = new SubbranchInfoModel();

				subbranchInfo.setStoreId(subObj.getString("storeId"));
				subbranchInfo.setTmallShopId(subObj.getString("tmallShopId"));
				subbranchInfo.setStoreNo(subObj.getString("storeNo"));
				subbranchInfo.setStoreName(subObj.getString("storeName"));
				subbranchInfo.setAreaCode(subObj.getString("areaCode"));
				subbranchInfo.setTelephone(subObj.getString("telephone"));
				subbranchInfo.setLng(subObj.getString("lng"));
				subbranchInfo.setLat(subObj.optString("lat"));
				subbranchInfo.setAddress(subObj.optString("address"));
				// optDouble gives NaN when "distance" is missing or not numeric.
				subbranchInfo.setDistance(subObj.optDouble("distance"));
				subbranchInfo.setCity(subObj.optString("city"));
				// A "picUrl" that is missing or not an array leaves the store without pictures.
				JSONArray picUrlArray = subObj.optJSONArray("picUrl");
				if(picUrlArray != null) {
					String picUrl[] = new String[picUrlArray.length()];
					for(int j = 0 ; j < picUrlArray.length();j++){
						String url = (String) picUrlArray.get(j);
						picUrl[j] = url;
					}
					subbranchInfo.setPicUrl(picUrl);
				}

				// getString makes "saleActivity" a required key even though an empty value is
				// skipped; when it is empty the setter is simply not called.
				if(!StringUtil.isEmpty(subObj.getString("saleActivity")))
					subbranchInfo.setSaleActivity(subObj.getString("saleActivity"));
				
				subbranches.add(subbranchInfo);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}	
	}

	/**
	 * Initialized right after super(json), before the constructor body adds to it, even though it
	 * is declared below.
	 */
	ArrayList<SubbranchInfoModel> subbranches = new ArrayList<SubbranchInfoModel>();
	
	public ArrayList<SubbranchInfoModel> getSubbranches(){
		return subbranches; 
	} 
	@Override
	public int getTotal() {
		return NumberUtil.toInt(total);
	}

}
