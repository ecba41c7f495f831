/*
 * Reads a page of branch stores and their total count from a server response. The constructor
 * parses "Result" and hands its "storeList" array to JsonParser to build SubbranchInfoModel
 * entries.
 */
package com.android.laidianyi.response;

import com.android.laidianyi.model.SubbranchInfoModel;
import com.u1city.module.common.JsonParser;
import com.u1city.module.common.JsonResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分店列表信息
 * 
 */

  
public class SubbranchListResult extends JsonResponse {
	
	//总条数
	private int total ;
	
	//分店列表
	List<SubbranchInfoModel> subbranches = new ArrayList<SubbranchInfoModel>();
	
	public SubbranchListResult(JSONObject json) {
		super(json);
		try {
			JSONObject json1 = new JSONObject(json.getString("Result"));

			total = json1.optInt("total");
			
			JSONArray jsonArray;
			jsonArray = json1.getJSONArray("storeList");

			JsonParser<SubbranchInfoModel> modelTool = new JsonParser<SubbranchInfoModel>();
			// The parsed list replaces the initial empty one; if parsing throws before this,
			// getSubbranches still returns that empty list.
			subbranches = modelTool.fromJsonList(jsonArray.toString(),
					SubbranchInfoModel.class);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public int getTotal() {
		return total;
	}

	public List<SubbranchInfoModel> getSubbranches() {
		return subbranches;
	}
	
}
