/*
 * Drives the shop, cart, order-confirm, favourites, article and web-page screens under
 * Robolectric, opening each through the CartNavigator call the app uses and checking what the
 * screen then shows or starts. Most tests follow one path: sign in, open a screen through open,
 * wait for text from the server to appear, then click views and read the intent the click starts.
 * The helpers row, list and text find views by id or by shown text, and started polls until a
 * click has started a screen. Cart tests begin from cart, which leaves a loaded cart. Order
 * confirmation changes the cart the server keeps, which shows when the cart is reopened in the
 * same test.
 */
package app.zalletix.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.AppTestBase;
import app.zalletix.a15405.R;

import com.android.laidianyi.model.ArticleInfoModel;
import com.android.laidianyi.model.OrderModel;
import com.android.laidianyi.util.CartNavigator;
import com.android.laidianyi.widget.ModifyConfirmDialog;
import com.u1city.module.model.GoodsTypeModel;
import com.u1city.module.pulltorefresh.PullToRefreshAdapterViewBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/** Shop home, cart, order confirm, favourites, article and web page, as the app opens them. */
@Config(qualifiers = "h2000dp")
public class ShopCartTest extends AppTestBase {

    /** Runs the navigator call from a screen and opens the screen it starts. */
    private static <T extends Activity> T open(Class<T> type, Consumer<Activity> navigate) {
        // A bare Activity acts as the caller. Launching the target with the very intent the
        // navigator built checks both the target class and the extras the target reads.
        Activity host = Robolectric.setupActivity(Activity.class);
        navigate.accept(host);
        Intent i = nextStarted(host);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return launch(type, i);
    }

    private static ShoppingCartActivity cart() throws Exception {
        // Signs in before opening. Waiting for one line's name means every caller starts from a
        // list already filled from the server.
        signIn(MOBILE);
        ShoppingCartActivity a = open(ShoppingCartActivity.class, h -> CartNavigator.startShopCart(h, 1, 11));
        waitForText(a, "针织吊带长裙");
        return a;
    }

    private static ViewGroup list(Activity a, int id) {
        // Throws ClassCastException unless the id names a pull-to-refresh adapter view. The inner
        // list it returns is the view that holds the rows.
        return (ViewGroup) ((PullToRefreshAdapterViewBase<?>) a.findViewById(id)).getRefreshableView();
    }

    /** The shown cart row holding the text. */
    private static View row(Activity a, String text) {
        // Only children laid out at this moment are searched, so a row below the screen is not
        // found and the AssertionError is thrown. The class-wide h2000dp qualifier gives the list
        // a tall screen to lay its rows out on.
        ViewGroup list = list(a, R.id.pull_refresh_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static Intent started(Activity a) {
        // A one-element array lets the lambda hand back the intent it saw. Returning that same
        // intent means the started screen is not asked for a second time.
        Intent[] next = new Intent[1];
        waitFor(a, () -> (next[0] = nextStarted(a)) != null);
        return next[0];
    }

    @Test
    public void shopHomeShowsHeadAndTabs() throws Exception {
        signIn(MOBILE);
        ShopActivity a = open(ShopActivity.class, h -> CartNavigator.startShopHome(h, 1, "", false, 11));
        waitForText(a, "枫叶优品旗舰店");
        waitForText(a, "好物每日上新");
        // The cart badge is polled because it may be filled in after the head texts appear.
        waitFor(a, () -> "5".equals(text(a, R.id.tv_cart_proCount)));
        ListView lv = (ListView) list(a, R.id.list_view_shop);
        waitForText(a, "亲，没有更多内容了");
        // The expected count is written as a sum, 3 + 7 + 1 = 11 rows. Position 3, clicked next,
        // is the first row after those three.
        assertEquals(3 + 7 + 1, lv.getAdapter().getCount());
        lv.performItemClick(null, 3, 0);
        assertEquals(1, nextStarted(a).getIntExtra("localItemId", 0));
        a.findViewById(R.id.tv_title_baike).performClick();
        // The article tab reuses the same list view, so position 3 now opens an article instead of
        // goods.
        waitForText(a, "新品试穿会");
        lv.performItemClick(null, 3, 0);
        assertEquals("西湖店周年庆满300减50", ((ArticleInfoModel) nextStarted(a).getSerializableExtra("articleInfo")).getTitle());
        // The item object is kept so it can be compared by identity. The wait below passes only
        // once the refresh has put a new object at position 3.
        Object article = lv.getAdapter().getItem(3);
        pullDown(a.findViewById(R.id.list_view_shop)); // refreshes all three tabs, each from page 1
        waitFor(a, () -> lv.getAdapter().getItem(3) != article);
        a.findViewById(R.id.tv_title_product).performClick();
        // Back on the goods tab the count returns to 11, which shows the refresh reloaded this tab
        // too. The shop tab then lists 3 + 3 + 1 = 7 rows.
        waitFor(a, () -> lv.getAdapter().getCount() == 3 + 7 + 1);
        a.findViewById(R.id.tv_title_shop).performClick();
        waitFor(a, () -> lv.getAdapter().getCount() == 3 + 3 + 1 && lv.getChildAt(3) != null);
        assertEquals("杭州市", text(lv.getChildAt(3), R.id.tv_subbranch_distance)); // no position known
        a.findViewById(R.id.tv_title_introduce).performClick();
        // On the introduce tab a WebView takes the place where the first row was.
        waitFor(a, () -> lv.getChildAt(3) instanceof WebView);
        assertEquals("http://127.0.0.1:18090/shopIntroduce?tmallShopId=1", shadowOf((WebView) lv.getChildAt(3)).getLastLoadedUrl());
        a.findViewById(R.id.llyt_cart).performClick();
        // The store id 11 passed to startShopHome is handed on to the cart screen as a string.
        assertEquals("11", nextStarted(a).getStringExtra("storeId"));

        TextView search = a.findViewById(R.id.title_search_cet);
        search.setText("裙");
        search.onEditorAction(search.getImeOptions()); // the keyboard's action key
        assertEquals("裙", nextStarted(a).getStringExtra("keyWord"));
        ExpandableListView drawer = a.findViewById(R.id.left_drawer); // the shop's own groups
        // The drawer's adapter is set only after a reply arrives, so the wait checks for null as
        // well as the group count.
        waitFor(a, () -> drawer.getExpandableListAdapter() != null && drawer.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals("女装", ((GoodsTypeModel) drawer.getExpandableListAdapter().getGroup(0)).getName());
    }

    @Test
    @Config(qualifiers = "h470dp")
    public void shopGoodsPageThatFailedIsAskedForAgain() throws Exception {
        signIn(MOBILE);
        // Page 2 of getTmallShopInfo is set to fail once, so the first list holds 3 + 5 + 1 = 9
        // rows. A count of 3 + 7 + 1 = 11 means the two goods of page 2 have arrived.
        failOnce("getTmallShopInfo", "2");
        ShopActivity a = open(ShopActivity.class, h -> CartNavigator.startShopHome(h, 1, "", false, 11));
        ListView lv = (ListView) list(a, R.id.list_view_shop);
        waitFor(a, () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3 + 5 + 1);
        boolean[] atEnd = {false};
        waitFor(a, () -> { // scrolls to the end and back until page 2 is listed
            // Each poll flips between the last row and the first, so the list reaches its end
            // again and can ask for the failed page once more.
            atEnd[0] = !atEnd[0];
            lv.setSelection(atEnd[0] ? lv.getCount() - 1 : 0);
            return lv.getAdapter().getCount() == 3 + 7 + 1;
        });
    }

    @Test
    public void cartListsLinesAndChecksOutToOrderConfirm() throws Exception {
        Map<String, String> sent = new HashMap<String, String>();
        // submitCartItems is wrapped before the cart opens. The wrapper records the parameters and
        // returns the wrapped call's reply unchanged.
        wrap("submitCartItems", e -> p -> {
            sent.putAll(p);
            return e.call(p);
        });
        ShoppingCartActivity a = cart();
        for (String t : new String[] {"枫叶优品", "持妆气垫粉底", "仅剩2件", "氨基酸洁面乳"}) {
            waitForText(a, t);
        }
        // Only this row is checked, and its cart line id, 501, is the only one in both the
        // intent's checkParams and the recorded cartItemIds.
        row(a, "碎花雪纺连衣裙").findViewById(R.id.cb_goods_info_check_box).performClick();
        a.findViewById(R.id.tv_shopping_cart_btn).performClick();
        Intent i = started(a);
        assertEquals(OrderConfirmActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("storeCartItems[0].cartItemId=501&storeCartItems[0].checked=true&tmallShopId=1", i.getStringExtra("checkParams"));
        assertEquals("501", sent.get("cartItemIds"));
    }

    @Test
    public void cartTotalsFollowTheChecks() throws Exception {
        ShoppingCartActivity a = cart();
        // Checking all lines gives a total of 1293.00 and a saving of 200.00. Unchecking one row
        // drops them to 756.00 and 140.00, so that row counts for 537.00 and 60.00.
        a.findViewById(R.id.ll_full_checked).performClick();
        assertEquals("合计：￥1293.00", text(a, R.id.tv_total_goods_price));
        assertEquals("已省￥200.00", text(a, R.id.tvSaveUpTotalPrice));
        // The row's checkbox is polled because the list may be redrawn after the full check.
        waitFor(a, () -> ((CheckBox) row(a, "针织吊带长裙").findViewById(R.id.cb_goods_info_check_box)).isChecked());
        row(a, "针织吊带长裙").findViewById(R.id.cb_goods_info_check_box).performClick();
        assertEquals("合计：￥756.00", text(a, R.id.tv_total_goods_price));
        assertEquals("已省￥140.00", text(a, R.id.tvSaveUpTotalPrice));
    }

    @Test
    public void cartQuantityKeepsToStockAndLimit() throws Exception {
        ShoppingCartActivity a = cart();
        // The right title button turns on editing. The wait is for one row's quantity editor to
        // show.
        a.findViewById(R.id.tv_rightBtn).performClick();
        waitFor(a, () -> row(a, "玻尿酸保湿精华").findViewById(R.id.ll_edit_goods_num).getVisibility() == View.VISIBLE);
        View limited = row(a, "玻尿酸保湿精华");
        // This line starts at 1. Minus is refused with a toast, two pluses reach 2 and then 3, and
        // the next plus is refused at the purchase limit.
        limited.findViewById(R.id.iv_goods_num_jian).performClick();
        assertEquals("亲，宝贝不能再减了哦", ShadowToast.getTextOfLatestToast());
        for (String n : new String[] {"2", "3"}) {
            limited.findViewById(R.id.iv_goods_num_jia).performClick();
            waitFor(a, () -> n.equals(text(limited, R.id.tv_edit_goods_num)));
        }
        limited.findViewById(R.id.iv_goods_num_jia).performClick();
        assertEquals("已达到限购数量，不能购买更多了哦", ShadowToast.getTextOfLatestToast());
        // This line is short of stock. Its plus is refused with a toast, and the shown quantity
        // settles at 2.
        row(a, "针织吊带长裙").findViewById(R.id.iv_goods_num_jia).performClick();
        waitFor(a, () -> "亲，该商品库存不足".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(a, () -> "2".equals(text(row(a, "针织吊带长裙"), R.id.tv_edit_goods_num)));
    }

    @Test
    public void checkoutRefusalListsTheLinesShortOfStock() throws Exception {
        ShoppingCartActivity a = cart();
        // Every line is checked, including one short of stock, so checkout shows a dialog naming
        // that line and starts no screen.
        a.findViewById(R.id.ll_full_checked).performClick();
        a.findViewById(R.id.tv_shopping_cart_btn).performClick();
        waitFor(a, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "库存不足，仅剩2件"));
        assertNull(nextStarted(a));
        ((ModifyConfirmDialog) ShadowDialog.getLatestDialog()).getRightButton().performClick(); // reloads, nothing checked
        waitFor(a, () -> !((CheckBox) row(a, "针织吊带长裙").findViewById(R.id.cb_goods_info_check_box)).isChecked());
        // After the dialog's reload no line is checked, so a second checkout is refused with a
        // toast.
        a.findViewById(R.id.tv_shopping_cart_btn).performClick();
        assertEquals("请选择要结算的商品哦~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderConfirmCreatesTheOrderAndOpensItsPayment() throws Exception {
        signIn(MOBILE);
        OrderConfirmActivity a = open(OrderConfirmActivity.class, h -> CartNavigator.startOrderConfirm(h, "storeCartItems[0].cartItemId=501"
                + "&storeCartItems[0].checked=true&storeCartItems[1].cartItemId=505&storeCartItems[1].checked=true&tmallShopId=1", 1));
        waitForText(a, "持妆气垫粉底");
        // A cart line that the params leave out must not show here.
        assertNull(findText(a.getWindow().getDecorView(), "针织吊带长裙"));
        assertEquals("合计：￥617.00", text(a, R.id.tv_order_total));
        // Submitting creates the order. The total shown, 617.00, must equal the payment of the
        // order handed to PayActivity.
        a.findViewById(R.id.tv_submit_order).performClick();
        Intent i = started(a);
        assertEquals(PayActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("617.00", ((OrderModel) i.getSerializableExtra("model_order")).getPayment());
        // Reopening the cart checks that the ordered line, the row the checkout test found as id
        // 501, is no longer in it.
        ShoppingCartActivity c = cart();
        assertNull(findText(c.getWindow().getDecorView(), "碎花雪纺连衣裙"));
    }

    @Test
    public void favouritesListTheLikedGoodsAndReloadWhenPaused() throws Exception {
        signIn(MOBILE);
        // Built with a controller rather than setupActivity, so the test can pause the screen.
        ActivityController<MyFavorActivity> c = Robolectric.buildActivity(MyFavorActivity.class, new Intent()).setup();
        MyFavorActivity a = c.get();
        waitForText(a, "纯棉四件套");
        ListAdapter rows = ((android.widget.AbsListView) list(a, R.id.pull_refresh_view)).getAdapter();
        // The last row's object is kept. The wait passes once a reload has replaced it, which
        // shows the broadcast is handled even while the screen is paused.
        Object shown = rows.getItem(rows.getCount() - 1);
        c.pause();
        a.sendBroadcast(new Intent("ACTION_REFRESH_FAVOR_NUM"));
        waitFor(a, () -> rows.getItem(rows.getCount() - 1) != shown);
    }

    @Test
    public void articleDetailShowsTitlePictureAndText() {
        // The model is built in the test and passed whole, with no sign-in and no server list.
        ArticleInfoModel m = new ArticleInfoModel();
        m.setTitle("新品试穿会");
        m.setSummary("预约试穿送小礼品");
        m.setPicurl("http://127.0.0.1:18090/img/a.png");
        ArticleDetailActivity a = open(ArticleDetailActivity.class, h -> CartNavigator.startArticleDetail(h, m));
        assertEquals("新品试穿会", text(a, R.id.tv_article_title));
        assertEquals("预约试穿送小礼品", text(a, R.id.tv_article_text));
        // The picture is loaded from the server, so its drawable is polled.
        waitFor(a, () -> ((android.widget.ImageView) a.findViewById(R.id.iv_article_pic)).getDrawable() != null);
    }

    @Test
    public void webPageLoadsTheUrl() {
        // The arguments are passed as the navigator takes them. The title and URL it was given
        // must reach the screen.
        WebPageActivity a = open(WebPageActivity.class, h -> CartNavigator.startWebPage(h, 2, "0", "品牌", "http://127.0.0.1:18090/shop/1"));
        assertEquals("品牌", text(a, R.id.tv_title));
        assertEquals("http://127.0.0.1:18090/shop/1", shadowOf((WebView) a.findViewById(R.id.wv_page)).getLastLoadedUrl());
    }
}
