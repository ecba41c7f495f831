package app.zalletix.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import app.zalletix.AppTestBase;
import app.zalletix.a15405.R;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@Config(qualifiers = "h2000dp")
public class ScratchShopTest extends AppTestBase {
    @Test
    public void scratch() throws Exception {
        signIn(MOBILE);
        ShoppingCartActivity a = launch(ShoppingCartActivity.class, new Intent().putExtra("businessId", "1").putExtra("storeId", "11"));
        waitForText(a, "氨基酸洁面乳");
        a.findViewById(R.id.tv_clear_disable_goods).performClick();
        waitFor(a, () -> findText(a.getWindow().getDecorView(), "氨基酸洁面乳") == null);
        System.out.println("CLEARED");
        a.findViewById(R.id.tv_rightBtn).performClick();
        a.findViewById(R.id.ll_full_checked).performClick();
        a.findViewById(R.id.tv_shopping_cart_btn).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getWindow().findViewById(R.id.tv_ok).performClick();
        waitFor(a, () -> findText(a.getWindow().getDecorView(), "持妆气垫粉底") == null);
        System.out.println("DELETED " + a.findViewById(R.id.custom_empty_view).getVisibility());
        waitForText(a, "购物车还是空的哦");
    }
}
