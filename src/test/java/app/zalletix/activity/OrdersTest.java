package app.zalletix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import app.zalletix.AppTestBase;
import app.zalletix.a15405.R;

import com.android.laidianyi.common.RefreshTracker;
import com.android.laidianyi.model.OrderGoodsModel;
import com.android.laidianyi.model.OrderModel;
import com.android.laidianyi.widget.ConfirmDialog;
import com.stub.pay.PayProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import shopserver.ShopServer;

public class OrdersTest extends AppTestBase {

    @Before
    public void signedIn() throws Exception {
        signIn(MOBILE);
    }

    private static JSONObject call(String method, String... kv) throws Exception {
        Map<String, String> p = new HashMap<String, String>();
        p.put("customerId", "1001");
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        return ShopServer.ENDPOINTS.get(method).call(p);
    }

    private static JSONObject serverOrder(String tid) throws Exception {
        return call("getOrderDetail", "tid", tid).getJSONObject("Result").getJSONArray("orderList").getJSONObject(0);
    }

    /** The order detail as a message or push opens it: by "orderId" and "orderType". */
    private static OrderDetailActivity detail(String tid) {
        OrderDetailActivity a = launch(OrderDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OrderDetailActivity.class).putExtra("orderId", tid).putExtra("orderType", "0"));
        waitForText(a, "订单编号：" + tid);
        return a;
    }

    /** Taps the view, then opens the screen it started. */
    private static <T extends Activity> T open(Activity from, int viewId, Class<T> type) {
        from.findViewById(viewId).performClick();
        Intent next = nextStarted(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return launch(type, next);
    }

    private static void check(Activity a, String reason) {
        waitForText(a, reason);
        findText(a.getWindow().getDecorView(), reason).performClick();
    }

    @Test
    public void myOrdersTabsListAndReloadTheNamedTab() throws Exception {
        MyOrdersActivity a = launch(MyOrdersActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyOrdersActivity.class));
        waitFor(a, () -> a.tabs[0].getCount() == 6 && a.tabs[1].getCount() == 1 && a.tabs[2].getCount() == 1
                && a.tabs[3].getCount() == 2);
        call("cancelOrder", "tid", "6001");
        RefreshTracker.setNeedRefresh(a, 1);
        waitFor(a, () -> a.tabs[1].getCount() == 0);
        assertEquals(1, ((OrderModel) a.tabs[0].getModels().get(0)).getOrderStatus());

        // A row opens the order's detail.
        waitFor(a, () -> a.tabs[3].getView().findViewById(R.id.item_order_bill_click_view) != null);
        a.tabs[3].getView().findViewById(R.id.item_order_bill_click_view).performClick();
        OrderModel order = (OrderModel) nextStarted(a).getSerializableExtra("model_order");
        assertEquals("6004", order.getTid());
    }

    @Test
    public void detailShowsTheOrderAndItsLatestExpress() throws Exception {
        OrderDetailActivity a = detail("6004");
        waitForText(a, "快件派送中");
        for (String text : new String[] {"订单状态：已发货", "张晓", "玻尿酸保湿精华", "美妆专享优惠券", "共为您节省了20.00元", "实付款：￥457.00", "申请退货"}) {
            assertNotNull(text, findText(a.getWindow().getDecorView(), text));
        }
    }

    @Test
    public void cancelAfterTheConfirmDialog() throws Exception {
        OrderDetailActivity a = detail("6001");
        a.findViewById(R.id.activity_order_detail_action_tv).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getRightButton().performClick();
        waitForText(a, "订单状态：已取消");
        assertEquals(2, serverOrder("6001").getInt("orderStatus"));
        assertEquals(View.GONE, a.findViewById(R.id.activity_order_detail_action_tv).getVisibility());
    }

    @Test
    public void payStaysUnpaidUnlessTheProviderTakesThePayment() throws Exception {
        OrderDetailActivity d = detail("6001");
        PayActivity a = open(d, R.id.activity_order_detail_pay_tv, PayActivity.class);
        waitForText(a, "支付金额：￥348.00");
        a.findViewById(R.id.pay_btn).performClick();
        waitForText(a, "订单仍待付款");
        assertEquals(1, serverOrder("6001").getInt("orderStatus"));

        PayProvider.setPaysForTest(true);
        try {
            a.findViewById(R.id.pay_btn).performClick();
            waitForText(a, "支付成功");
        } finally {
            PayProvider.setPaysForTest(false);
        }
        assertEquals(3, serverOrder("6001").getInt("orderStatus"));
        waitForText(d, "申请退款");
    }

    @Test
    public void logisticsNewestFirst() throws Exception {
        LogisticsDetailActivity a = open(detail("6004"), R.id.activity_order_detail_logistics_rl, LogisticsDetailActivity.class);
        waitForText(a, "已揽收");
        ViewGroup ll = (ViewGroup) a.findViewById(R.id.orders_scroll_ll);
        assertEquals(3, ll.getChildCount());
        assertNotNull(findText(ll.getChildAt(0), "派送中"));
        assertNotNull(findText(ll.getChildAt(2), "已揽收"));
    }

    @Test
    public void refundApplicationReloadsTheDetail() throws Exception {
        OrderDetailActivity d = detail("6003");
        RefundOrderApplyActivity a = open(d, R.id.activity_order_detail_action_tv, RefundOrderApplyActivity.class);
        waitForText(a, "退款金额：￥799.00");
        check(a, "不想要了");
        a.findViewById(R.id.refund_apply_submit_btn).performClick();
        waitForText(d, "退款进度：退款审核中");
        assertEquals(1, serverOrder("6003").getInt("refundStatus"));
    }

    @Test
    public void returnAtMostWhatIsLeftThenDetailReloads() throws Exception {
        OrderDetailActivity d = detail("6004");
        d.findViewById(R.id.activity_order_detail_action_tv).performClick();
        Intent request = nextStarted(d);
        SelectReturnGoodsActivity a = launch(SelectReturnGoodsActivity.class, request);
        check(a, "商品质量问题");
        View plus = a.findViewById(R.id.return_goods_plus_iv);
        for (int i = 0; i < 3; i++) {
            plus.performClick();
        }
        waitForText(a, "2");
        a.findViewById(R.id.refund_apply_submit_btn).performClick();
        waitFor(a, a::isFinishing);
        assertEquals(SelectReturnGoodsActivity.RESULT_RETURN, shadowOf(a).getResultCode());
        assertEquals(2, serverOrder("6004").getJSONArray("itemList").getJSONObject(0).getInt("returnNum"));
        shadowOf(d).receiveResult(request, shadowOf(a).getResultCode(), null);
        waitForText(d, "退货进度：退货审核中");
    }

    @Test
    public void continueRefundCompletesTheAccount() throws Exception {
        OrderDetailActivity d = detail("6005");
        waitForText(d, "已支付金额：￥179.00");
        RefundOrderApplyActivity a = open(d, R.id.activity_order_detail_fail_pay_action_tv, RefundOrderApplyActivity.class);
        waitFor(a, () -> "张晓".equals(((EditText) a.findViewById(R.id.refund_apply_account_name_et)).getText().toString()));
        ((EditText) a.findViewById(R.id.refund_apply_account_no_et)).setText("6222000011112222");
        a.findViewById(R.id.refund_apply_submit_btn).performClick();
        waitFor(d, () -> d.findViewById(R.id.activity_order_detail_fail_pay_rl).getVisibility() == View.GONE);
        assertEquals("6222000011112222", call("getRefundAccount", "moneyId", "7001").getJSONObject("Result").getString("accountNo"));
    }

    @Test
    public void progressRowsOpenRefundAndReturnDetails() throws Exception {
        RefundOrderDetailActivity r = open(detail("6005"), R.id.activity_order_detail_refund_ll, RefundOrderDetailActivity.class);
        waitForText(r, "退款进度：退款成功");
        assertNotNull(findText(r.getWindow().getDecorView(), "退款金额：￥179.00"));
        ReimbursedGoodsDetailsActivity g = open(detail("6006"), R.id.activity_order_detail_reject_ll, ReimbursedGoodsDetailsActivity.class);
        waitForText(g, "退货进度：退货审核中");
        assertNotNull(findText(g.getWindow().getDecorView(), "退款金额：￥109.00"));
        assertNotNull(findText(g.getWindow().getDecorView(), "x1"));
    }

    @Test
    public void reimbursedListReturnsAndRefundsRowsOpenDetails() throws Exception {
        ReimbursedListActivity a = launch(ReimbursedListActivity.class, new Intent(RuntimeEnvironment.getApplication(), ReimbursedListActivity.class));
        waitForText(a, "退货审核中");
        a.findViewById(R.id.item_order_bill_click_view).performClick();
        Intent next = nextStarted(a);
        assertEquals(ReimbursedGoodsDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("8001", next.getStringExtra("goodsId"));

        a.findViewById(R.id.tab_second_rb).performClick();
        waitForText(a, "退款成功");
        a.findViewById(R.id.item_order_bill_click_view).performClick();
        assertEquals("7001", nextStarted(a).getStringExtra("moneyId"));
    }

    /** Which action the detail's bottom bar offers, by status and order kind. */
    @Test
    public void detailActionRules() throws Exception {
        // status, taobao, integral, refundStatus, returned all, expected action ("" none)
        Object[][] cases = {
                {1, 0, 0, 0, false, "取消订单"}, {1, 0, 1, 0, false, "取消订单"}, {1, 1, 0, 0, false, ""},
                {3, 0, 0, 0, false, "申请退款"}, {3, 0, 0, 1, false, ""}, {3, 0, 1, 0, false, ""}, {3, 1, 0, 0, false, ""},
                {5, 0, 0, 0, false, "申请退货"}, {5, 0, 0, 0, true, ""}, {5, 0, 1, 0, false, ""}, {5, 1, 0, 0, false, ""},
                {2, 0, 0, 0, false, ""}};
        for (Object[] c : cases) {
            OrderModel o = new OrderModel();
            o.setTid("1");
            o.setPayment("10.00");
            o.setOrderStatus((Integer) c[0]);
            o.setIsTabaoOrder((Integer) c[1]);
            o.setIsIntegralOrder((Integer) c[2]);
            o.setRefundStatus((Integer) c[3]);
            OrderGoodsModel g = new OrderGoodsModel();
            g.setNum(2);
            g.setReturnNum((Boolean) c[4] ? 2 : 1);
            o.setItemList(new OrderGoodsModel[] {g});
            OrderDetailActivity a = launch(OrderDetailActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("model_order", o));
            android.widget.TextView action = (android.widget.TextView) a.findViewById(R.id.activity_order_detail_action_tv);
            String shown = action.getVisibility() == View.VISIBLE ? action.getText().toString() : "";
            assertEquals(java.util.Arrays.toString(c), c[5], shown);
        }
    }
}
