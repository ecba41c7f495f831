/*
 * Lists the customer's vouchers as coupon cards, page by page. The base fragment calls
 * onDataPrepare, which asks for the list chosen by getVoucherType. CashAddValueCouponListResult
 * yields the rows and total that go to executeOnLoadDataSuccess. A subclass that overrides
 * getVoucherType gets the same loading and drawing for another list. The ACTION_REFRESH_VOUCHERS
 * filter and onReceiveBroadCast let a broadcast start a refresh load. onGetView builds each card
 * from one CashAddValueCouponModel and takes the button text from STATES.
 */
package com.android.laidianyi.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.android.laidianyi.api.ApiClient;
import com.android.laidianyi.common.AppContext;
import com.android.laidianyi.model.CashAddValueCouponModel;
import com.android.laidianyi.response.CashAddValueCouponListResult;
import com.android.volley.VolleyError;
import com.u1city.module.base.BaseAbsFragment;
import com.u1city.module.common.JsonCallback;
import com.u1city.module.pulltorefresh.PullToRefreshListView;
import com.u1city.module.util.ToastUtil;
import com.u1city.module.util.ViewHolderUtil;

import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * The customer's usable vouchers, a page at a time, as coupon cards. ACTION_REFRESH_VOUCHERS
 * (sent when a coupon was received) reloads them.
 */
public class VouchersListNewFragment extends BaseAbsFragment<PullToRefreshListView> {

    /** Row state texts by the voucher's status: 0 usable, 1 used, 2 expired. */
    private static final String[] STATES = {"未使用", "已使用", "已过期"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The filter is handed to the base class before its view is built. The action string must
        // match the one used by whoever sends the broadcast.
        setIntentFilter(new IntentFilter("ACTION_REFRESH_VOUCHERS"));
        return super.onCreateView(inflater, container, R.layout.activity_simple_list_with_emptyview, true, true);
    }

    @Override
    public void initView() {
        super.initView();
        initAdapter();
    }

    /** The list asked for: 0 usable vouchers, 1 used and expired ones. */
    protected int getVoucherType() {
        // VouchersListHisNewFragment returns 1 here instead; the value goes straight into the
        // getVouchers request.
        return 0;
    }

    @Override
    protected void onDataPrepare(final boolean isRefresh) {
        // The customer id goes as a string, and the type and paging come from getVoucherType and
        // the base class.
        ApiClient.getInstance().getVouchers(AppContext.CustomerInfoHolder.getCustomerId() + "", getVoucherType(), indexPage,
                getPageSize(), new JsonCallback(this) {
            @Override
            public void onResult(JSONObject json) {
                CashAddValueCouponListResult result = new CashAddValueCouponListResult(json);
                executeOnLoadDataSuccess(result.getCoupons(), result.getTotal(), isRefresh);
            }

            @Override
            public void onError(VolleyError error) {
                // Shows the error toast, then ends the load with no rows added.
                ToastUtil.showErrorToast(getActivity());
                executeOnLoadFinish();
            }
        });
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        // Any broadcast delivered here reloads with isRefresh true; the intent's contents are not
        // read.
        getData(true);
    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        CashAddValueCouponModel c = (CashAddValueCouponModel) adapter.getItem(position);
        if (convertView == null) {
            // Only a missing row is inflated; a recycled one has its background and every text set
            // again below.
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_rob_welfare, null);
        }
        // couponType 1 picks the img_voucher01 card and the 代金券 label; every other type gets
        // img_vouchers02 and 优惠券.
        ViewHolderUtil.get(convertView, R.id.rob_welfare_back_rl)
                .setBackgroundResource(c.getCouponType() == 1 ? R.drawable.img_voucher01 : R.drawable.img_vouchers02);
        // No decimals are shown: 20.0 prints "20", and 12.5 prints "12" because DecimalFormat
        // rounds half to even by default.
        text(convertView, R.id.couponValue_rob_welfare_tv, new DecimalFormat("0").format(c.getCouponValue()));
        text(convertView, R.id.title_type_welfare_tv, c.getCouponType() == 1 ? "代金券" : "优惠券");
        text(convertView, R.id.title_rob_welfare_tv, c.getTitle());
        // Dashes in both times become dots before the two are joined, so the only dash left
        // separates the start from the end.
        text(convertView, R.id.remainNum_rob_welfare_tv, c.getStartTime().replace("-", ".") + "-" + c.getEndTime().replace("-", "."));
        text(convertView, R.id.title_online_welfare_tv, c.getUseCouponTerminalTips());
        // getStatus is used as an array index, so it must be 0, 1 or 2; 0 shows 未使用.
        text(convertView, R.id.title_btn_welfare_tv, STATES[c.getStatus()]);
        // A used or expired voucher gets the disabled button background.
        if (c.getStatus() != 0) {
            ViewHolderUtil.get(convertView, R.id.title_btn_welfare_tv).setBackgroundResource(R.drawable.brand_join_bg_disabled);
        }
        return convertView;
    }

    private void text(View row, int id, String text) {
        ((TextView) ViewHolderUtil.get(row, id)).setText(text);
    }
}
