/*
 * Shows the signed-in customer's earned points as a paged pull-to-refresh list. The base fragment
 * drives loading and calls onDataPrepare, which asks for points of type "1" at the inherited
 * indexPage. IntegralDetailAnalysis turns the response into rows and a server total, and
 * executeOnLoadDataSuccess hands these back. onGetView then draws each adapter item as an
 * IntegralDetailModel row. A failed request only ends the load.
 */
package com.android.laidianyi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.android.laidianyi.api.ApiClient;
import com.android.laidianyi.common.AppContext;
import com.android.laidianyi.model.IntegralDetailModel;
import com.android.laidianyi.response.IntegralDetailAnalysis;
import com.android.volley.VolleyError;
import com.u1city.module.base.BaseAbsFragment;
import com.u1city.module.common.JsonCallback;
import com.u1city.module.pulltorefresh.PullToRefreshListView;
import com.u1city.module.util.StringUtil;
import com.u1city.module.util.ViewHolderUtil;

import org.json.JSONObject;

/**
 * The points the customer earned, a page at a time (getIntegralDetails type "1").
 */
public class IntegralIncomeFragment extends BaseAbsFragment<PullToRefreshListView> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.fragment_integral_income, true, true);
    }

    @Override
    public void initView() {
        super.initView();
        // Reads the refreshable list that super.initView has just set up, so it has to come after
        // that call; the point rows are separated by the integral_xuxian drawable.
        pullToRefreshAdapterViewBase.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.integral_xuxian));
        initAdapter();
    }

    @Override
    protected void onDataPrepare(final boolean isRefresh) {
        // The customer id goes as a string and the page size is fixed at "20". isRefresh is final
        // so the callback can forward it unchanged to executeOnLoadDataSuccess.
        ApiClient.getInstance().getIntegralDetails(AppContext.CustomerInfoHolder.getCustomerId() + "", "1", indexPage, "20", new JsonCallback(this) {
            @Override
            public void onResult(JSONObject jo) {
                IntegralDetailAnalysis analysis = new IntegralDetailAnalysis(jo);
                executeOnLoadDataSuccess(analysis.getIntegralDetails(), analysis.getTotal(), isRefresh);
            }

            @Override
            public void onError(VolleyError volleyError) {
                // On failure no rows are added and no toast is shown; only the load is finished.
                executeOnLoadFinish();
            }
        });
    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        IntegralDetailModel model = (IntegralDetailModel) adapter.getItem(position);
        if (convertView == null) {
            // Only a missing row is inflated; a recycled one keeps its views and has all three
            // texts set again below. For example, pointNum 30 prints "+30 积分".
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_integral_details, null);
        }
        ((TextView) ViewHolderUtil.get(convertView, R.id.integral_detail_title)).setText(model.getTitle());
        ((TextView) ViewHolderUtil.get(convertView, R.id.integral_detail_created)).setText(StringUtil.formatTime(model.getCreated()));
        ((TextView) ViewHolderUtil.get(convertView, R.id.integral_detail_pointNum)).setText("+" + model.getPointNum() + " 积分");
        return convertView;
    }
}
