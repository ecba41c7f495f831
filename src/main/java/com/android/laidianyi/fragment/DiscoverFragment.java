/*
 * Lists recommended stores in a pull-to-refresh list, one page per request. Each load first tells
 * the adapter whether a position is known, then asks ApiClient for stores using the longitude and
 * latitude stored on App. The parsed storeList and total go to the base fragment's paging;
 * failures end the load and show a toast. A tap on the more-branches entry opens
 * MoreSubbranchActivity.
 */
package com.android.laidianyi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.zalletix.a15405.App;
import app.zalletix.a15405.R;
import app.zalletix.activity.MoreSubbranchActivity;

import com.android.laidianyi.adapter.RecommndStoreAdapter;
import com.android.laidianyi.api.ApiClient;
import com.android.laidianyi.model.RecommendStoreModel;
import com.u1city.module.base.BaseAbsFragment;
import com.u1city.module.base.BaseActivity;
import com.u1city.module.common.JsonCallback;
import com.u1city.module.common.JsonParser;
import com.u1city.module.common.JsonResponse;
import com.u1city.module.pulltorefresh.PullToRefreshListView;
import com.u1city.module.util.ToastUtil;

import org.json.JSONException;

/**
 * 发现: the recommended stores, a page at a time (RecommndStoreAdapter: a row opens the store's
 * shop), with their distance when the customer's position is known, else their city. The entry
 * above them opens the nearby branches.
 */
public class DiscoverFragment extends BaseAbsFragment<PullToRefreshListView> implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_discover, true, true);
    }

    @Override
    public void initView() {
        super.initView();
        findViewById(R.id.discover_more_subbranch_tv).setOnClickListener(this);
        adapter = new RecommndStoreAdapter((BaseActivity) getActivity());
        pullToRefreshAdapterViewBase.setAdapter(adapter);
    }

    @Override
    protected void onDataPrepare(final boolean isRefresh) {
        App app = App.getContext();
        ((RecommndStoreAdapter) adapter).setHasLocation(app.customerLat != 0 || app.customerLng != 0);
        // Longitude is sent before latitude, both as decimal text.
        ApiClient.getInstance().getRecommendStores("" + app.customerLng, "" + app.customerLat, indexPage, getPageSize(), new JsonCallback(this) {
            @Override
            public void onResult(JsonResponse response) {
                try {
                    executeOnLoadDataSuccess(new JsonParser<RecommendStoreModel>().fromJsonList(response.getJsonArray("storeList"),
                            RecommendStoreModel.class), response.getTotal(), isRefresh);
                } catch (JSONException e) {
                    // A reply without a parsable storeList is handled the same way as a request
                    // error.
                    onError(-1);
                }
            }

            @Override
            public void onError(int errorCode) {
                // Ends the pending load through the base fragment before showing the error toast.
                executeOnLoadFinish();
                ToastUtil.showErrorToast(getActivity());
            }
        });
    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Every click reaches this method, and the more-branches entry is the only view given this
        // listener.
        startActivity(new Intent(getActivity(), MoreSubbranchActivity.class), true);
    }
}
