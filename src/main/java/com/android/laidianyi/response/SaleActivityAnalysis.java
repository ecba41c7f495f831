/*
 * Parses the sale-activity page in "Result": the "total" string and the "itemWikipediaModels"
 * array, which JsonParser maps to SaleActivityModel objects. The raw array is logged before
 * mapping.
 */
package com.android.laidianyi.response;

import com.android.laidianyi.model.SaleActivityModel;
import com.google.gson.JsonSyntaxException;
import com.u1city.module.common.JsonParser;
import com.u1city.module.common.JsonResponse;
import com.u1city.module.common.LogUtil;
import com.u1city.module.util.NumberUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaleActivityAnalysis extends JsonResponse {

	private static final String TAG = SaleActivityAnalysis.class.getSimpleName();

	private String total;

	public SaleActivityAnalysis(JSONObject json)
	{
		super(json);
		try {
			JSONObject root = new JSONObject(json.getString("Result"));
			total = root.getString("total");
			JSONArray saleArray = root.getJSONArray("itemWikipediaModels");
			JsonParser<SaleActivityModel> jsonParser = new JsonParser<SaleActivityModel>();
			LogUtil.debug(TAG, saleArray.toString());
			 saleActivities =  (ArrayList<SaleActivityModel>) jsonParser.fromJsonList(saleArray.toString(), SaleActivityModel.class);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Initialized before the constructor body runs, so when "Result", "total" or the array is
	 * missing, or JsonParser throws JsonSyntaxException, callers get this empty list instead of
	 * null.
	 */
	ArrayList<SaleActivityModel> saleActivities = new ArrayList<SaleActivityModel>();
	
	public ArrayList<SaleActivityModel> getSaleActivities(){
		return saleActivities; 
	} 
	@Override
	public int getTotal() {
		// total is kept as the server's text and converted on each call.
		return NumberUtil.toInt(total);
	}

}
