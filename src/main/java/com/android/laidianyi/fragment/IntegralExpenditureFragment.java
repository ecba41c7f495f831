/*
 * Lists the customer's points-expenditure records page by page in a pull-to-refresh list. When the
 * base class asks for data through onDataPrepare, getIntegralDetail requests a page of 20 records
 * for the current customer and hands the rows and total to the base-class paging. onGetView then
 * binds each row, showing points as a negative amount.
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
import com.u1city.module.common.LogUtil;
import com.u1city.module.pulltorefresh.PullToRefreshListView;
import com.u1city.module.util.StringUtil;

import org.json.JSONObject;

public class IntegralExpenditureFragment extends BaseAbsFragment<PullToRefreshListView> {
    /**
     * Text shown when there are no records.
     */
    private TextView textNoneData;

    private IntegralDetailAnalysis analysis;

    private static final String TAG = IntegralIncomeFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, R.layout.fragment_integral_income, false, true);
    }

    @Override
    public void initView() {
        super.initView();
        textNoneData = (TextView) findViewById(R.id.textNoneData);
        // The message reads "no points expenditure yet".
        textNoneData.setText("暂无积分支出");

        // Rows are separated by a one-pixel dashed divider, with no divider above the footer.
        pullToRefreshAdapterViewBase.getRefreshableView().setDividerHeight(1);
        pullToRefreshAdapterViewBase.getRefreshableView().setDivider(getResources().getDrawable(R.drawable.integral_xuxian));
        pullToRefreshAdapterViewBase.getRefreshableView().setFooterDividersEnabled(false);

        // Sets up the base-class adapter, which calls onGetView for each row.
        initAdapter();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onRefresh() {

    }

    private void getIntegralDetail(final boolean isRefresh) {
        // indexPage is the base class's current page; each page holds 20 records.
        ApiClient.getInstance().getIntegralDetails(AppContext.CustomerInfoHolder.getCustomerId() + "", "0", indexPage, "20", new JsonCallback(this) {
            @Override
            public void onResult(JSONObject jo) {
                LogUtil.info(TAG, jo.toString());
                analysis = new IntegralDetailAnalysis(jo);
                if (analysis.isSuccess()) {
                    // A successful but empty page shows the custom empty view. The rows are still
                    // passed to the paging even if the result did not succeed.
                    if (analysis.getIntegralDetails().size() == 0) {
                        getCustomEmptyView().setVisibility(View.VISIBLE);
                    }
                }
                executeOnLoadDataSuccess(analysis.getIntegralDetails(), analysis.getTotal(), isRefresh);
            }

            @Override
            public void onError(VolleyError volleyError) {
                // Failures are only logged.
                LogUtil.error(TAG, "111 error");
            }
        });
    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A new row inflates its layout and caches its three text views in a holder; a recycled
        // row reuses that holder.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_integral_details, null);
            viewHolder.titleTv = (TextView) convertView.findViewById(R.id.integral_detail_title);
            viewHolder.createdTv = (TextView) convertView.findViewById(R.id.integral_detail_created);
            viewHolder.pointNumTv = (TextView) convertView.findViewById(R.id.integral_detail_pointNum);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A null row leaves whatever text the recycled view already shows; an empty field is
        // shown empty.
        if(adapter.getModels().get(position) != null){
            IntegralDetailModel integralDetailModel = (IntegralDetailModel) adapter.getModels().get(position);
            if(!StringUtil.isEmpty(integralDetailModel.getTitle())){
                viewHolder.titleTv.setText(integralDetailModel.getTitle());
            } else {
                viewHolder.titleTv.setText("");
            }
            if(!StringUtil.isEmpty(integralDetailModel.getCreated())){
                // The created time is shown after formatting; an empty value clears the text.
                viewHolder.createdTv.setText(StringUtil.formatTime(integralDetailModel.getCreated()));
            } else {
                viewHolder.createdTv.setText("");
            }
            if(!StringUtil.isEmpty(integralDetailModel.getPointNum())){
                // Spent points are shown as negative, so "50" becomes "-50 积分" (points).
                viewHolder.pointNumTv.setText("-" + integralDetailModel.getPointNum() + " 积分");
            } else {
                viewHolder.pointNumTv.setText("");
            }
        }
        return convertView;
    }

    @Override
    protected void onDataPrepare(boolean isRefresh) {
        getIntegralDetail(isRefresh);
    }
    /**
     * Holds the three text views of a row so that recycled rows skip findViewById.
     */
    private class ViewHolder {
        public TextView titleTv;
        public TextView createdTv;
        public TextView pointNumTv;

    }
}
