/*
 * Shows a paged list of coupons the current customer can grab and lets the customer claim one.
 * onDataPrepare asks the API for 20 coupons at indexPage and hands the parsed result to the base
 * class's load callbacks, and onGetView styles each row by coupon type, claim code, usable
 * terminal and value. A tap on a row's button reaches robCoupon through onClick, which finds the
 * coupon by the position stored in the button's tag. Each claim reply updates that coupon's claim
 * code, redraws the list and sends the refresh broadcast, which reloads the list through
 * onReceiveBroadCast.
 */
package app.zalletix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.android.laidianyi.api.ApiClient;
import com.android.laidianyi.common.AppContext;
import com.android.laidianyi.model.CashCouponModel;
import com.android.laidianyi.response.CashCouponAnalysis;
import com.android.laidianyi.widget.VoucherDialog;
import com.android.volley.VolleyError;
import com.u1city.module.base.BaseAbsActivity;
import com.u1city.module.common.LogUtil;
import com.u1city.module.common.JsonResponse;
import com.u1city.module.common.JsonCallback;
import com.u1city.module.pulltorefresh.PullToRefreshListView;
import com.u1city.module.util.StringUtil;
import com.u1city.module.util.ToastUtil;
import com.u1city.module.util.ViewHolderUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * One click listener serves both the back button and every row's grab button, and onClick tells
 * them apart by view id.
 */
public class RobWelfareActivity extends BaseAbsActivity<PullToRefreshListView> implements View.OnClickListener {
    private static final String TAG = "RobWelfareActivity";

    /**
     * Set in initView and used by onGetView, so initView must run before any row is drawn.
     */
    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_simple_list_with_emptyview, R.layout.title_default);
        // The action is the one robCoupon broadcasts after every grab reply and after a network
        // error.
        setIntentFilter(new IntentFilter("ACTION_REFRESH_FOR_ROB_WELFARE"));
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        // After a grab the list is reloaded, so each row shows the coupon's state on the server.
        getData(true);
    }

    @Override
    public void initView() {
        super.initView();
        TextView tv = (TextView) findViewById(R.id.tv_title);
        tv.setText("抢福利");
        tv.setTextSize(20);
        findViewById(R.id.ibt_back).setOnClickListener(this);
        inflater = LayoutInflater.from(this);
        setFooterViewBgColor(R.color.white);
        initAdapter();
    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        CashCouponModel c = (CashCouponModel) adapter.getItem(position);
        // Rows are recycled, so every view below is set on each call and none keeps state from the
        // row it showed before.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.item_rob_welfare, null);

        View tempV = ViewHolderUtil.get(convertView, R.id.temp_v);

        // Only rows after the first show this view.
        tempV.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        TextView tvBtn = (TextView) ViewHolderUtil.get(convertView, R.id.title_btn_welfare_tv);
        // The tag is rewritten on each bind because a recycled button moves between positions, and
        // robCoupon reads it back as an Integer to find the model.
        tvBtn.setTag(position);
        tvBtn.setOnClickListener(this);
        TextView typeTv = (TextView) ViewHolderUtil.get(convertView, R.id.title_type_welfare_tv);
        TextView terminalTv = (TextView) ViewHolderUtil.get(convertView, R.id.title_online_welfare_tv);
        //红包改变背景颜色
        View bg_rl = ViewHolderUtil.get(convertView, R.id.rob_welfare_back_rl);
        // Only type 1 uses the red voucher look. Every other type is styled and labelled as 优惠券.
        // Each look is set in full, as a recycled row may have shown the other.
        if (c.getCouponType() == 1) {
            bg_rl.setBackgroundResource(R.drawable.img_voucher01);
            typeTv.setTextColor(Color.WHITE);
            StringUtil.setText(typeTv, "代金券");
            terminalTv.setTextColor(Color.WHITE);
            tvBtn.setBackgroundColor(Color.parseColor("#c62828"));
        } else {
            bg_rl.setBackgroundResource(R.drawable.img_vouchers02);
            typeTv.setTextColor(Color.parseColor("#9d5c01"));
            StringUtil.setText(typeTv, "优惠券");
            terminalTv.setTextColor(Color.parseColor("#9d5c01"));
            tvBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_comment_welfare_yelor));
        }

        // Codes 1 to 3 are received, sold out and expired, and each disables the button. Any other
        // code offers the grab on the type's button.
        if (c.getIsRecive() == 1) {
            tvBtn.setText("已抢券");
            tvBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.brand_join_bg_disabled));
        } else if (c.getIsRecive() == 2) {
            tvBtn.setText("抢光了");
            tvBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.brand_join_bg_disabled));
        } else if (c.getIsRecive() == 3) {
            tvBtn.setText("已失效");
            tvBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.brand_join_bg_disabled));
        } else {
            tvBtn.setText("立即抢");
        }
        // 0 线下购物使用 1 线上购物使用 其他线上线下通用
        if (c.getUseCouponTerminal() == 0) {
            StringUtil.setText(terminalTv, "线下购物使用");
        } else if (c.getUseCouponTerminal() == 1) {
            StringUtil.setText(terminalTv, "线上购物使用");
        } else {
            StringUtil.setText(terminalTv, "线上线下通用");
        }
        TextView valueTv = (TextView) ViewHolderUtil.get(convertView, R.id.couponValue_rob_welfare_tv);
        // Values from 101 to 9999 use size 55 text and values of 10000 or more use size 45. Each
        // size has its own top padding, and values of 100 or less get the layout's default back.
        if (c.getCouponValue() > 100 && c.getCouponValue() < 10000) {
            valueTv.setPadding(0, 30, 0, 0);
            valueTv.setTextSize(55);
        } else if (c.getCouponValue() >= 10000) {
            valueTv.setPadding(0, 35, 0, 0);
            valueTv.setTextSize(45);
        } else {
            valueTv.setPadding(0, 0, 0, 0);
            valueTv.setTextSize(36);
        }
        // Pattern "0" prints no fraction and rounds half-even, so 20.0 shows as "20" and 12.5 as
        // "12".
        DecimalFormat df = new DecimalFormat("0");
        String str = df.format(c.getCouponValue());

        valueTv.setText(str + "");

        TextView dateRangeTv = (TextView) ViewHolderUtil.get(convertView, R.id.remainNum_rob_welfare_tv);
        String sTime = c.getStartTime();
        String start = "";
        // Every dash becomes a dot, and a null start or one with no dash shows as an empty string.
        if (sTime != null && sTime.contains("-")) {
            start = sTime.replace("-", ".");
        }
        String eTime = c.getEndTime();
        String end = "";

        String nowTime = getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date endTime = null;
        Date nowDate = null;
        try {
            // A null end time leaves endTime null instead of throwing, and a parse failure is
            // printed and leaves the later date null, which skips the day count.
            endTime = eTime == null ? null : dateFormat.parse(eTime);
            nowDate = dateFormat.parse(nowTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (endTime != null && nowDate != null) {
            // The gap is whole days, cut toward zero before the sign is dropped.
            long day = Math.abs((endTime.getTime() - nowDate.getTime()) / (1000 * 60 * 60 * 24));
            if (day > 0) {
            }
        }
        if (eTime != null && eTime.contains("-")) {
            end = eTime.replace("-", ".");
        }
        // With both times missing the row shows just "-".
        dateRangeTv.setText(start + "-" + end);

        TextView titleTv = (TextView) ViewHolderUtil.get(convertView, R.id.title_rob_welfare_tv);
        titleTv.setText(c.getTitle());
        return convertView;
    }


    @Override
    protected void onDataPrepare(final boolean isRefresh) {
        // The customer id is sent as a string, with the current page index and a page size of 20.
        ApiClient.getInstance().getCouponList(AppContext.CustomerInfoHolder.getCustomerId() + "", indexPage, 20, new JsonCallback(this) {
            @Override
            public void onResult(JSONObject response) {
                LogUtil.debug(TAG, "response=" + response);
                //封装返回结果
                CashCouponAnalysis parser = new CashCouponAnalysis(response);
                if (parser.isSuccess()) {
                    // The coupons, the server's total and the refresh flag go to the base class,
                    // which fills the adapter.
                    executeOnLoadDataSuccess(parser.getCashCoupons(), parser.getTotal(), isRefresh);
                } else {
                    ToastUtil.showErrorToast(RobWelfareActivity.this);
                    // The load is closed here too, so the loading state ends even when nothing is
                    // added.
                    executeOnLoadFinish();
                }
            }

            @Override
            public void onError(VolleyError error) {
                LogUtil.debug(TAG, error.getMessage() + "");
                ToastUtil.showErrorToast(RobWelfareActivity.this);
                executeOnLoadFinish();
            }
        });
    }


    /**
     * The dialog's button closes the dialog and broadcasts ACTION_REFRESH_VOUCHERS; this
     * activity's own filter listens only for the rob welfare action.
     */
    private VoucherDialog.OnVoucherDialogClick onVoucherDialogClick = new VoucherDialog.OnVoucherDialogClick() {
        @Override
        public void toVouchers(VoucherDialog dialog) {
            dialog.dismiss();
            sendBroadcast(new Intent("ACTION_REFRESH_VOUCHERS"));
        }
    };

    //  领取优惠券
    public void robCoupon(View view) {
        // The position comes from the tag onGetView set on the tapped button.
        final int position = (Integer) view.getTag();
        final List models = adapter.getModels();
        final CashCouponModel cashCoupon = (CashCouponModel) models.get(position);
        setFirstLoading(true);
        startLoading();  //开启等待框
        // The coupon is claimed by its record id for the current customer.
        ApiClient.getInstance().receiveCoupon(AppContext.CustomerInfoHolder.getCustomerId(), cashCoupon.getRecordId(), new JsonCallback(this) {
            @Override
            public void onResult(JSONObject response) {
                LogUtil.info(TAG, "submitCoupon:" + response.toString());
                JsonResponse jResponse = new JsonResponse(response);
                if (jResponse.isSuccess()) {
                    ToastUtil.showToast(RobWelfareActivity.this, "抢福利成功~");
                    final VoucherDialog dialog = new VoucherDialog(RobWelfareActivity.this);
                    dialog.setOnVoucherDialogListener(onVoucherDialogClick);
                    // "%.0f" rounds half-up, so a value of 50.0 gives "50" and couponType becomes
                    // "50元".
                    String formatPrice = String.format("%.0f", cashCoupon.getCouponValue());
                    String couponType = formatPrice + "元";
                    // Type 3 appends 优惠券 and type 1 appends 代金券; any other type keeps just the
                    // amount, and its confirm text below stays empty.
                    if (cashCoupon.getCouponType() == 3) {
                        couponType = couponType + "优惠券";
                    } else if (cashCoupon.getCouponType() == 1) {
                        couponType = couponType + "代金券";
                    }
                    String couponToast = "";
                    if (cashCoupon.getCouponType() == 3) {
                        couponToast = "查看优惠券";
                    } else if (cashCoupon.getCouponType() == 1) {
                        couponToast = "查看代金券";
                    }
                    // "恭喜您成功领取" is 7 characters, so the range covers exactly couponType; for
                    // "50元代金券", 6 characters long, that is 7 to 13.
                    dialog.setContentText(StringUtil.highlightRange("恭喜您成功领取" + couponType + "一张，凭此券可在指定的门店中消费。", "#f94d4d", 7, 7 + couponType.length()));
                    // The 3 matches the length of the "券号：" prefix, so the colouring starts at the
                    // code itself.
                    dialog.setNumText(StringUtil.highlight("券号：" + cashCoupon.getCouponCode(), "#f94d4d", 3));
                    dialog.setConfirmText(couponToast);
                    dialog.show();
                } else {
                    //领取异常--根据status进行判断
                    if (jResponse.isAlreadyReceived()) {
                        // Setting the code on the model lets the redraw below disable the button
                        // without waiting for the reload.
                        cashCoupon.setIsRecive(1);
                        ToastUtil.showToast(RobWelfareActivity.this, "抢福利成功~");
                    } else if (jResponse.getStatus().equals("2")) { //已领取完了-
                        cashCoupon.setIsRecive(2);
                        ToastUtil.showToast(RobWelfareActivity.this, "您来晚了，福利已被抢完了");
                    } else if (jResponse.getStatus().equals("3")) {// 已失效了
                        cashCoupon.setIsRecive(3);
                        ToastUtil.showToast(RobWelfareActivity.this, "您来晚了，优惠礼券信息已失效了~");
                    } else {
                        ToastUtil.showToast(RobWelfareActivity.this, "您未抢到券哦!");
                    }
                }
                adapter.addData(models);
                adapter.notifyDataSetChanged();
                // Sent after every reply, so onReceiveBroadCast reloads the list and the server's
                // state replaces the locally set code.
                Intent intent = new Intent("ACTION_REFRESH_FOR_ROB_WELFARE");
                sendBroadcast(intent);
            }

            @Override
            public void onError(VolleyError error) {
                // A failed request also triggers the reload, so the rows show the server's state
                // after a network error.
                Intent intent = new Intent("ACTION_REFRESH_FOR_ROB_WELFARE");
                sendBroadcast(intent);
                ToastUtil.showToast(RobWelfareActivity.this, "网络异常，请稍后再试~");
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending API requests tied to this activity are cancelled once it is destroyed.
        ApiClient.getInstance().cancelRequests(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // onDataPrepare and robCoupon read the customer id from this holder, so it is refreshed
        // when it is missing.
        if (AppContext.CustomerInfoHolder == null)
            AppContext.refreshCustomerInfo(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 11 reloads the list; every other result is ignored.
        if (resultCode == 11) {
            getData(true);
        }
    }

    /**
     * Both strings are parsed as yyyy-MM-dd, so a string in any other form throws ParseException
     * to the caller. The gap is counted in whole days cut toward zero, made positive, and reported
     * as at least three days or less.
     */
    public static void dateCompare(String firstDate, String secondDate) throws Exception {
        // 比较两个日期字符串相差是否达到三天
        Date date1;
        Date date2;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        date1 = sdf.parse(firstDate);
        date2 = sdf.parse(secondDate);
        long diff = date1.getTime() - date2.getTime();
        long days = Math.abs(diff / (1000 * 60 * 60 * 24));
        if (days >= 3) {
            System.out.println("大于三天");
        } else {
            System.out.println("小于三天");
        }
    }

    /**
     * 获取当前日期
     */
    private String getTime() {
        // Uses the same yyyy-MM-dd pattern that onGetView parses with, so today's string always
        // parses back.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        String time = format.format(date);
        return time;
    }

    @Override
    public void onClick(View v) {
        // Only the grab button and the back button are handled; clicks from any other view do
        // nothing.
        switch (v.getId()) {
            case R.id.title_btn_welfare_tv:
                robCoupon(v);
                break;
            case R.id.ibt_back:
                finishAnimation();
                break;
        }
    }
}
