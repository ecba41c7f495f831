package app.zalletix.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.AppTestBase;
import app.zalletix.a15405.R;

import com.android.laidianyi.model.ArticleInfoModel;
import com.android.laidianyi.model.OrderModel;
import com.android.laidianyi.util.CartNavigator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.Scanner;
import java.util.function.Consumer;

@Config(qualifiers = "h2000dp")
public class ShopCartTest extends AppTestBase {

    /** Opens the screen the navigator call starts, as the app would. */
    private static <T extends Activity> T open(Class<T> type, Consumer<Activity> navigate) {
        Activity host = Robolectric.setupActivity(Activity.class);
        navigate.accept(host);
        Intent i = nextStarted(host);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return launch(type, i);
    }

    private static ShoppingCartActivity cart() throws Exception {
        signIn(MOBILE);
        ShoppingCartActivity a = open(ShoppingCartActivity.class, h -> CartNavigator.startShopCart(h, 1, 11));
        waitForText(a, "持妆气垫粉底");
        return a;
    }

    /** The shown row of the list that holds the text. */
    private static View row(Activity a, String text) {
        ListView lv = (ListView) a.findViewById(android.R.id.list) != null ? null : null;
        ViewGroup list = (ViewGroup) ((com.u1city.module.pulltorefresh.PullToRefreshListView) a.findViewById(R.id.pull_refresh_view)).getRefreshableView();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void shopHomeShowsHeadTabsAndOpensItsRows() throws Exception {
        signIn(MOBILE);
        ShopActivity a = open(ShopActivity.class, h -> CartNavigator.startShopHome(h, 1, "", false, 11));
        waitForText(a, "枫叶优品旗舰店");
        waitForText(a, "好物每日上新");
        waitFor(a, () -> "5".equals(text(a, R.id.tv_cart_proCount)));
        ListView lv = ((com.u1city.module.pulltorefresh.PullToRefreshListView) a.findViewById(R.id.list_view_shop)).getRefreshableView();
        waitForText(a, "亲，没有更多内容了");
        System.out.println("count " + lv.getAdapter().getCount());
        a.findViewById(R.id.tv_title_baike).performClick();
        waitForText(a, "新品试穿会");
        lv.performItemClick(null, 3, 0);
        Intent i = nextStarted(a);
        assertEquals(ArticleDetailActivity.class.getName(), i.getComponent().getClassName());
        a.findViewById(R.id.tv_title_introduce).performClick();
        waitFor(a, () -> findWeb(lv) != null);
        String url = shadowOf(findWeb(lv)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("shopIntroduce?tmallShopId=1"));
        assertTrue(new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next().contains("枫叶优品旗舰店"));
        a.findViewById(R.id.llyt_cart).performClick();
        i = nextStarted(a);
        assertEquals("11", i.getStringExtra("storeId"));
    }

    private static WebView findWeb(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i) instanceof WebView) {
                return (WebView) g.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void cartListsLinesAndChecksOutToOrderConfirm() throws Exception {
        ShoppingCartActivity a = cart();
        waitForText(a, "枫叶优品");
        waitForText(a, "仅剩2件");
        waitForText(a, "氨基酸洁面乳");
        ((CheckBox) row(a, "碎花雪纺连衣裙").findViewById(R.id.cb_goods_info_check_box)).performClick();
        a.findViewById(R.id.tv_shopping_cart_btn).performClick();
        Intent[] next = new Intent[1];
        waitFor(a, () -> (next[0] = nextStarted(a)) != null);
        assertEquals(OrderConfirmActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("storeCartItems[0].cartItemId=501&storeCartItems[0].checked=true&tmallShopId=1", next[0].getStringExtra("checkParams"));
    }

    @Test
    public void cartTotalsFollowTheChecks() throws Exception {
        ShoppingCartActivity a = cart();
        a.findViewById(R.id.ll_full_checked).performClick();
        assertEquals("合计：￥1293.00", text(a, R.id.tv_total_goods_price));
        assertEquals("已省￥200.00", text(a, R.id.tvSaveUpTotalPrice));
        waitFor(a, () -> ((CheckBox) row(a, "针织吊带长裙").findViewById(R.id.cb_goods_info_check_box)).isChecked());
        ((CheckBox) row(a, "针织吊带长裙").findViewById(R.id.cb_goods_info_check_box)).performClick();
        assertEquals("合计：￥756.00", text(a, R.id.tv_total_goods_price));
        assertEquals("已省￥140.00", text(a, R.id.tvSaveUpTotalPrice));
    }

    @Test
    public void cartQuantityKeepsToStockAndLimit() throws Exception {
        ShoppingCartActivity a = cart();
        a.findViewById(R.id.tv_rightBtn).performClick();
        waitFor(a, () -> row(a, "玻尿酸保湿精华").findViewById(R.id.ll_edit_goods_num).getVisibility() == View.VISIBLE);
        View limited = row(a, "玻尿酸保湿精华");
        limited.findViewById(R.id.iv_goods_num_jian).performClick();
        assertEquals("亲，宝贝不能再减了哦", ShadowToast.getTextOfLatestToast());
        limited.findViewById(R.id.iv_goods_num_jia).performClick();
        waitFor(a, () -> "2".equals(((TextView) limited.findViewById(R.id.tv_edit_goods_num)).getText().toString()));
        limited.findViewById(R.id.iv_goods_num_jia).performClick();
        waitFor(a, () -> "3".equals(((TextView) limited.findViewById(R.id.tv_edit_goods_num)).getText().toString()));
        limited.findViewById(R.id.iv_goods_num_jia).performClick();
        assertEquals("已达到限购数量，不能购买更多了哦", ShadowToast.getTextOfLatestToast());
        row(a, "针织吊带长裙").findViewById(R.id.iv_goods_num_jia).performClick();
        waitFor(a, () -> "亲，该商品库存不足".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(a, () -> "2".equals(((TextView) row(a, "针织吊带长裙").findViewById(R.id.tv_edit_goods_num)).getText().toString()));
    }

    @Test
    public void checkoutRefusalListsTheLinesShortOfStock() throws Exception {
        ShoppingCartActivity a = cart();
        a.findViewById(R.id.ll_full_checked).performClick();
        a.findViewById(R.id.tv_shopping_cart_btn).performClick();
        waitFor(a, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(findText(d.getWindow().getDecorView(), "库存不足，仅剩2件"));
        assertNull(nextStarted(a));
    }

    @Test
    public void orderConfirmCreatesTheOrderAndOpensItsPayment() throws Exception {
        signIn(MOBILE);
        OrderConfirmActivity a = open(OrderConfirmActivity.class, h -> CartNavigator.startOrderConfirm(h,
                "storeCartItems[0].cartItemId=501&storeCartItems[0].checked=true&storeCartItems[1].cartItemId=505&storeCartItems[1].checked=true&tmallShopId=1", 1));
        waitForText(a, "持妆气垫粉底");
        assertNotNull(findText(a.getWindow().getDecorView(), "碎花雪纺连衣裙"));
        assertNull(findText(a.getWindow().getDecorView(), "针织吊带长裙"));
        assertEquals("合计：￥617.00", text(a, R.id.tv_order_total));
        a.findViewById(R.id.tv_submit_order).performClick();
        Intent[] next = new Intent[1];
        waitFor(a, () -> (next[0] = nextStarted(a)) != null);
        assertEquals(PayActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("617.00", ((OrderModel) next[0].getSerializableExtra("model_order")).getPayment());
        ShoppingCartActivity c = launch(ShoppingCartActivity.class, new Intent().putExtra("businessId", "1").putExtra("storeId", "11"));
        waitForText(c, "针织吊带长裙");
        assertNull(findText(c.getWindow().getDecorView(), "碎花雪纺连衣裙"));
    }

    @Test
    public void favouritesListTheLikedGoods() throws Exception {
        signIn(MOBILE);
        MyFavorActivity a = launch(MyFavorActivity.class, new Intent());
        waitForText(a, "纯棉四件套");
        waitForText(a, "碎花雪纺连衣裙");
    }

    @Test
    public void articleDetailShowsTitlePictureAndText() {
        ArticleInfoModel m = new ArticleInfoModel();
        m.setTitle("新品试穿会");
        m.setSummary("预约试穿送小礼品");
        m.setPicurl("http://127.0.0.1:18090/img/article302.png");
        ArticleDetailActivity a = open(ArticleDetailActivity.class, h -> CartNavigator.startArticleDetail(h, m));
        assertEquals("新品试穿会", text(a, R.id.tv_article_title));
        assertEquals("预约试穿送小礼品", text(a, R.id.tv_article_text));
    }

    @Test
    public void webPageLoadsTheUrl() {
        WebPageActivity a = open(WebPageActivity.class, h -> CartNavigator.startWebPage(h, 2, "0", "品牌", "http://127.0.0.1:18090/shop/1"));
        assertEquals("品牌", text(a, R.id.tv_title));
        assertEquals("http://127.0.0.1:18090/shop/1", shadowOf((WebView) a.findViewById(R.id.wv_page)).getLastLoadedUrl());
    }
}
