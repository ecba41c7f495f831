/*
 * Checks coupon grabbing, the voucher lists, points and income screens, each test signed in first
 * by signInFirst(). grabButton() finds a coupon row by its title and returns its grab button, and
 * grab() taps it and waits for the given toast. receiveOnServer() grabs a coupon straight on the
 * server for customer 1001, so the app's view of that coupon turns stale until it reloads or is
 * told to refresh.
 */
package app.zalletix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.zalletix.AppTestBase;
import app.zalletix.a15405.R;

import com.android.laidianyi.model.CashCouponModel;
import com.android.laidianyi.model.OrderIncomeModel;
import com.android.laidianyi.widget.VoucherDialog;
import com.u1city.module.pulltorefresh.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import shopserver.ShopServer;

public class RewardsTest extends AppTestBase {

    @Before
    public void signInFirst() throws Exception {
        signIn(MOBILE);
    }

    /** The grab button of the coupon row with the title. */
    private static TextView grabButton(Activity a, String title) {
        waitForText(a, title);
        // The title's grandparent is taken as the coupon row, so this depends on that row layout.
        return (TextView) ((View) findText(a.getWindow().getDecorView(), title).getParent().getParent())
                .findViewById(R.id.title_btn_welfare_tv);
    }

    /** The signed-in customer receives the coupon without the app, as from another device. */
    private static void receiveOnServer(String recordId) throws Exception {
        Map<String, String> p = new HashMap<String, String>();
        p.put("customerId", "1001");
        p.put("recordId", recordId);
        // The direct grab must succeed with Code "000" before the app is exercised.
        assertEquals("000", ShopServer.ENDPOINTS.get("receiveCoupon").call(p).getString("Code"));
    }

    private static void grab(Activity a, String title, String toast) {
        // Clearing old toasts keeps the wait below from matching a toast shown by an earlier grab.
        ShadowToast.reset();
        grabButton(a, title).performClick();
        waitFor(a, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void grabbedCouponShowsVoucherDialog() {
        RobWelfareActivity a = launch(RobWelfareActivity.class);
        grab(a, "全场通用代金券", "抢福利成功~");
        VoucherDialog dialog = (VoucherDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A successful grab opens the voucher dialog naming the 50 yuan voucher.
        assertEquals("恭喜您成功领取50元代金券一张，凭此券可在指定的门店中消费。", dialog.getTitleView().getText().toString());
        assertEquals("查看代金券", dialog.getRightButton().getText().toString());
        dialog.getRightButton().performClick();
        assertFalse(dialog.isShowing());
        // Its right button closes the dialog and broadcasts ACTION_REFRESH_VOUCHERS.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "ACTION_REFRESH_VOUCHERS".equals(i.getAction())));
        waitFor(a, () -> "已抢券".equals(grabButton(a, "全场通用代金券").getText().toString())); // the list reloads
    }

    @Test
    public void recycledRowsShowTheirOwnCoupon() throws Exception {
        reseed(seed -> {
            JSONArray coupons = seed.getJSONArray("coupons");
            // Twenty copies of the first coupon, with record ids 500 to 519, push the list past
            // its first page.
            for (int i = 0; i < 20; i++) { // 20 more to grab
                coupons.put(new JSONObject(coupons.getJSONObject(0).toString()).put("recordId", 500 + i));
            }
            // Without an end time the validity shows only the start date followed by a dash.
            coupons.getJSONObject(0).remove("endTime");
        });
        RobWelfareActivity a = launch(RobWelfareActivity.class);
        waitForText(a, "全场通用代金券");
        assertEquals("2024.01.01-", ((TextView) ((View) findText(a.getWindow().getDecorView(), "全场通用代金券").getParent())
                .findViewById(R.id.remainNum_rob_welfare_tv)).getText().toString()); // no end date
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_view)).getRefreshableView();
        // Scrolling to the last coupon loads the next page: 20 rows first, then 26 with the 20
        // copies added.
        for (int shown : new int[] {20, 26}) { // the first page, then the second
            waitFor(a, () -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == shown);
            // The footer rows are excluded so the selection lands on the last coupon rather than
            // the footer.
            list.setSelection(list.getCount() - 1 - list.getFooterViewsCount()); // the last coupon
        }
        // Past position 20 the visible rows are reused views that first showed other coupons.
        waitFor(a, () -> list.getFirstVisiblePosition() > 20);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            Object coupon = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            // Copies, with ids starting with 5, are still grabbable, so each reused row must show
            // the grab text, white type text and temp_v again.
            if (coupon instanceof CashCouponModel && ((CashCouponModel) coupon).getRecordId().startsWith("5")) {
                assertEquals("立即抢", ((TextView) row.findViewById(R.id.title_btn_welfare_tv)).getText().toString());
                assertEquals(Color.WHITE, ((TextView) row.findViewById(R.id.title_type_welfare_tv)).getCurrentTextColor());
                assertEquals(View.VISIBLE, row.findViewById(R.id.temp_v).getVisibility());
            }
        }
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void refusedGrabsMarkTheirRows() throws Exception {
        RobWelfareActivity a = launch(RobWelfareActivity.class);
        // A sold-out coupon still shows its button text, and tapping it reports it is gone.
        assertEquals("抢光了", grabButton(a, "到店满减券").getText().toString());
        grab(a, "到店满减券", "您来晚了，福利已被抢完了");
        grab(a, "春季限时券", "您来晚了，优惠礼券信息已失效了~");
        // A coupon refused as no longer valid marks its row as 已失效 after the refusal.
        waitFor(a, () -> "已失效".equals(grabButton(a, "春季限时券").getText().toString()));
        receiveOnServer("401");
        grab(a, "全场通用代金券", "抢福利成功~");
        // Grabbing a coupon the customer already received on the server succeeds without the
        // voucher dialog, and the row then shows it as grabbed.
        assertFalse(ShadowDialog.getLatestDialog() instanceof VoucherDialog);
        waitFor(a, () -> "已抢券".equals(grabButton(a, "全场通用代金券").getText().toString()));
    }

    @Test
    public void vouchersListUsableAndHistoryAndReload() throws Exception {
        VouchersActivity a = launch(VouchersActivity.class);
        waitForText(a, "美妆专享优惠券");
        a.findViewById(R.id.tab_second_rb).performClick();
        waitForText(a, "已使用");
        waitForText(a, "已过期");
        receiveOnServer("401");
        // The refresh broadcast makes the voucher list reload and show the coupon received on the
        // server.
        a.sendBroadcast(new Intent("ACTION_REFRESH_VOUCHERS"));
        waitForText(a, "全场通用代金券");
    }

    @Test
    public void pointsEarnedAndSpent() throws Exception {
        // A newer record of -50 points with an empty title is added.
        reseed(seed -> seed.getJSONArray("points").put(new JSONObject().put("recordId", 954).put("customerId", 1001)
                .put("title", "").put("pointNum", -50).put("created", "2024-04-25 09:00:00")));
        IntegralActivity a = launch(IntegralActivity.class);
        waitForText(a, "+280 积分");
        a.findViewById(R.id.tab_second_rb).performClick();
        waitForText(a, "-100 积分");
        View titled = (View) findText(a.getWindow().getDecorView(), "积分兑换代金券").getParent();
        ListView list = (ListView) titled.getParent();
        // Binds the newer record into the titled row's view, so a reused view must clear the old
        // title and show -50.
        View rebound = list.getAdapter().getView(list.getPositionForView(titled) - 1, titled, list); // the newer, untitled record
        assertEquals("", ((TextView) rebound.findViewById(R.id.integral_detail_title)).getText().toString());
        assertEquals("-50 积分", ((TextView) rebound.findViewById(R.id.integral_detail_pointNum)).getText().toString());
    }

    @Test
    public void incomeOpensOnTheNamedTab() {
        // currentTab 1 opens the screen on its second tab.
        MyIncomeActivity a = launch(MyIncomeActivity.class, intent(MyIncomeActivity.class).putExtra("currentTab", 1));
        assertTrue(((RadioButton) a.findViewById(R.id.tab_second_rb)).isChecked());
        assertFalse(((RadioButton) a.findViewById(R.id.tab_first_rb)).isChecked());
    }

    @Test
    public void incomeTotalsAndRecordOpensDetail() {
        MyIncomeActivity a = launch(MyIncomeActivity.class);
        // The total 36.85 is the sum of 24.35 and 12.50.
        waitForText(a, "￥36.85");
        waitForText(a, "￥24.35");
        waitForText(a, "￥12.50");
        a.findViewById(R.id.tab_second_rb).performClick();
        waitForText(a, "分享商品收益（未到账）");
        // The list is reached as the grandparent of the row's text.
        ListView list = (ListView) findText(a.getWindow().getDecorView(), "（未到账）").getParent().getParent();
        View row = (View) findText(list, "（未到账）").getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent detail = nextStarted(a);
        assertEquals(MyIncomeDetailInfoActivity.class.getName(), detail.getComponent().getClassName());
        OrderIncomeModel income = (OrderIncomeModel) detail.getSerializableExtra("orderIncome");
        // The record carries trade 6004 with both of its items, and the detail screen lists one of
        // them.
        assertEquals(6004, income.getBeeTradeId());
        assertEquals(2, income.getOrderIncomeItemListModel().size());
        waitForText(launch(MyIncomeDetailInfoActivity.class, detail), "持妆气垫粉底");
    }
}
