package com.u1city.module.common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server reply {"Code": "000" on success or another code, "Message": text, "Result": data},
 * and the base of the response classes that parse their Result further. Code "001" refuses for
 * short stock; a refused coupon names its state in Result.status ("1" already received).
 */
public class JsonResponse {
    private final JSONObject json;

    public JsonResponse(JSONObject json) {
        this.json = json != null ? json : new JSONObject();
    }

    /** The top-level value as text, "" when absent. */
    public String getValue(String key) {
        return json.optString(key);
    }

    public String getCode() {
        return getValue("Code");
    }

    public String getMessage() {
        return getValue("Message");
    }

    public boolean isSuccess() {
        return "000".equals(getCode());
    }

    public boolean isStockShortage() {
        return "001".equals(getCode());
    }

    /** The Result as text (an object or array as its JSON), "" when absent. */
    public String getResult() {
        return getValue("Result");
    }

    private JSONObject result() throws JSONException {
        Object result = json.get("Result");
        return result instanceof JSONObject ? (JSONObject) result : new JSONObject(result.toString());
    }

    private JSONObject resultOrEmpty() {
        try {
            return result();
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** A value of the Result object as text; throws when the Result or the key is missing. */
    public String getString(String key) throws JSONException {
        return result().getString(key);
    }

    public int getInt(String key) throws JSONException {
        return result().getInt(key);
    }

    public JSONArray getJsonArray(String key) throws JSONException {
        return result().getJSONArray(key);
    }

    /** Result.total, 0 when absent. */
    public int getTotal() {
        return resultOrEmpty().optInt("total");
    }

    /** Result.status as text, "" when absent. */
    public String getStatus() {
        return resultOrEmpty().optString("status");
    }

    public boolean isAlreadyReceived() {
        return "1".equals(getStatus());
    }
}
