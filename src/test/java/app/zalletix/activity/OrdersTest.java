/*
 * Exercises the order screens against the seeded ShopServer, each test signed in first by
 * signedIn(). call() hits server endpoints directly for customer 1001, both to change orders
 * behind the app's back and to read back what the app saved. detail() opens an order's detail
 * screen and waits for its number, and open() taps a view, checks which activity the tap started
 * and launches it from that intent. Results from child screens are handed back with receiveResult
 * where a test needs the parent to react to them.
 */
package app.zalletix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import app.zalletix.AppTestBase;
import app.zalletix.a15405.R;

import com.android.laidianyi.common.RefreshTracker;
import com.android.laidianyi.fragment.OrderFragment;
import com.android.laidianyi.model.OrderGoodsModel;
import com.android.laidianyi.model.OrderModel;
import com.android.laidianyi.widget.ConfirmDialog;
import com.stub.pay.PayProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import shopserver.ShopServer;

public class OrdersTest extends AppTestBase {

    @Before
    public void signedIn() throws Exception {
        signIn(MOBILE);
    }

    /**
     * Every call is made as customer 1001, with one extra parameter, and returns the response's
     * "Result" object.
     */
    private static JSONObject call(String method, String key, String value) throws Exception {
        Map<String, String> p = new HashMap<String, String>();
        p.put("customerId", "1001");
        p.put(key, value);
        return ShopServer.ENDPOINTS.get(method).call(p).getJSONObject("Result");
    }

    private static JSONObject order(String tid) throws Exception {
        // Order details come back as a list; the order asked for is its first entry.
        return call("getOrderDetail", "tid", tid).getJSONArray("orderList").getJSONObject(0);
    }

    private static OrderDetailActivity detail(String tid) {
        OrderDetailActivity a = launch(OrderDetailActivity.class, intent(OrderDetailActivity.class).putExtra("orderId", tid)
                .putExtra("orderType", "0"));
        // The order number appears only once the detail has loaded, so tests can read the screen
        // when this returns.
        waitForText(a, "订单编号：" + tid);
        return a;
    }

    /**
     * Launches the started activity itself from the intent the tap produced, after checking its
     * class matches the type expected.
     */
    private static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        from.findViewById(id).performClick();
        Intent next = nextStarted(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return launch(type, next);
    }

    private static void tapText(Activity a, String text) {
        waitForText(a, text);
        findText(a.getWindow().getDecorView(), text).performClick();
    }

    @Test
    public void myOrdersTabsReloadTheNamedTabAndRowsOpenTheDetail() throws Exception {
        MyOrdersActivity a = launch(MyOrdersActivity.class);
        // Seeded counts per tab: 6 orders in all, 1 in tab 1, 1 in tab 2 and 2 in tab 3.
        waitFor(a, () -> a.tabs[0].getCount() == 6 && a.tabs[1].getCount() == 1 && a.tabs[2].getCount() == 1
                && a.tabs[3].getCount() == 2);
        // Cancelling on the server leaves the app's lists stale until a tab is marked for refresh.
        call("cancelOrder", "tid", "6001");
        RefreshTracker.setNeedRefresh(a, 1);
        waitFor(a, () -> a.tabs[1].getCount() == 0);
        // Marking only tab 1 reloads only tab 1: it drops to 0 while tab 0 still shows its first
        // order with status 1.
        assertEquals(1, ((OrderModel) a.tabs[0].getModels().get(0)).getOrderStatus());

        waitFor(a, () -> a.tabs[3].getView().findViewById(R.id.item_order_bill_click_view) != null);
        a.tabs[3].getView().findViewById(R.id.item_order_bill_click_view).performClick();
        // The row hands the whole order to the next screen as model_order, here order 6004.
        assertEquals("6004", ((OrderModel) nextStarted(a).getSerializableExtra("model_order")).getTid());
    }

    @Test
    public void recreatedOrderTabsKeepTheirLists() {
        // recreate() destroys and rebuilds the activity, so the fragment below is the restored
        // one, found by the pager's "android:switcher:<pager id>:<position>" tag at position 1.
        MyOrdersActivity a = Robolectric.buildActivity(MyOrdersActivity.class, intent(MyOrdersActivity.class))
                .setup().recreate().get();
        OrderFragment unpaid = (OrderFragment) a.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.my_orders_pager + ":1"); // 待付款
        waitFor(a, () -> unpaid.getCount() == 1);
    }

    @Test
    public void cancelAfterTheConfirmDialog() {
        OrderDetailActivity a = detail("6001");
        a.findViewById(R.id.activity_order_detail_action_tv).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getRightButton().performClick();
        waitForText(a, "订单状态：已取消");
    }

    @Test
    public void payStaysUnpaidUnlessTheProviderTakesThePayment() throws Exception {
        OrderDetailActivity d = detail("6001");
        PayActivity a = open(d, R.id.activity_order_detail_pay_tv, PayActivity.class);
        assertTrue(text(a, R.id.pay_amount_tv).contains("支付金额：￥348.00"));
        // With the stub provider not paying, the order stays at status 1 on the server and the
        // screen says it is still unpaid.
        a.findViewById(R.id.pay_btn).performClick();
        waitForText(a, "订单仍待付款");
        assertEquals(1, order("6001").getInt("orderStatus"));

        PayProvider.setPaysForTest(true);
        // The provider flag is reset in finally so a failure here cannot leave later tests paying.
        try {
            a.findViewById(R.id.pay_btn).performClick();
            waitForText(a, "支付成功");
        } finally {
            PayProvider.setPaysForTest(false);
        }
        // Status 3 on the server, and the detail now offers a refund, as the status 3 row of
        // detailActionRules expects.
        assertEquals(3, order("6001").getInt("orderStatus"));
        waitForText(d, "申请退款");
    }

    @Test
    public void detailShowsTheOrderAndItsExpressOpensTheLogisticsNewestFirst() {
        OrderDetailActivity d = detail("6004");
        waitForText(d, "快件派送中");
        for (String s : new String[] {"订单状态：已发货", "张晓", "玻尿酸保湿精华", "美妆专享优惠券", "共为您节省了20.00元", "实付款：￥457.00"}) {
            assertNotNull(s, findText(d.getWindow().getDecorView(), s));
        }
        LogisticsDetailActivity a = open(d, R.id.activity_order_detail_logistics_rl, LogisticsDetailActivity.class);
        waitForText(a, "已揽收");
        String s = text(a, R.id.orders_text_tv);
        // Logistics text lists newest first: the delivery step precedes the transfer step, which
        // precedes the pickup.
        assertTrue(s, s.indexOf("派送中") < s.indexOf("转运中心") && s.indexOf("转运中心") < s.indexOf("已揽收"));
    }

    @Test
    public void refundApplicationReloadsTheDetailAndItsRowOpensTheRefund() {
        OrderDetailActivity d = detail("6003");
        RefundOrderApplyActivity a = open(d, R.id.activity_order_detail_action_tv, RefundOrderApplyActivity.class);
        assertEquals("退款金额：￥799.00", text(a, R.id.refund_apply_tv));
        tapText(a, "不想要了");
        a.findViewById(R.id.refund_apply_submit_btn).performClick();
        // Submitting the refund makes the detail screen reload and show the refund progress.
        waitForText(d, "退款进度：退款审核中");
        RefundOrderDetailActivity r = open(d, R.id.activity_order_detail_refund_ll, RefundOrderDetailActivity.class);
        assertTrue(text(r, R.id.orders_text_tv).contains("退款进度：退款审核中\n退款金额：￥799.00\n羊毛双面呢大衣  ￥799.00 x1"));
    }

    @Test
    public void returnAtMostWhatIsLeftThenTheDetailReloadsAndItsRowOpensTheReturn() {
        OrderDetailActivity d = detail("6004");
        d.findViewById(R.id.activity_order_detail_action_tv).performClick();
        // The intent is kept because the result has to be handed back to the detail screen with it
        // below.
        Intent request = nextStarted(d);
        SelectReturnGoodsActivity a = launch(SelectReturnGoodsActivity.class, request);
        tapText(a, "商品质量问题");
        // Three plus taps stop at 2, the quantity still returnable for the first item.
        for (int i = 0; i < 3; i++) {
            a.findViewById(R.id.return_goods_plus_btn).performClick();
        }
        assertEquals("2", text(a, R.id.return_goods_num_tv));
        a.findViewById(R.id.refund_apply_submit_btn).performClick();
        waitFor(a, a::isFinishing);
        // The child's result code is delivered to the detail screen by hand, which makes it
        // reload.
        shadowOf(d).receiveResult(request, shadowOf(a).getResultCode(), null);
        waitForText(d, "退货进度：退货审核中");
        ReimbursedGoodsDetailsActivity g = open(d, R.id.activity_order_detail_reject_ll, ReimbursedGoodsDetailsActivity.class);
        // Two items at 139.00 each give the 278.00 refund amount.
        assertTrue(text(g, R.id.orders_text_tv).contains("退款金额：￥278.00\n玻尿酸保湿精华  ￥139.00 x2"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a later tap, not a double tap
        // A second return is still offered because one item of the order is left.
        SelectReturnGoodsActivity more = open(d, R.id.activity_order_detail_action_tv, SelectReturnGoodsActivity.class);
        tapText(more, "商品质量问题");
        more.findViewById(R.id.return_goods_plus_btn).performClick(); // only the 持妆气垫粉底 is left
        more.findViewById(R.id.refund_apply_submit_btn).performClick();
        waitFor(more, more::isFinishing);
    }

    @Test
    public void continueRefundCompletesTheAccount() throws Exception {
        OrderDetailActivity d = detail("6005");
        // Order 6005 is seeded as paid with 179.00 and a refund that still needs an account.
        waitForText(d, "已支付金额：￥179.00");
        RefundOrderApplyActivity a = open(d, R.id.activity_order_detail_fail_pay_action_tv, RefundOrderApplyActivity.class);
        ((EditText) a.findViewById(R.id.refund_apply_account_name_et)).setText("张晓");
        ((EditText) a.findViewById(R.id.refund_apply_account_no_et)).setText("62220001");
        a.findViewById(R.id.refund_apply_submit_btn).performClick();
        // Saving the account hides the failed-payment panel on the detail screen.
        waitFor(d, () -> d.findViewById(R.id.activity_order_detail_fail_pay_rl).getVisibility() == View.GONE);
        // The server keeps the account under the refund's money id 7001.
        assertEquals("62220001", call("getRefundAccount", "moneyId", "7001").getString("accountNo"));
    }

    @Test
    public void refundsAndReturnsListRowsOpenTheirDetails() {
        ReimbursedListActivity a = launch(ReimbursedListActivity.class);
        waitForText(a, "退货审核中");
        a.findViewById(R.id.item_order_bill_click_view).performClick();
        Intent next = nextStarted(a);
        // Class name and goods id are compared as one string, so either mismatch fails with both
        // shown.
        assertEquals(ReimbursedGoodsDetailsActivity.class.getName() + "8001", next.getComponent().getClassName() + next.getStringExtra("goodsId"));

        a.findViewById(R.id.tab_second_rb).performClick();
        waitForText(a, "退款成功");
        // The second tab lists refunds only, so the return row from the first tab is gone.
        assertNull(findText(a.getWindow().getDecorView(), "退货审核中"));
    }

    @Test
    public void detailActionRules() {
        // status, taobao, integral, refundStatus, returnNum of 2
        int[][] cases = {{1, 0, 0, 0, 1}, {1, 0, 1, 0, 1}, {1, 1, 0, 0, 1}, {3, 0, 0, 0, 1}, {3, 0, 0, 1, 1}, {3, 0, 1, 0, 1},
                {3, 1, 0, 0, 1}, {5, 0, 0, 0, 1}, {5, 0, 0, 0, 2}, {5, 0, 1, 0, 1}, {2, 0, 0, 0, 1}};
        // Each entry is the button text for the same-index case, with "" for a hidden button.
        // Worked through: status 1 shows cancel unless it is a Taobao order; status 3 shows refund
        // only when not Taobao, not integral and with no refund status; status 5 shows return only
        // while returnNum 1 is below num 2; status 2 shows nothing.
        String[] actions = {"取消订单", "取消订单", "", "申请退款", "", "", "", "申请退货", "", "", ""};
        for (int i = 0; i < cases.length; i++) {
            int[] c = cases[i];
            OrderModel o = new OrderModel();
            o.setOrderStatus(c[0]);
            o.setIsTabaoOrder(c[1]);
            o.setIsIntegralOrder(c[2]);
            o.setRefundStatus(c[3]);
            OrderGoodsModel g = new OrderGoodsModel();
            g.setNum(2);
            g.setReturnNum(c[4]);
            o.setItemList(new OrderGoodsModel[] {g});
            // Each screen is built from the model extra rather than from an order id.
            OrderDetailActivity a = launch(OrderDetailActivity.class, intent(OrderDetailActivity.class).putExtra("model_order", o));
            View action = a.findViewById(R.id.activity_order_detail_action_tv);
            // A hidden button reads as "", so visibility and text are checked in one comparison.
            assertEquals("case " + i, actions[i], action.getVisibility() == View.VISIBLE ? text(a, action.getId()) : "");
        }
    }
}
