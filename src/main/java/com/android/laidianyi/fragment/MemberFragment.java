/*
 * Builds the member tab. Every entry in the layout reports its clicks to this fragment. Each time
 * the fragment resumes, it fetches the customer's summary and writes the nickname, counts, unread
 * messages and avatar into the inflated view. A click is matched by view id against ENTRIES and
 * opens the activity at the same index in SCREENS; the one id without a screen opens the cart
 * through CartNavigator. onCreateView sets root and showSummary reads it later, so the view must
 * exist before a response is drawn.
 */
package com.android.laidianyi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalletix.a15405.R;
import app.zalletix.activity.IntegralActivity;
import app.zalletix.activity.MyFavorActivity;
import app.zalletix.activity.MyIncomeActivity;
import app.zalletix.activity.MyInfoActivity;
import app.zalletix.activity.MyOrdersActivity;
import app.zalletix.activity.ReimbursedListActivity;
import app.zalletix.activity.RobWelfareActivity;
import app.zalletix.activity.SystemMsgActivity;
import app.zalletix.activity.VouchersActivity;

import com.android.laidianyi.api.ApiClient;
import com.android.laidianyi.common.AppContext;
import com.android.laidianyi.model.NewCustomerMineInfoModel;
import com.android.laidianyi.response.CustomerMineAnalysis;
import com.android.laidianyi.util.CartNavigator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.u1city.module.common.JsonCallback;

import org.json.JSONObject;

/**
 * Member tab (MainActivity tab 3): the customer's summary and one entry per member screen.
 */
public class MemberFragment extends Fragment implements View.OnClickListener {

    /** Entries and the screens they open, in the same order; the last entry is the cart. */
    private static final int[] ENTRIES = {R.id.member_info_tv, R.id.member_favor_tv, R.id.member_order_tv,
            R.id.member_refund_tv, R.id.member_voucher_tv, R.id.member_rob_tv, R.id.member_point_tv,
            R.id.member_income_tv, R.id.member_msg_tv, R.id.member_cart_tv};
    /**
     * Holds one element fewer than ENTRIES, and index i of both arrays must name the same entry.
     * Adding or reordering an entry means editing both arrays and keeping the cart id last.
     */
    private static final Class<?>[] SCREENS = {MyInfoActivity.class, MyFavorActivity.class, MyOrdersActivity.class,
            ReimbursedListActivity.class, VouchersActivity.class, RobWelfareActivity.class, IntegralActivity.class,
            MyIncomeActivity.class, SystemMsgActivity.class};

    /**
     * Kept from onCreateView for showSummary, which looks up its text and image views in it.
     */
    private View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_member, container, false);
        // Every id in ENTRIES, the cart included, must exist in fragment_member; for a missing one
        // findViewById returns null and this call fails.
        for (int id : ENTRIES) {
            root.findViewById(id).setOnClickListener(this);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetched on every resume rather than once, so the summary is read again each time the tab
        // comes back.
        ApiClient.getInstance().getCustomerMine(AppContext.CustomerInfoHolder.getCustomerId(), new JsonCallback(this) {
            @Override
            public void onResult(JSONObject json) {
                // The response can arrive after the fragment has left its activity; in that case
                // the summary is dropped instead of drawn.
                if (getActivity() != null) {
                    showSummary(new CustomerMineAnalysis(json).getCustomerInfo());
                }
            }
        });
    }

    /**
     * Fills the header from one model. For example, points 120, coupons 2 and orders 5 give the
     * first line "积分 120  优惠券 2  订单 5", and the three waiting counts follow on a second line after
     * the newline.
     */
    private void showSummary(NewCustomerMineInfoModel info) {
        ((TextView) root.findViewById(R.id.member_nick_tv)).setText(info.getNickName());
        ((TextView) root.findViewById(R.id.member_summary_tv)).setText("积分 " + info.getPointNum() + "  优惠券 "
                + info.getUnUseCouponNum() + "  订单 " + info.getOrderCount() + "\n待付款 " + info.getWaitBuyerPayNum()
                + "  待发货 " + info.getWaitSellerSendGoodsNum() + "  待收货 " + info.getWaitBuyerConfirmGoodsNum());
        ((TextView) root.findViewById(R.id.member_msg_tv)).setText("系统消息（" + info.getUnReadSystemMsg() + "条未读）");
        // getLogo is the image address handed to the shared ImageLoader, which shows it in
        // member_logo_iv.
        ImageLoader.getInstance().displayImage(info.getLogo(), (ImageView) root.findViewById(R.id.member_logo_iv));
    }

    @Override
    public void onClick(View v) {
        // The loop stops at SCREENS.length, so the last ENTRIES id, member_cart_tv, never matches
        // and falls through to the cart call. A match returns at once, so only one screen opens.
        for (int i = 0; i < SCREENS.length; i++) {
            if (v.getId() == ENTRIES[i]) {
                startActivity(new Intent(getActivity(), SCREENS[i]));
                return;
            }
        }
        CartNavigator.openCart(getActivity());
    }
}
