/*
 * Lists the customer's rebate records page by page. The base fragment calls onDataPrepare with its
 * inherited indexPage and page size. OrderIncomeAnalysis turns the response into OrderIncomeModel
 * rows and a total, and executeOnLoadDataSuccess hands these back. onGetView draws each record
 * into the points-detail row layout. Tapping a row passes that model to MyIncomeDetailInfoActivity
 * under the "orderIncome" extra.
 */
package com.android.laidianyi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import app.zalletix.a15405.R;
import app.zalletix.activity.MyIncomeDetailInfoActivity;

import com.android.laidianyi.api.ApiClient;
import com.android.laidianyi.common.AppContext;
import com.android.laidianyi.model.OrderIncomeModel;
import com.android.laidianyi.response.OrderIncomeAnalysis;
import com.android.volley.VolleyError;
import com.u1city.module.base.BaseAbsFragment;
import com.u1city.module.common.JsonCallback;
import com.u1city.module.pulltorefresh.PullToRefreshListView;
import com.u1city.module.util.StringUtil;
import com.u1city.module.util.ToastUtil;
import com.u1city.module.util.ViewHolderUtil;

import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * The customer's rebate records, a page at a time; a row opens MyIncomeDetailInfoActivity.
 */
public class MyIncomeDetailFragment extends BaseAbsFragment<PullToRefreshListView> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.activity_simple_list_with_emptyview, true, true);
    }

    @Override
    public void initView() {
        super.initView();
        // Registers this fragment as the item listener, so taps reach onItemClick below.
        pullToRefreshAdapterViewBase.setOnItemClickListener(this);
        initAdapter();
    }

    @Override
    protected void onDataPrepare(final boolean isRefresh) {
        // Unlike the points list, the page size comes from getPageSize rather than a fixed string.
        // The final isRefresh is forwarded with the parsed rows.
        ApiClient.getInstance().getIncomeRecords(AppContext.CustomerInfoHolder.getCustomerId() + "", indexPage, getPageSize(),
                new JsonCallback(this) {
            @Override
            public void onResult(JSONObject json) {
                OrderIncomeAnalysis analysis = new OrderIncomeAnalysis(json);
                executeOnLoadDataSuccess(analysis.getOrderIncomeList(), analysis.getTotal(), isRefresh);
            }

            @Override
            public void onError(VolleyError error) {
                // Shows the shared error toast first, then closes the load without adding rows.
                ToastUtil.showErrorToast(getActivity());
                executeOnLoadFinish();
            }
        });
    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        // The title joins the record's info with its status in full-width brackets, and the fee is
        // printed with two decimals. For example, a fee of 12.5 gives "￥12.50".
        OrderIncomeModel income = (OrderIncomeModel) adapter.getItem(position);
        if (convertView == null) {
            // Reuses the points-detail row layout: its title, time and amount views take the
            // record's text, creation time and fee.
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_integral_details, null);
        }
        ((TextView) ViewHolderUtil.get(convertView, R.id.integral_detail_title)).setText(income.getIncomeInfo() + "（" + income.getIncomeStatus() + "）");
        ((TextView) ViewHolderUtil.get(convertView, R.id.integral_detail_created)).setText(StringUtil.formatTime(income.getCreated()));
        ((TextView) ViewHolderUtil.get(convertView, R.id.integral_detail_pointNum)).setText("￥" + new DecimalFormat("0.00").format(income.getIncomeFee()));
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is taken from the parent view and checked with instanceof, so any item that is
        // not an OrderIncomeModel opens nothing.
        Object income = parent.getItemAtPosition(position);
        if (income instanceof OrderIncomeModel) {
            startActivity(new Intent(getActivity(), MyIncomeDetailInfoActivity.class).putExtra("orderIncome", (OrderIncomeModel) income), false);
        }
    }
}
