/*
 * Shows one order's detail screen and the actions allowed on it: paying, cancelling, applying for
 * a refund or return, and opening logistics or refund and return progress. The order comes either
 * as a serialized intent extra or from an ApiClient fetch by id. initData then calls prepareData,
 * which derives the show* flags and may start logistics and refund-account requests, and then
 * setDataToView, which fills each section from those flags. prepareData must run before
 * setDataToView because the sections read the flags it sets. Cancelling, broadcasts and
 * child-activity results re-render either by changing the order in place and calling initData
 * again, or by refetching through OrderFetchCallback.
 */
package app.zalletix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.android.laidianyi.adapter.OrderGoodsAdapter;
import com.android.laidianyi.api.ApiClient;
import com.android.laidianyi.common.AppContext;
import com.android.laidianyi.common.RefreshTracker;
import com.android.laidianyi.helper.OrderPriceHelper;
import com.android.laidianyi.helper.OrderStatusHelper;
import com.android.laidianyi.helper.RefundAccountHelper;
import com.android.laidianyi.model.ExpressInfoModel;
import com.android.laidianyi.model.OrderCouponModel;
import com.android.laidianyi.model.OrderGoodsModel;
import com.android.laidianyi.model.OrderModel;
import com.android.laidianyi.model.RefundAccountModel;
import com.android.laidianyi.widget.ConfirmDialog;
import com.u1city.module.base.BaseActivity;
import com.u1city.module.common.JsonCallback;
import com.u1city.module.common.JsonParser;
import com.u1city.module.common.JsonResponse;
import com.u1city.module.common.LogUtil;
import com.u1city.module.util.CollectionUtil;
import com.u1city.module.util.FastClickAvoider;
import com.u1city.module.util.NumberUtil;
import com.u1city.module.util.PreferenceUtil;
import com.u1city.module.util.ScreenUtil;
import com.u1city.module.util.StringUtil;
import com.u1city.module.util.ToastUtil;
import com.u1city.module.util.ViewHolderUtil;
import com.u1city.module.widget.ExactlyListView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;

/**
 * The activity is the single click listener for every tappable row and button it wires up, and
 * onClick tells them apart by view id.
 */
public class OrderDetailActivity extends BaseActivity implements OnClickListener {

    /**
     * This comes from the intent or a fetch. OrderFetchCallback replaces it whole when the reply
     * holds an order, while the cancel callback and the "to send" broadcast change it in place.
     */
    private OrderModel order;

    // 主要信息
    private TextView noticeTv;
    private TextView statusTv;
    private TextView numTv;
    private TextView timeTv;

    // 收货人信息
    private RelativeLayout receiverRl;
    private TextView receiverNameTv;
    private TextView receiverPhoneTv;
    private TextView receiverAddressTv;
    private LinearLayout idCardLl;
    private TextView realNameTv;
    private TextView cardNoTv;

    // 物流信息
    private RelativeLayout logisticsRl;
    private TextView logisticsDesTv;
    private TextView logisticsTimeTv;

    // 商品信息
    private TextView goodsNumTv;
    private TextView carrigeTv;
    private TextView paymentTv;
    private TextView walletTv;
    private ExactlyListView goodsMessageElv;
    private TextView couponReduceDesTv;
    private TextView couponReduceTv;
    private TextView messageNameTv;
    private TextView totalGoodsPriceTv;
    private TextView totalGoodsPriceDesTv;
    private TextView priceRemoveTv;
    private TextView priceRemoveDesTv;
    private View totalBorderView;

    // 支付及订单操作信息
    private RelativeLayout payRl;
    private TextView payTv;
    private TextView priceTv;
    private TextView actionBtn;
    /**
     * These three action flags are recomputed by prepareData on every render. They pick both the
     * label of the bottom action button and the branch onClick takes when it is tapped, so the two
     * always agree.
     */
    private boolean showCancelAction = false;
    private boolean showRejectAction = false;
    private boolean showRefundAction = false;

    // 领取积分和优惠券信息
    private RelativeLayout integrationRl;
    private TextView integrationTv;
    private TextView integrationDesTv;
    private View couponBorderView;
    private LinearLayout couponLl;
    private LinearLayout couponTextLl;
    private TextView couponTv;
    private ExactlyListView couponElv;
    private View integrationNoticeTv;
    private View finalBorderView;
    /**
     * Set by prepareData only when the order has a non-null, non-empty coupon list, which lets
     * initGainView index the array without a null check.
     */
    private boolean showCouponList = false;

    // 退款信息
    private LinearLayout refundLl;
    /**
     * A reject record takes precedence: prepareData clears showRefundRecord whenever
     * showRejectRecord is set, so at most one progress row is visible.
     */
    private boolean showRejectRecord = false;
    private boolean showRefundRecord = false;
    private TextView refundTv;

    // 取消订单信息
    private RelativeLayout cancelRl;
    private TextView cancelNoticeTv;
    private TextView cancelDetailTv;

    // 退货信息
    private LinearLayout rejectLl;
    private TextView rejectTv;

    /**
     * Created in initView and used only by CouponAdapter to inflate coupon rows.
     */
    private LayoutInflater inflater;

    private ConfirmDialog cancelOrderDialog;

    /**
     * Formats doubles with exactly two decimals, so 12.5 becomes "12.50" and 3 becomes "3.00".
     */
    private DecimalFormat df = new DecimalFormat("0.00");

    /**
     * Guards the bottom action button against repeated taps starting several cancel dialogs or
     * apply screens.
     */
    private FastClickAvoider fastClickAvoider = new FastClickAvoider();
    private ScrollView orderDetailSv;

    /**
     * Read again from the intent on every initData call; when true, the refund and return records
     * and the refund and reject actions are all suppressed.
     */
    private boolean isFromReFundOrder = false;
    /**
     * Set from the refund-account reply and reset to false on each refresh; it drives the failed
     * mixed-payment panel in showImproveAccount.
     */
    private boolean hasToImproveAccount = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_order_detail,
                R.layout.title_default);
    }

    /**
     * Handles the two actions registered in initView. A successful refund application refetches
     * the whole order, while the "to send" action only sets status 3 locally and re-renders
     * through initData without a network call.
     */
    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        super.onReceiveBroadCast(context, intent);

        String action = intent.getAction();
        if ("ORDER_REFUND_APPLY_SUCCESS".equals(action)) {
            refreshOrderDetail();
        } else if ("ACTION_CHANGE_ORDER_TO_SEND".equals(action)) {
            order.setOrderStatus(3);
            initData();
        }
    }

    /**
     * Shows or hides the failed mixed-payment panel and its "continue" button. The amount shown is
     * the payment minus the balance part: a payment of "100.00" with accountAmount 30 shows 70.00.
     * Offset 6 is the length of the label before the ￥ sign.
     */
    private void showImproveAccount() {
        findViewById(R.id.activity_order_detail_mix_pay_failed_tv).setVisibility(hasToImproveAccount ? View.VISIBLE : View.GONE);
        findViewById(R.id.activity_order_detail_fail_pay_rl).setVisibility(hasToImproveAccount ? View.VISIBLE : View.GONE);
        TextView payForFailTv = (TextView) findViewById(R.id.activity_order_detail_fail_pay_price_tv);
        double paidAmount = NumberUtil.toDouble(order.getPayment()) - order.getAccountAmount();
        payForFailTv.setText(StringUtil.highlight("已支付金额：￥" + df.format(paidAmount), "#f25d56", 6));
        findViewById(R.id.activity_order_detail_fail_pay_action_tv).setOnClickListener(this);
        // && binds tighter than ||, so this reads as cancel, or (refund or reject on a
        // non-integral order), or improve-account. It adds 80dp of bottom padding so the fixed
        // bottom bar does not cover the end of the content.
        if (showCancelAction || (showRefundAction || showRejectAction) && !order.isIntegralOrder()  || hasToImproveAccount) {
            findViewById(R.id.activity_order_detail_ll).setPadding(0, 0, 0, ScreenUtil.dpToPx(this, 80));
        } else {
            findViewById(R.id.activity_order_detail_ll).setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Starts a refetch of the current order by its tid and Taobao flag, then hides the
     * failed-payment panel at once. The reply is handled in OrderFetchCallback, and its
     * prepareData may request the refund account again and show the panel.
     */
    private void refreshOrderDetail() {

        startLoading();
        // Without a customer holder no request is sent, but the loading state has already been
        // started and the panel is still reset.
        if (null != AppContext.CustomerInfoHolder) {

            OrderFetchCallback callback = new OrderFetchCallback(this);
            ApiClient.getInstance().getOrderDetail(AppContext.CustomerInfoHolder.getCustomerId() + "",
                    order.getTid(), order.getIsTabaoOrder() + "", callback);
        }
        hasToImproveAccount = false;
        showImproveAccount();

    }

    /**
     * Registers the broadcast filter for the actions handled in onReceiveBroadCast, binds the
     * title and the fixed views, and creates the inflater that CouponAdapter needs.
     */
    @Override
    public void initView() {
        super.initView();

        IntentFilter intentFilter = new IntentFilter(
                "ORDER_REFUND_APPLY_SUCCESS");
        intentFilter.addAction("ACTION_CHANGE_ORDER_TO_SEND");
        setIntentFilter(intentFilter);

        initTitle();

        initMainViews();

        inflater = LayoutInflater.from(this);

    }

    /**
     * Shows the refund progress row when showRefundRecord is set. When it is not opened from a
     * refund order, the row gets a right arrow and opens RefundOrderDetailActivity through
     * onClick.
     */
    private void initReFundView() {
        refundLl = (LinearLayout) findViewById(R.id.activity_order_detail_refund_ll);
        if (showRefundRecord) {
            refundTv = (TextView) findViewById(R.id.activity_order_detail_refund_tv);
            refundTv.setText("退款进度："
                    + OrderStatusHelper.getRefundStatusText(order.getRefundStatus()));
            refundLl.setVisibility(View.VISIBLE);
            if (isFromReFundOrder) {
                refundTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                refundLl.setClickable(false);
            } else {
                refundTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right, 0);
                refundLl.setOnClickListener(this);
            }
        } else {
            refundLl.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the return progress row when showRejectRecord is set. Tapping it opens
     * ReimbursedGoodsDetailsActivity through onClick.
     */
    private void initRejectView() {
        rejectLl = (LinearLayout) findViewById(R.id.activity_order_detail_reject_ll);
        if (showRejectRecord) {
            rejectTv = (TextView) findViewById(R.id.activity_order_detail_reject_tv);
            rejectTv.setText("退货进度："
                    + OrderStatusHelper.getReturnGoodsStatusText(order.getReturnGoodsStatus()));
            rejectLl.setVisibility(View.VISIBLE);
            rejectLl.setOnClickListener(this);
        } else {
            rejectLl.setVisibility(View.GONE);
        }
    }

    /**
     * Renders the points and coupon gain section. The shared notice and final border show if
     * either part exists, and the border between the two parts shows only when both exist.
     */
    private void initGainView() {

        boolean showIntegration = order.getIntegralNum() > 0;

        LogUtil.debug(TAG, "shouldShowIntegration:" + showIntegration + " -- showCouponList:" + showCouponList);

        // 积分数量
        integrationRl = (RelativeLayout) findViewById(R.id.activity_order_detail_integration_rl);
        if (showIntegration) {

            integrationTv = (TextView) findViewById(R.id.activity_order_detail_integration_tv);
            integrationDesTv = (TextView) findViewById(R.id.activity_order_detail_integration_description_tv);

            integrationTv.setText(order.getIntegralNum() + "");
            // Offset 4 is the length of the "预计积分" label, so the highlight starts at the
            // parenthesised delivery-delay note.
            integrationDesTv.setText(StringUtil.highlight("预计积分（发货"
                    + order.getIntegralDay() + "天后发放）", "#999999", 4));

            integrationRl.setVisibility(View.VISIBLE);
        } else {
            integrationRl.setVisibility(View.GONE);
        }

        integrationNoticeTv = findViewById(R.id.activity_order_detail_integration_notice_tv);
        finalBorderView = findViewById(R.id.activity_order_detail_final_border_view);
        if (showIntegration || showCouponList) {
            integrationNoticeTv.setVisibility(View.VISIBLE);
            finalBorderView.setVisibility(View.VISIBLE);
        } else {
            integrationNoticeTv.setVisibility(View.GONE);
            finalBorderView.setVisibility(View.GONE);
        }

        couponBorderView = findViewById(R.id.activity_order_detail_get_coupon_border_view);
        if (showIntegration && showCouponList) {
            couponBorderView.setVisibility(View.VISIBLE);
        } else {
            couponBorderView.setVisibility(View.GONE);
        }

        // 优惠券
        couponLl = (LinearLayout) findViewById(R.id.activity_order_detail_get_coupon_ll);
        couponTextLl = (LinearLayout) findViewById(R.id.activity_order_detail_get_coupon_text_ll);
        couponTv = (TextView) findViewById(R.id.activity_order_detail_get_coupon_tv);
        couponElv = (ExactlyListView) findViewById(R.id.activity_order_detail_get_coupon_elv);
        // The expandable list always starts collapsed, and tapping the text row toggles it in
        // onClick.
        couponElv.setVisibility(View.GONE);

        // The first coupon's name goes into couponTv and the rest go into the list: with 3 coupons
        // the text shows coupon 0 and CouponAdapter shows coupons 1 and 2. The down arrow and the
        // click handler appear only when there is more than one coupon.
        if (showCouponList) {
            couponLl.setVisibility(View.VISIBLE);
            // 优惠券列表
            OrderCouponModel[] couponModelArray = order.getCouponList();
            if (couponModelArray.length > 0) {
                couponElv.setAdapter(new CouponAdapter(couponModelArray));
                StringUtil.setText(couponTv, couponModelArray[0].getCouponName());
            }
            if (couponModelArray.length > 1) {
                couponTv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.ic_arrow_down, 0);
                couponTextLl.setOnClickListener(this);
            } else {
                couponTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                couponTextLl.setClickable(false);
            }
        } else {
            couponLl.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the fixed bottom bar. Cancel takes priority and also shows the pay button and the
     * paid price. Refund and return labels apply only to non-integral orders. Otherwise the bar is
     * hidden and the bottom padding is removed.
     */
    private void initPaymentAndActionView() {
        payRl = (RelativeLayout) findViewById(R.id.activity_order_detail_pay_rl);
        actionBtn = (TextView) findViewById(R.id.activity_order_detail_action_tv);

        payTv = (TextView) findViewById(R.id.activity_order_detail_pay_tv);
        priceTv = (TextView) findViewById(R.id.activity_order_detail_price_tv);

        if (showCancelAction || (showRefundAction || showRejectAction) && !order.isIntegralOrder() ) {

            payRl.setVisibility(View.VISIBLE);
            actionBtn.setVisibility(View.VISIBLE);

            findViewById(R.id.activity_order_detail_ll).setPadding(0, 0, 0,
                    ScreenUtil.dpToPx(this, 80));

            if (showCancelAction) {
                payTv.setVisibility(View.VISIBLE);
            } else {
                payTv.setVisibility(View.GONE);
                // Clears any price text left from an earlier render in which cancelling was
                // allowed.
                priceTv.setText("");
            }

            if (showCancelAction) {
                actionBtn.setText("取消订单");
                String priceStr = "实付款：￥" + order.getPayment();

                SpannableStringBuilder tempSpbStringBuilder = StringUtil.highlight(priceStr,
                        "#f25d56", 4);

                // The style runs from offset 4, the ￥ sign after the four-character label, to the
                // end of the string, so it covers the whole amount.
                SpannableStringBuilder spbStringBuilder = StringUtil.styleRange(
                        tempSpbStringBuilder, 4, priceStr.length());

                priceTv.setText(spbStringBuilder);
                payTv.setOnClickListener(this);
            } else if (showRefundAction && !order.isIntegralOrder()) {
                actionBtn.setText("申请退款");
            } else if (showRejectAction && !order.isIntegralOrder()) {
                actionBtn.setText("申请退货");
            }
            actionBtn.setOnClickListener(this);
        } else {
            payRl.setVisibility(View.GONE);
            actionBtn.setVisibility(View.GONE);

            findViewById(R.id.activity_order_detail_ll).setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Fills the header and receiver rows. Without an order it returns and leaves these views
     * untouched.
     */
    private void setMainData() {
        if (null == order) {
            return;
        }

        // 设置淘宝订单提示
        if (order.getIsTabaoOrder() == 1) {
            noticeTv.setVisibility(View.VISIBLE);
        } else {
            noticeTv.setVisibility(View.GONE);
        }

        // 设置订单状态
        String status = OrderStatusHelper.getStatusText(order);
        String statusTemp = "订单状态：" + status;

        SpannableStringBuilder spbStringBuilder = StringUtil.highlight(statusTemp, "#444444", 5);

        statusTv.setText(spbStringBuilder);

        // 设置订单编号
        String taobaoTradeId = order.getTaobaoTradeId();
        if (StringUtil.isEmpty(taobaoTradeId)) {
            taobaoTradeId = "";
        }

        if (order.getIsTabaoOrder() == 1) {
            String taobaoIdTemp = "淘宝订单编号：" + taobaoTradeId;

            SpannableStringBuilder taobaoSpbStringBuilder = StringUtil.highlight(taobaoIdTemp,
                    "#444444", 7);

            numTv.setText(taobaoSpbStringBuilder);
        } else {
            String orderIdTemp = "订单编号：" + taobaoTradeId;
            SpannableStringBuilder orderIdStringBuilder = StringUtil.highlight(orderIdTemp,
                    "#444444", 5);

            numTv.setText(orderIdStringBuilder);
        }
        // 设置下单时间
        String dateTime = order.getCreateDate();
        if (StringUtil.isEmpty(dateTime)) {
            dateTime = "";
        }

        if (order.isIntegralOrder()) {
            timeTv.setText("兑换时间：" + dateTime);
        } else {
            timeTv.setText("下单时间：" + dateTime);
        }

        // 收货信息
        receiverRl.setVisibility(View.VISIBLE);

        // Name and address are set only when non-empty, so an empty value leaves the text from an
        // earlier render. The phone is always set.
        if (!StringUtil.isEmpty(order.getReceiverName())) {
            StringUtil.setText(receiverNameTv, order.getReceiverName());
        }

        StringUtil.setText(receiverPhoneTv, order.getReceiverMobile());

        if (!StringUtil.isEmpty(order.getReceiverAddress())) {
            StringUtil.setText(receiverAddressTv, order.getReceiverAddress());
        }

    }

    /**
     * Fills the goods section: savings, item count, goods total, coupon discount, carriage, paid
     * amount with its balance part, and the goods list adapter.
     */
    private void initGoodsView() {
        // 节省金额
        boolean moreThanZero = NumberUtil.toDouble(order.getReduceMoney()) > 0;
        if (moreThanZero) {
            totalBorderView.setVisibility(View.VISIBLE);
            priceRemoveDesTv.setVisibility(View.VISIBLE);
            priceRemoveTv.setVisibility(View.VISIBLE);

            String price = order.getReduceMoney();
            String priceDesStr = "共为您节省了" + price + "元";

            // The highlight range covers exactly the amount after the six-character label: for
            // "12.50" it is 6 to 11.
            SpannableStringBuilder spbStringBuilder = StringUtil.highlightRange(priceDesStr,
                    "#f25d56", 6, 6 + price.length());

            priceRemoveTv.setText(spbStringBuilder);

        } else {

            totalBorderView.setVisibility(View.GONE);
            priceRemoveDesTv.setVisibility(View.GONE);
            priceRemoveTv.setVisibility(View.GONE);

        }

        // 商品数量
        goodsNumTv.setText("共" + order.getTotalItemNum() + "件商品");

        // Integral orders hide the money total. Other orders show the sum that OrderPriceHelper
        // computes over the item list, formatted to two decimals.
        if (order.isIntegralOrder()) {
            messageNameTv.setText("积分商品");
            totalGoodsPriceTv.setVisibility(View.GONE);
            totalGoodsPriceDesTv.setVisibility(View.GONE);
        } else {
            messageNameTv.setText("商品信息");
            totalGoodsPriceTv.setText("￥" + df.format(OrderPriceHelper.getTotalPrice(order.getItemList())));
            totalGoodsPriceTv.setVisibility(View.VISIBLE);
            totalGoodsPriceDesTv.setVisibility(View.VISIBLE);
        }

        LogUtil.debug(TAG, "use coupon:" + order.hasUseCoupon() + " -- coupon Value:" + order.getCouponValue());
        // 优惠金额
        boolean couponCheck = order.hasUseCoupon() && NumberUtil.toDouble(order.getCouponValue()) > 0;
        if (couponCheck) {
            couponReduceDesTv.setVisibility(View.VISIBLE);
            couponReduceTv.setVisibility(View.VISIBLE);
            StringUtil.setText(couponReduceDesTv, OrderStatusHelper.getCouponTypeText(order.getCouponType()));
            couponReduceTv.setText("-￥" + order.getCouponValue());
        } else {
            couponReduceDesTv.setVisibility(View.GONE);
            couponReduceTv.setVisibility(View.GONE);
        }

        // 运费
        if (NumberUtil.toDouble(order.getTransportAmount()) > 0) {
            carrigeTv.setText("￥" + order.getTransportAmount());
            carrigeTv.setTextColor(0xfff25d56);
        } else {
            carrigeTv.setTextColor(0xff444444);
            carrigeTv.setText("免运费");
        }

        // 支付款

        String paymentTemp = "实付款：￥" + order.getPayment();
        SpannableStringBuilder spbStringBuilder = StringUtil.highlight(paymentTemp, "#f25d56", 4);
        paymentTv.setText(spbStringBuilder);

        // The balance part is shown only when it is positive, and it is formatted with df, so 30.0
        // prints as "30.00".
        if (order.getAccountAmount() > 0) {
            walletTv.setVisibility(View.VISIBLE);
            walletTv.setText("(含余额支付：￥" + df.format(order.getAccountAmount()) + ")");
        } else {
            walletTv.setVisibility(View.GONE);
        }

        // 商品列表
        OrderGoodsAdapter adapter = new OrderGoodsAdapter(this);
        adapter.setOrderGoodsModels(order.getItemList(), 0);
        adapter.setGoodsIntegration(order.getIntegralOrderNum());
        adapter.setIntegrationGoods(order.isIntegralOrder());
        goodsMessageElv.setAdapter(adapter);

    }

    /**
     * Binds the views that every render reuses. The conditional sections look up their own views
     * when they are rendered.
     */
    private void initMainViews() {
        // 主要信息
        noticeTv = (TextView) findViewById(R.id.activity_order_detail_notice_tv);
        statusTv = (TextView) findViewById(R.id.activity_order_detail_status_tv);
        numTv = (TextView) findViewById(R.id.activity_order_detail_num_tv);
        timeTv = (TextView) findViewById(R.id.activity_order_detail_time_tv);

        // 收货人信息
        receiverRl = (RelativeLayout) findViewById(R.id.activity_order_detail_receiver_rl);
        receiverNameTv = (TextView) findViewById(R.id.activity_order_detail_receiver_tv);
        receiverPhoneTv = (TextView) findViewById(R.id.activity_order_detail_receiver_phone_tv);
        receiverAddressTv = (TextView) findViewById(R.id.activity_order_detail_receiver_address_tv);
        idCardLl = (LinearLayout) findViewById(R.id.activity_order_detail_receiver_idcard_ll);
        realNameTv = (TextView) findViewById(R.id.activity_order_detail_receiver_idcard_name_tv);
        cardNoTv = (TextView) findViewById(R.id.activity_order_detail_receiver_idcard_tv);

        // 商品
        goodsNumTv = (TextView) findViewById(R.id.activity_order_detail_goods_num_tv);
        carrigeTv = (TextView) findViewById(R.id.activity_order_detail_carriage_tv);
        paymentTv = (TextView) findViewById(R.id.activity_order_detail_payment_tv);
        walletTv = (TextView) findViewById(R.id.activity_order_detail_wallet_tv);
        totalGoodsPriceTv = (TextView) findViewById(R.id.activity_order_detail_total_tv);
        totalGoodsPriceDesTv = (TextView) findViewById(R.id.activity_order_detail_total_description_tv);
        goodsMessageElv = (ExactlyListView) findViewById(R.id.activity_order_detail_goods_message_elv);
        couponReduceDesTv = (TextView) findViewById(R.id.activity_order_detail_coupon_reduce_description_tv);
        couponReduceTv = (TextView) findViewById(R.id.activity_order_detail_coupon_reduce_tv);
        messageNameTv = (TextView) findViewById(R.id.activity_order_detail_goods_message_name_tv);
        totalBorderView = findViewById(R.id.activity_order_detail_total_border_view);
        priceRemoveTv = (TextView) findViewById(R.id.activity_order_detail_price_remove_tv);
        priceRemoveDesTv = (TextView) findViewById(R.id.activity_order_detail_price_remove_des_tv);

        orderDetailSv = (ScrollView) findViewById(R.id.activity_order_detail_sv);

    }

    /**
     * Treats the first entry of the reply list as the latest logistics record and shows it in a
     * row that opens LogisticsDetailActivity when tapped.
     */
    protected void initExpressView(List<ExpressInfoModel> list) {
        ExpressInfoModel model = list.get(0);
        if (model != null) {
            // 最新物流信息
            logisticsRl = (RelativeLayout) findViewById(R.id.activity_order_detail_logistics_rl);
            logisticsDesTv = (TextView) findViewById(R.id.layout_logistics_item_des_tv);
            logisticsTimeTv = (TextView) findViewById(R.id.layout_logistics_item_time_tv);

            logisticsRl.setVisibility(View.VISIBLE);

            StringUtil.setText(logisticsDesTv, model.getExpressInfo());
            StringUtil.setText(logisticsTimeTv, model.getExpressTime());

            logisticsRl.setOnClickListener(this);
        } else {

            logisticsRl.setVisibility(View.GONE);
        }
    }

    private void initTitle() {
        TextView titleTV = (TextView) findViewById(R.id.tv_title);
        titleTV.setText("订单详情");
        titleTV.setTextSize(20);

        findViewById(R.id.ibt_back).setOnClickListener(this);
    }

    /**
     * Reads the order from the intent only while none is held, so later calls from the cancel
     * callback or the "to send" broadcast keep their in-place status changes. Without an order it
     * fetches by the "orderId" and "orderType" extras; if either is empty or there is no customer
     * holder, nothing is rendered.
     */
    @Override
    public void initData() {
        if (order == null) {
            order = (OrderModel) getIntent().getSerializableExtra("model_order");
        }

        // 是否从退单来的
        isFromReFundOrder = getIntent().getBooleanExtra("IS_FROM_REFUND_ORDER", false);

        // The logistics request runs inside prepareData's own loading state, so its callback shows
        // no loading of its own.
        getExpressCallback.setShowLoading(false);

        if (order != null) {
            prepareData();
            setDataToView();

        } else {
            String orderId = getIntent().getStringExtra("orderId"); // 订单id
            String isTaoBaoOrder = getIntent().getStringExtra("orderType"); // 订单类型

            if (!StringUtil.isEmpty(orderId) && !StringUtil.isEmpty(isTaoBaoOrder)) {
                if (null != AppContext.CustomerInfoHolder) {

                    OrderFetchCallback callback = new OrderFetchCallback(this);
                    ApiClient.getInstance().getOrderDetail(AppContext.CustomerInfoHolder.getCustomerId() + "",
                            orderId, isTaoBaoOrder, callback);
                }
            }
        }
    }

    /**
     * Returns true only when the order has at least one item and every item is fully returned (num
     * minus returnNum is 0 or less). Items of (2 num, 2 returned) and (1, 0) give false because
     * one unit is left. A null order or a missing or empty item list also gives false.
     */
    private boolean hasNothingToReject() {
        boolean isReturned = false;
        if (null != order) {
            if (null != order.getItemList() && order.getItemList().length > 0) {
                isReturned = true;
                OrderGoodsModel[] orderGoodsModels = order.getItemList();
                for (int i = 0; i < orderGoodsModels.length; i++) {
                    OrderGoodsModel orderGoodsModel = orderGoodsModels[i];
                    if (orderGoodsModel.getNum() - orderGoodsModel.getReturnNum() > 0) {
                        isReturned = false;
                    }
                }
            }
        }
        return isReturned;
    }

    /**
     * Derives every show* flag from the order's status, Taobao flag and records. It also starts
     * the logistics request when an express name and number exist, and the refund-account lookup
     * when the order was cancelled because the balance payment failed. Statuses 1, 3 and 5 enable
     * cancel, refund and return respectively, and Taobao orders get no actions.
     */
    private void prepareData() {
        showCouponList = order.getCouponList() != null
                && order.getCouponList().length > 0;
        showRejectRecord = OrderStatusHelper.hasRejectRecord(order) && !isFromReFundOrder;
        showRefundRecord = OrderStatusHelper.hasRefundRecord(order) && !showRejectRecord
                && !isFromReFundOrder;

        showCancelAction = order.getIsTabaoOrder() != 1
                && order.getOrderStatus() == 1;
        showRejectAction = order.getIsTabaoOrder() != 1
                && order.getOrderStatus() == 5 && !hasNothingToReject() && !isFromReFundOrder;
        // A refund can be requested only while no refund record exists, which prevents a second
        // application for the same order.
        showRefundAction = order.getIsTabaoOrder() != 1
                && order.getOrderStatus() == 3
                && !OrderStatusHelper.hasRefundRecord(order) && !isFromReFundOrder;

        // 有快递信息的非淘宝订单，加载物流信息
        if (!StringUtil.isEmpty(order.getExpressName())
                && !StringUtil.isEmpty(order.getExpressNo())
                && order.getIsTabaoOrder() != 1) {

            // The express name and number rows and their border stay hidden until the logistics
            // reply arrives, and getExpressCallback then decides whether to show them.
            setFirstLoading(true);
            startLoading();

            // Unlike refreshOrderDetail, this reads CustomerInfoHolder without a null check.
            int customerId = AppContext.CustomerInfoHolder.getCustomerId();
            String orderId = order.getTid();

            findViewById(R.id.activity_order_detail_express_from_tv)
                    .setVisibility(View.GONE);
            findViewById(R.id.activity_order_detail_express_num_tv)
                    .setVisibility(View.GONE);
            findViewById(R.id.activity_order_detail_message_border_view)
                    .setVisibility(View.GONE);

            ApiClient.getInstance().getExpressList(customerId, orderId, getExpressCallback);
        }

        if (order.isOrderCancleByPayAccountFail()) {
            getRefundAccountById(order.getMoneyId());
        }
    }

    /**
     * Looks up the refund account with type 1 and the order's money id. The reply decides, through
     * RefundAccountHelper, whether the failed-payment panel is shown. An error leaves
     * hasToImproveAccount as it was.
     */
    private void getRefundAccountById(String moneyId) {
        int type = 1;
        ApiClient.getInstance().getRefundAccount(order.getCustomerId(), type, moneyId, new JsonCallback(this) {
            @Override
            public void onResult(JsonResponse jsonResponse) {
                RefundAccountModel model = new JsonParser<RefundAccountModel>()
                        .fromJson(jsonResponse.getResult(), RefundAccountModel.class);
                hasToImproveAccount = RefundAccountHelper.needImproveAccount(model);
                showImproveAccount();
            }

            @Override
            public void onError(int errorType) {

            }
        });
    }

    /**
     * Renders every section in a fixed order from the flags set by prepareData. The scroll reset
     * is posted 200 ms later so it runs after the new content has been laid out, not before.
     */
    private void setDataToView() {
        setMainData();
        initGoodsView();
        initIdCardView();

        initPaymentAndActionView();

        initGainView();

        initRejectView();
        initReFundView();

        initCancelView();

        // 延迟滚动到页面顶部
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                orderDetailSv.scrollTo(0, 0);
            }
        }, 200);
    }

    /**
     * Shows the ID card block only when the order carries a card number; the real name is then
     * shown with it.
     */
    private void initIdCardView() {
        if (order == null) {
            return;
        }
        if (!StringUtil.isEmpty(order.getCardNo())) {
            idCardLl.setVisibility(View.VISIBLE);

            StringUtil.setTextWithPrefix(cardNoTv, order.getCardNo(), "身份证账号：");
            StringUtil.setTextWithPrefix(realNameTv, order.getRealName(), "姓名：");
        } else {
            idCardLl.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the cancel notice only for status 2 with a non-empty cancel remark. An order cancelled
     * locally by cancelOrderCallBack has no remark, so it shows no notice.
     */
    private void initCancelView() {
        cancelRl = (RelativeLayout) findViewById(R.id.activity_order_detail_cancel_rl);

        int orderStatus = order.getOrderStatus();
        if (!StringUtil.isEmpty(order.getCancleRemark()) && orderStatus == 2) {
            cancelNoticeTv = (TextView) findViewById(R.id.activity_order_detail_cancel_notice_tv);
            cancelDetailTv = (TextView) findViewById(R.id.activity_order_detail_cancel_detail_tv);

            cancelRl.setVisibility(View.VISIBLE);

            cancelNoticeTv.setText("商家取消了您的订单");
            cancelDetailTv.setText("取消原因：" + order.getCancleRemark());
        } else {
            cancelRl.setVisibility(View.GONE);
        }

    }

    /**
     * Handles the logistics reply. A non-empty list shows the latest record, while an empty list
     * or a JSON error falls back to the express name and number rows. When the result string
     * itself is empty, neither branch runs and the rows hidden by prepareData stay hidden.
     */
    private JsonCallback getExpressCallback = new JsonCallback(OrderDetailActivity.this) {

        @Override
        public void onResult(JsonResponse jsonResponse) {
            List<ExpressInfoModel> expressModelList = null;
            try {
                JsonParser<ExpressInfoModel> expressParser = new JsonParser<ExpressInfoModel>();
                if (!StringUtil.isEmpty(jsonResponse.getResult())) {
                    expressModelList = expressParser.fromJsonList(
                            jsonResponse.getJsonArray("expressList"),
                            ExpressInfoModel.class);

                    if (!CollectionUtil.isEmpty(expressModelList)) {
                        initExpressView(expressModelList);
                    } else {
                        initExpressView();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                initExpressView();
            }
        }

        @Override
        public void onError(int errorType) {
            initExpressView();
        }

    };

    /**
     * Fallback when no logistics records are shown: displays the express company and tracking
     * number rows, each only if non-empty. Their border shows if either row shows. Offset 5 is the
     * label length, so the highlight covers the value.
     */
    private void initExpressView() {
        // 物流信息
        String expressFromStr = order.getExpressName();

        TextView expressFromTv = (TextView) findViewById(R.id.activity_order_detail_express_from_tv);
        if (!StringUtil.isEmpty(expressFromStr)) {
            expressFromTv.setVisibility(View.VISIBLE);
            String expressFromText = "快递公司：" + expressFromStr;

            SpannableStringBuilder spbStringBuilder = StringUtil
                    .highlight(expressFromText, "#444444", 5);
            expressFromTv.setText(spbStringBuilder);
        } else {

            expressFromTv.setVisibility(View.GONE);
        }

        String expressNumStr = order.getExpressNo();
        TextView expressNumTv = (TextView) findViewById(R.id.activity_order_detail_express_num_tv);
        if (!StringUtil.isEmpty(expressNumStr)) {
            expressNumTv.setVisibility(View.VISIBLE);
            String expressNumText = "快递单号：" + expressNumStr;

            SpannableStringBuilder spbStringBuilder = StringUtil
                    .highlight(expressNumText, "#444444", 5);
            expressNumTv.setText(spbStringBuilder);
        } else {

            expressNumTv.setVisibility(View.GONE);
        }

        if (!StringUtil.isEmpty(expressFromStr) || !StringUtil.isEmpty(expressNumStr)) {
            findViewById(R.id.activity_order_detail_message_border_view)
                    .setVisibility(View.VISIBLE);
        } else {

            findViewById(R.id.activity_order_detail_message_border_view)
                    .setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches clicks by view id. Refund, return and return-goods screens are started for a
     * result, so onActivityResult can trigger a refetch when they finish.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_order_detail_logistics_rl:
                MobclickAgent.onEvent(this, "memberWatchLogisticsEvent");

                startLogisticsActivity(order.getTid());
                break;
            case R.id.activity_order_detail_refund_ll:

                Intent intent = new Intent(this,
                        RefundOrderDetailActivity.class);
                intent.putExtra("isPush", false);
                intent.putExtra("model_order", order);
                intent.putExtra("EXTRA_FROM_ORDER_DETAIL", true);
                intent.putExtra("moneyId", order.getMoneyId());
                startActivityForResult(intent, 0, false);
                break;
            case R.id.activity_order_detail_reject_ll:

                intent = new Intent(this,
                        ReimbursedGoodsDetailsActivity.class);
                intent.putExtra("isPush", false);
                intent.putExtra("model_order", order);
                intent.putExtra("EXTRA_FROM_ORDER_DETAIL", true);
                intent.putExtra("goodsId", order.getGoodsId());
                startActivityForResult(intent, 0, false);
                break;
            case R.id.activity_order_detail_get_coupon_text_ll:

                if (couponElv.getVisibility() == View.VISIBLE) {
                    couponElv.setVisibility(View.GONE);
                    couponTv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.ic_arrow_down, 0);
                } else {
                    couponElv.setVisibility(View.VISIBLE);
                    couponTv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.ic_arrow_up, 0);
                }

                // 切换优惠券列表后，按列表高度向下滚动
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        orderDetailSv.scrollBy(
                                0,
                                couponElv.getMeasuredHeight()
                                        + ScreenUtil.dpToPx(OrderDetailActivity.this, 15));
                    }
                }, 200);

                break;
            case R.id.activity_order_detail_action_tv:

                // The branch order (cancel, refund, return) matches the label order in
                // initPaymentAndActionView.
                if (!fastClickAvoider.isFastClick()) {
                    if (showCancelAction) { // 取消订单
                        showCancelDialog();
                    } else if (showRefundAction) { // 申请退款
                        MobclickAgent.onEvent(this, "memberApplyRefundEvent");

                        intent = new Intent();
                        // Type 1 passes the whole order; startRefundApply instead uses type 4 with
                        // only the money id.
                        intent.putExtra("REFUND_APPLY_TYPE", 1);
                        intent.putExtra("OrderModel", order);
                        intent.setClass(this, RefundOrderApplyActivity.class);
                        this.startActivity(intent, false);
                    } else if (showRejectAction) { // 申请退货

                        intent = new Intent(this,
                                SelectReturnGoodsActivity.class);
                        intent.putExtra("model_order", order);
                        startActivityForResult(intent, 0, false);

                    }
                }
                break;
            case R.id.activity_order_detail_pay_tv: // 付款
                MobclickAgent.onEvent(this, "memberPayNowEvent");

                // Stores 1 under "isDetailToPay" before opening PayActivity, so the payment flow
                // can tell it was started from this screen.
                PreferenceUtil.putInt(this, "isDetailToPay", 1);
                intent = new Intent();
                intent.putExtra("model_order", order);
                intent.setClass(this, PayActivity.class);
                startActivity(intent, false);
                break;
            case R.id.activity_order_detail_fail_pay_action_tv: // 继续退款
                startRefundApply();
                break;
            case R.id.ibt_back: // 返回
                finishAnimation();
                break;
        }
    }

    private void startRefundApply() {
        Intent intent = new Intent(this, RefundOrderApplyActivity.class);
        intent.putExtra("REFUND_APPLY_TYPE", 4);
        intent.putExtra("money_id", order.getMoneyId());
        startActivity(intent, false);
    }

    /**
     * Both the return-goods result and result code 9 refetch the order; any other result is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.debug(TAG, "result:" + resultCode);
        if (resultCode == 9) {

            refreshOrderDetail();

        } else if (resultCode == SelectReturnGoodsActivity.RESULT_RETURN) {
            refreshOrderDetail();
        }
    }

    /**
     * 启动物流详情页面
     */
    private void startLogisticsActivity(String orderID) {
        Intent intent = new Intent(this, LogisticsDetailActivity.class);
        intent.putExtra("order_id", orderID);
        startActivity(intent, false);
    }

    /**
     * Builds the confirmation dialog once, at 5/6 of the screen width (1080 px gives 900), and
     * reuses it. Confirm sends the cancel request but does not dismiss the dialog; only
     * cancelOrderCallBack's success path does.
     */
    private void showCancelDialog() {

        if (cancelOrderDialog == null) {
            int width = ScreenUtil.getScreenWidth(this) * 5 / 6;
            cancelOrderDialog = new ConfirmDialog(this, width);

            TextView titleTV = cancelOrderDialog.getTitleView();
            final TextView leftButton = cancelOrderDialog.getLeftButton();
            final TextView rightButton = cancelOrderDialog.getRightButton();

            titleTV.setText("取消订单后，该笔订单将作废。确认取消？");

            OnClickListener clickListener = new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (v == leftButton) {
                        MobclickAgent.onEvent(OrderDetailActivity.this, "memberCancelOrdeCancalEvent");

                        cancelOrderDialog.dismiss();
                    } else if (v == rightButton) {

                        int customerId = AppContext.CustomerInfoHolder
                                .getCustomerId();
                        String orderId = order.getTid();

                        MobclickAgent.onEvent(OrderDetailActivity.this, "memberCancelOrderSureEvent");

                        ApiClient.getInstance().cancelOrder(customerId, orderId, cancelOrderCallBack);
                    }

                }
            };

            cancelOrderDialog.setLeftButtonListener(clickListener);
            cancelOrderDialog.setRightButtonListener(clickListener);
        }
        cancelOrderDialog.show();
    }

    /**
     * On success this dismisses the dialog and flags the list refresh trackers 0 and 1. It then
     * marks the order cancelled in place with status 2 and re-renders through initData. On error
     * it does nothing, so the dialog stays open.
     */
    private final JsonCallback cancelOrderCallBack = new JsonCallback(this) {

        @Override
        public void onError(int errorType) {

        }

        @Override
        public void onResult(JsonResponse jsonResponse) {

            cancelOrderDialog.dismiss();

            ToastUtil.showToastLong(OrderDetailActivity.this, "订单取消成功");

            RefreshTracker.setNeedRefresh(OrderDetailActivity.this, 0);
            RefreshTracker.setNeedRefresh(OrderDetailActivity.this, 1);

            order.setOrderStatus(2);
            order.setStatus("已取消");
            initData();
        }
    };

    /**
     * Handles a fetched order: the first entry of "orderList" replaces the held order, then the
     * flags are recomputed and every section is rendered again. The onError(1) call on a parse
     * failure reaches the empty onError below, so only the stack trace is printed.
     */
    private class OrderFetchCallback extends JsonCallback {

        public OrderFetchCallback(Activity context) {
            super(context);
        }

        @Override
        public void onError(int errorType) {

        }

        @Override
        public void onResult(JsonResponse jsonResponse) {
            // Without an order yet, order starts as an empty model, so it is never null below. An
            // empty orderList or a parse failure still renders, keeping the order shown before.
            if (order == null) order = new OrderModel();
            List<OrderModel> orderList = null;

            try {
                JsonParser<OrderModel> orderParser = new JsonParser<OrderModel>();
                if (!StringUtil.isEmpty(jsonResponse.getResult())) {
                    orderList = orderParser.fromJsonList(jsonResponse.getJsonArray("orderList"),
                            OrderModel.class);

                    if (!CollectionUtil.isEmpty(orderList)) {
                        order = orderList.get(0);
                    }
                }
            } catch (Exception e) {
                onError(1);
                e.printStackTrace();
            }

            if (order != null) {
                prepareData();
                setDataToView();

            }

        }

    }

    /**
     * Lists every coupon except the first, because initGainView already shows the first coupon's
     * name in couponTv.
     */
    private class CouponAdapter extends BaseAdapter {
        private OrderCouponModel[] couponModels;

        public CouponAdapter(OrderCouponModel[] modelArray) {
            couponModels = modelArray;
        }

        @Override
        public int getCount() {
            // One fewer row than coupons: 3 coupons give 2 rows, and 0 or 1 coupon gives none.
            return couponModels.length > 0 ? couponModels.length - 1
                    : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated without a parent and reused through convertView, while
                // ViewHolderUtil caches the text view lookup.
                convertView = inflater.inflate(R.layout.item_store_coupon, null);
            }
            // Row position p shows coupon p + 1. The bound check keeps the index inside the array.
            if (position + 1 < couponModels.length) {
                OrderCouponModel model = couponModels[position + 1];
                TextView textTV = (TextView) ViewHolderUtil.get(convertView, R.id.item_store_coupon_tv);
                StringUtil.setText(textTV, model.getCouponName());
            }
            return convertView;
        }
    }
}
