package app.zalletix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.RadioGroup;

import app.zalletix.AppTestBase;
import app.zalletix.a15405.R;

import com.android.laidianyi.common.AppContext;
import com.android.laidianyi.common.DatabaseManager;
import com.android.laidianyi.fragment.GoodsFragment;
import com.android.laidianyi.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestBase {

    private static MainActivity main() {
        return launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Clicks the tab and answers the fragment it shows. */
    private static Fragment tab(MainActivity main, int index) {
        ((RadioGroup) main.findViewById(R.id.main_tab_rg)).getChildAt(index).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        assertEquals(index, main.getCurrentTab());
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    private static void submit(LoginActivity login, String mobile) {
        ((EditText) login.findViewById(R.id.login_mobile_et)).setText(mobile);
        login.findViewById(R.id.login_btn).performClick();
    }

    @Test
    public void signedOutOpensSignInAndShowsTabsOnceSignedIn() {
        MainActivity main = main();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1, started.requestCode);
        assertEquals(-1, main.getCurrentTab());

        LoginActivity login = launch(LoginActivity.class, started.intent);
        submit(login, MOBILE);
        waitFor(login, login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(MOBILE, DatabaseManager.getInstance(login).getCustomerInfo().getMobile());
        assertEquals(1001, AppContext.CustomerInfoHolder.getCustomerId());

        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        waitFor(main, () -> main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof HomeFragment);
        assertEquals(0, main.getCurrentTab());
    }

    @Test
    public void signInRefusesEmptyAndUnknownNumbers() {
        LoginActivity login = launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        submit(login, " ");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        submit(login, "13900000000");
        waitFor(login, () -> "该手机号尚未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(AppContext.isLogin());
    }

    @Test
    public void memberTabShowsSummaryAndOpensEntries() throws Exception {
        signIn(MOBILE);
        MainActivity main = main();
        tab(main, 3);
        waitForText(main, "积分 380");
        assertTrue(findText(main.getWindow().getDecorView(), "晓晓") != null);
        assertTrue(findText(main.getWindow().getDecorView(), "条未读") != null);
        main.findViewById(R.id.member_order_tv).performClick();
        assertEquals(MyOrdersActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        main.findViewById(R.id.member_cart_tv).performClick();
        assertEquals(ShoppingCartActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void goodsFragmentIsTabOne() throws Exception {
        signIn(MOBILE);
        MainActivity main = main();
        assertTrue(tab(main, 1) instanceof GoodsFragment);
        waitForText(main, "碎花雪纺连衣裙");
        main.sendBroadcast(new Intent("ACTION_REFRESH_FAVOR_NUM").setPackage(main.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
