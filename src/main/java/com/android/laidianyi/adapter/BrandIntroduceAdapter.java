/*
 * Wraps a single WebView as the only row of a list. On the first getView call, the view is created
 * and pointed at shopIntroduce with the business id. Every later call returns that same view and
 * ignores convertView.
 */
package com.android.laidianyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import app.zalletix.a15405.R;

/**
 * The shop's introduction: one row, a page the shop server serves for the business id, loaded
 * the first time the row is shown.
 */
public class BrandIntroduceAdapter extends BaseAdapter {

    private Context context;
    private String businessId;
    private WebView webView;

    public BrandIntroduceAdapter(Context context, String businessId) {
        this.context = context;
        this.businessId = businessId;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return businessId;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Because the one WebView is kept, the page loads only once, not each time the list asks
        // for the row again.
        if (webView == null) {
            webView = new WebView(context);
            webView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            webView.loadUrl(context.getString(R.string.api_base_url) + "shopIntroduce?tmallShopId=" + businessId);
        }
        return webView;
    }
}
