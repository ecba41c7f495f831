/*
 * Checks sign-in: MainActivity sends a signed-out user to LoginActivity for a result and shows its
 * tabs once that result comes back. It also checks that sign-in refuses bad numbers and that the
 * member tab links to its screens.
 */
package app.zalletix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RadioGroup;

import app.zalletix.AppTestBase;
import app.zalletix.a15405.R;

import com.android.laidianyi.common.AppContext;
import com.android.laidianyi.common.DatabaseManager;
import com.android.laidianyi.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestBase {

    /**
     * Types the number and presses the sign-in button, the same two steps each test uses.
     */
    private static void submit(LoginActivity login, String mobile) {
        ((EditText) login.findViewById(R.id.login_mobile_et)).setText(mobile);
        login.findViewById(R.id.login_btn).performClick();
    }

    @Test
    public void signedOutOpensSignInAndShowsTabsOnceSignedIn() {
        MainActivity main = launch(MainActivity.class);
        // Without sign-in the main screen starts sign-in for a result with request code 1, and
        // shows no tab (-1).
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.requestCode);
        assertEquals(-1, main.getCurrentTab());

        LoginActivity login = launch(LoginActivity.class, started.intent);
        submit(login, MOBILE);
        // Sign-in finishes only after the server replies, hence the wait. It stores the customer
        // and sets customer id 1001.
        waitFor(login, login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(MOBILE, DatabaseManager.getInstance(login).getCustomerInfo().getMobile());
        assertEquals(1001, AppContext.CustomerInfoHolder.getCustomerId());

        // Handing the result back to the main screen makes it show the home fragment on tab 0.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        waitFor(main, () -> main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof HomeFragment);
        assertEquals(0, main.getCurrentTab());
    }

    @Test
    public void signInRefusesEmptyAndUnknownNumbers() {
        LoginActivity login = launch(LoginActivity.class);
        // A blank number is refused on the click itself, with no wait. An unknown number is
        // refused only after the server answers, and the user stays signed out.
        submit(login, " ");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        submit(login, "13900000000");
        waitFor(login, () -> "该手机号尚未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(AppContext.isLogin());
    }

    @Test
    public void memberTabShowsSummaryAndOpensEachMemberScreen() throws Exception {
        signIn(MOBILE);
        MainActivity main = launch(MainActivity.class);
        ((RadioGroup) main.findViewById(R.id.main_tab_rg)).getChildAt(3).performClick();
        // Radio child 3 is the member tab. Its summary appears once the member reply arrives.
        waitForText(main, "积分 380");
        assertEquals(3, main.getCurrentTab());
        assertTrue(findText(main.getWindow().getDecorView(), "晓晓") != null);
        assertTrue(findText(main.getWindow().getDecorView(), "系统消息（2条未读）") != null); // the listed kinds only
        int[] entries = {R.id.member_info_tv, R.id.member_favor_tv, R.id.member_order_tv, R.id.member_refund_tv,
                R.id.member_voucher_tv, R.id.member_rob_tv, R.id.member_point_tv, R.id.member_income_tv,
                R.id.member_msg_tv, R.id.member_cart_tv};
        Class<?>[] screens = {MyInfoActivity.class, MyFavorActivity.class, MyOrdersActivity.class,
                ReimbursedListActivity.class, VouchersActivity.class, RobWelfareActivity.class, IntegralActivity.class,
                MyIncomeActivity.class, SystemMsgActivity.class, ShoppingCartActivity.class};
        // entries and screens are parallel arrays of equal length: clicking entry i must start
        // screens[i].
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted(main).getComponent().getClassName());
        }
    }
}
