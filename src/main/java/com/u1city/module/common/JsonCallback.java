package com.u1city.module.common;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.u1city.module.base.BaseAbsFragment;
import com.u1city.module.base.BaseActivity;

import org.json.JSONObject;

/**
 * The reply callback of a request, given to ApiClient as the request's listener and error
 * listener. Volley calls it on the main thread; it first closes the loading dialog of the screen
 * (activity or fragment) it was made with, then calls the hooks. Override the raw hooks
 * (onResult(JSONObject), onError(VolleyError)) or the parsed ones: onResult(JsonResponse) for
 * Code "000", onFailure(JsonResponse) for another code, onError(int) for a failed request (the
 * HTTP status, or -1 without a response) and, unless onFailure is overridden, for another code
 * (its number, e.g. 1 for "001").
 */
public class JsonCallback implements Response.Listener<JSONObject>, Response.ErrorListener {
    private final Object screen;

    public JsonCallback(Activity activity) {
        screen = activity;
    }

    public JsonCallback(Fragment fragment) {
        screen = fragment;
    }

    /** The activity or fragment the callback was made with; ApiClient tags the request with it. */
    public Object getOwner() {
        return screen;
    }

    /**
     * Marks a request the screen waits for without a dialog of its own. The reply still closes
     * any loading dialog the screen shows, so one opened for the request does not stay.
     */
    public void setShowLoading(boolean showLoading) {
    }

    // ====== Volley ======

    @Override
    public void onResponse(JSONObject json) {
        stopLoading();
        onResult(json);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        stopLoading();
        onError(error);
    }

    private void stopLoading() {
        Object host = screen;
        if (screen instanceof Fragment) {
            if (screen instanceof BaseAbsFragment) {
                ((BaseAbsFragment<?>) screen).stopLoading();
            }
            host = ((Fragment) screen).getActivity();
        }
        if (host instanceof BaseActivity) {
            ((BaseActivity) host).stopLoading();
        }
    }

    // ====== Hooks ======

    public void onResult(JSONObject json) {
        JsonResponse response = new JsonResponse(json);
        if (response.isSuccess()) {
            onResult(response);
        } else {
            onFailure(response);
        }
    }

    public void onError(VolleyError error) {
        onError(error != null && error.networkResponse != null ? error.networkResponse.statusCode : -1);
    }

    public void onResult(JsonResponse response) {
    }

    public void onFailure(JsonResponse response) {
        int code;
        try {
            code = Integer.parseInt(response.getCode());
        } catch (NumberFormatException e) {
            code = -1;
        }
        onError(code);
    }

    public void onError(int errorCode) {
    }
}
