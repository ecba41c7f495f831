package com.u1city.module.common;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Turns JSON text into models with Gson: the model's fields take the values of the keys of the
 * same name.
 */
public class JsonParser<T> {
    private static final Gson GSON = new Gson();

    /** One model from an object's text; null for empty text. */
    public T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /** An ArrayList of models from an array (its text or a JSONArray); null for empty text. */
    public List<T> fromJsonList(Object jsonArray, Class<T> type) {
        return GSON.fromJson(String.valueOf(jsonArray), TypeToken.getParameterized(List.class, type).getType());
    }
}
