/*
 * Parses a page of system messages and replaces the success check and message of the base reply
 * with values read here. The code and message are taken first, so they are set even when the
 * "Result" part fails to parse. Each message needs every one of its fields, because strict getters
 * are used. One incomplete entry stops the loop, and the messages before it are kept.
 */
package com.android.laidianyi.response;

import com.android.laidianyi.model.MySysmessageInfoModel;
import com.u1city.module.common.JsonResponse;
import com.u1city.module.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SysMessageResult extends JsonResponse {
	private String code = "";
	private String message = "";
	private int total;
	private List<MySysmessageInfoModel> messages;
	private JSONObject json;

	public SysMessageResult(JSONObject json) {
		super(json);
		this.json = json;

		// Read before the try block, so isSuccess and getMessage work even when parsing "Result"
		// throws.
		code = getValue("Code");
		message = getValue("Message");
		// Created before parsing, so getMessages returns a list even on failure.
		messages = new ArrayList<MySysmessageInfoModel>();
		try {

			JSONObject j = new JSONObject(json.getString("Result"));
			// getInt throws when "total" is absent, which skips every message.
			total = j.getInt("total");
			JSONArray array = j.getJSONArray("easyMessages");
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonitem = (JSONObject) array.opt(i);
				MySysmessageInfoModel entiy = new MySysmessageInfoModel();
				// The id arrives as text and is converted to an int.
				entiy.setRecordId(NumberUtil.toInt(jsonitem.getString("messageId")));
				entiy.setTitle(jsonitem.getString("title"));
				entiy.setCreated(jsonitem.getString("created"));
				// Only a "readed" value of 1 marks the message read; 0 or any other number leaves
				// it unread.
				if (jsonitem.getInt("readed") == 1) {
					entiy.setRead(true);
				} else {
					entiy.setRead(false);
				}
				entiy.setMessageFrom(jsonitem.getString("messageFrom"));
				messages.add(entiy);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isSuccess() {
		// Succeeds only when the captured code is exactly "000"; an empty or missing code counts
		// as failure.
		return "000".equals(code);
	}

	@Override
	public String getMessage() {
		return message;
	}

	public int getTotal() {
		return total;
	}

	public List<MySysmessageInfoModel> getMessages() {
		return messages;
	}
}
