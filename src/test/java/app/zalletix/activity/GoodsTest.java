/*
 * Drives the goods tab end to end against the local shop server. goodsTab signs in, opens tab 1
 * and waits for goods; choose works the popup filter menus. The tests cover paging, the banner,
 * the cart badge, filter choices that outlive a relaunch, offline cache, reload broadcasts, search
 * and goods detail. Waits compare row objects by identity, so a reload is seen even when the same
 * data comes back.
 */
package app.zalletix.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.zalletix.AppTestBase;
import app.zalletix.a15405.App;
import app.zalletix.a15405.R;

import com.android.laidianyi.fragment.GoodsFragment;
import com.android.laidianyi.model.GoodsModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import shopserver.ShopServer;

public class GoodsTest extends AppTestBase {

    /**
     * Set by goodsTab and replaced when a test relaunches, so choose and the waits act on the
     * current main screen.
     */
    private MainActivity main;

    /** Opens the app signed in, opens tab 1, waits for goods and types. */
    private GoodsFragment goodsTab() throws Exception {
        // The customer is stored before MainActivity starts, so the screen opens with a customer
        // already saved.
        signIn(MOBILE);
        main = launch(MainActivity.class);
        ((RadioGroup) main.findViewById(R.id.main_tab_rg)).getChildAt(1).performClick();
        waitFor(main, () -> main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof GoodsFragment);
        GoodsFragment f = (GoodsFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        waitFor(main, () -> f.getCount() > 0 && "全部".equals(tab(f, 0).getText().toString()));
        assertEquals(1, main.getCurrentTab());
        return f;
    }

    private static ToggleButton tab(GoodsFragment f, int i) {
        // Menu tabs are the ToggleButton children of fragment_goods_etv: index 0 is the category
        // menu and index 1 the order menu.
        return (ToggleButton) ((ViewGroup) f.getView().findViewById(R.id.fragment_goods_etv)).getChildAt(i);
    }

    private static ListView menu(int level) {
        // The open menu is the application's latest popup window; the first child of its content
        // holds one ListView per level, 0 for parents and 1 for children.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        return (ListView) ((ViewGroup) ((ViewGroup) content).getChildAt(0)).getChildAt(level);
    }

    /** Chooses in menu tab i the items of level 1 and (unless -1) 2; waits for the goods. */
    private void choose(GoodsFragment f, int i, int first, int second) {
        tab(f, i).performClick();
        // The first item is kept so the wait can tell, by identity, when the category menu has
        // replaced its data.
        Object before = menu(0).getAdapter().getItem(0);
        if (i == 0) { // the category menu reloads the types first
            waitFor(main, () -> menu(0).getAdapter().getItem(0) != before);
        }
        // The current first row is kept by identity; a different object at index 0 means the
        // filtered page has arrived.
        Object firstRow = f.getModels().isEmpty() ? null : f.getModels().get(0);
        // The view is null, and the position doubles as the row id.
        menu(0).performItemClick(null, first, first);
        if (second >= 0) {
            menu(1).performItemClick(null, second, second);
        }
        waitFor(main, () -> !f.getModels().isEmpty() && f.getModels().get(0) != firstRow);
    }

    @SuppressWarnings("unchecked")
    private static String titles(GoodsFragment f) {
        // Each title is followed by a comma, e.g. two goods give "羊毛双面呢大衣,短款牛仔夹克,", and the tests
        // compare that string whole.
        return ((List<GoodsModel>) f.getModels()).stream().map(g -> g.getTitle() + ",").collect(Collectors.joining());
    }

    private static boolean bannerShown(GoodsFragment f) {
        return f.getView().findViewById(R.id.head_goods_fragment_banner_rl).getVisibility() == View.VISIBLE;
    }

    private static TextView cartCount(GoodsFragment f) {
        return (TextView) f.getView().findViewById(R.id.title_goods_search_message_note_tv);
    }

    @Test
    public void goodsTabPagesGoodsWithBannerCartCountSearchAndCart() throws Exception {
        // The seed's first goods is copied 20 times with ids 100 to 119. Added to the seed's own 7
        // goods that makes 27, more than one page.
        reseed(seed -> {
            JSONArray goods = seed.getJSONArray("goods");
            for (int i = 0; i < 20; i++) {
                goods.put(new JSONObject(goods.getJSONObject(0).toString()).put("localItemId", 100 + i));
            }
        });

        GoodsFragment f = goodsTab();
        // The first page holds 20 rows. onLastItemVisible asks for the next page, which adds the
        // remaining 7 for 27.
        assertEquals(20, f.getCount());
        f.onLastItemVisible();
        waitFor(main, () -> f.getCount() == 27);
        assertTrue(bannerShown(f));
        // The badge must both read 5, the seed's cart count, and be visible.
        waitFor(main, () -> "5".equals(cartCount(f).getText().toString()) && cartCount(f).getVisibility() == View.VISIBLE);

        f.getView().findViewById(R.id.title_search_btn).performClick();
        // nextStarted removes intents from the queue in order, so each check sees only the intent
        // its own click started.
        assertEquals(SearchActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        f.getView().findViewById(R.id.iv_share).performClick();
        assertEquals(ShoppingCartActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void menusFilterAndOrderGoodsAndSelectionRulesSurviveRestart() throws Exception {
        GoodsFragment f = goodsTab();
        // The arguments are row 2 of level 0 and row 2 of level 1.
        choose(f, 0, 2, 2); // 美妆 / 彩妆
        assertEquals(2, f.getCount());
        choose(f, 0, 0, -1); // 全部, after a sub-category too: no selection, the adverts show
        // Choosing row 0 clears the parent, position and child to 0 even after a sub-category, and
        // the full 7 goods return.
        assertEquals(0, f.selectParentId);
        assertEquals(0, f.selectPosition);
        assertEquals(0, f.selectChildId);
        assertEquals(7, f.getCount());
        assertTrue(bannerShown(f));

        choose(f, 0, 1, 0); // 女装 / 全部: the parent names the selection
        assertEquals(1, f.selectParentId);
        assertEquals(0, f.selectChildId);
        assertEquals("女装", f.selectTypeName);
        assertEquals(4, f.getCount());
        assertFalse(bannerShown(f));

        choose(f, 0, 1, 2); // 女装 / 外套
        assertEquals("羊毛双面呢大衣,短款牛仔夹克,", titles(f));
        assertEquals("外套", tab(f, 0).getText().toString());
        // The type name is also kept in the app-wide selection map, which is what a relaunched
        // fragment can read back.
        assertEquals("外套", App.getContext().getSelectedGoods().get("GOODS_TYPE_SELECT_TYPENAME"));
        choose(f, 1, 4, -1); // 价格由低到高
        // Sorting by price swaps the two coats.
        assertEquals("短款牛仔夹克,羊毛双面呢大衣,", titles(f));
        assertEquals("价格由低到高", tab(f, 1).getText().toString());

        main.finish();
        // The relaunch restores parent 1 and child 12 with the banner still hidden. The titles
        // come back in their order from before the price sort.
        GoodsFragment again = goodsTab();
        assertEquals(1, again.selectParentId);
        assertEquals(12, again.selectChildId);
        assertEquals("羊毛双面呢大衣,短款牛仔夹克,", titles(again));
        assertFalse(bannerShown(again));
    }

    @Test
    public void cachedGoodsShownWhenNetworkOff() throws Exception {
        goodsTab();
        main.finish();
        // With the server stopped and no active network, the relaunched tab can only show the
        // goods saved by the first visit.
        ShopServer.stop();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        main = launch(MainActivity.class);
        main.setCurrentTab(1);
        waitForText(main, "碎花雪纺连衣裙");
    }

    @Test
    public void broadcastsReloadCartCountAndGoods() throws Exception {
        GoodsFragment f = goodsTab();
        waitFor(main, () -> "5".equals(cartCount(f).getText().toString()));
        // The endpoint is called directly to remove cart row 501 of customer 1001, so only the
        // broadcast can bring the badge from 5 to 4.
        ShopServer.ENDPOINTS.get("deleteCartItems").call(Map.of("customerId", "1001", "cartIds", "501"));
        // setPackage limits delivery to this app's own receivers.
        main.sendBroadcast(new Intent("ACTION_REFRESH_SHOP_CAR_NUM").setPackage(main.getPackageName()));
        waitFor(main, () -> "4".equals(cartCount(f).getText().toString()));

        for (String action : new String[] {"REFRESH_MAINACTIVITY", "ACTION_REFRESH_FAVOR_NUM"}) {
            main.setCurrentTab(0); // a favourite change reloads the goods while tab 1 is not shown
            // The row is kept by identity because the same 7 goods come back after the reload.
            Object row = f.getModels().get(0);
            main.sendBroadcast(new Intent(action).setPackage(main.getPackageName()));
            waitFor(main, () -> f.getModels().size() == 7 && f.getModels().get(0) != row);
        }
    }

    @Test
    public void searchByKeywordOrTypeOpensGoodsDetail() throws Exception {
        GoodsFragment f = goodsTab();
        f.getView().findViewById(R.id.title_search_btn).performClick();
        SearchActivity s = launch(SearchActivity.class, nextStarted(main));
        s.findViewById(R.id.search_btn).performClick();
        // An empty keyword only shows this toast.
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        ((EditText) s.findViewById(R.id.search_cet)).setText("裙");
        s.findViewById(R.id.search_btn).performClick();
        waitForText(s, "针织吊带长裙");
        View root = s.getWindow().getDecorView();
        // The keyword "裙" matches both dresses but not the coats whose titles contain "大衣".
        assertNotNull(findText(root, "碎花雪纺连衣裙"));
        assertNull(findText(root, "大衣"));
        ((View) findText(root, "针织吊带长裙").getParent()).performClick();
        Intent detail = nextStarted(s);
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The row's click passes that goods' localItemId, 2, to the detail screen.
        assertEquals(2, detail.getIntExtra("localItemId", 0));

        ShopActivity shop = launch(ShopActivity.class, new Intent().putExtra("businessId", 1));
        // Search by type from a shop lists only goods of that type: the two makeup items appear,
        // "保湿精华" does not, and the title reads "彩妆".
        shop.startSearch(2, 22, "彩妆", "");
        s = launch(SearchActivity.class, nextStarted(shop));
        waitForText(s, "丝绒哑光口红");
        root = s.getWindow().getDecorView();
        assertNotNull(findText(root, "持妆气垫粉底"));
        assertNull(findText(root, "保湿精华"));
        assertEquals("彩妆", ((TextView) s.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void goodsDetailShowsPictureTitlePricesAndStore() throws Exception {
        goodsTab();
        ((View) findText(main.getWindow().getDecorView(), "碎花雪纺连衣裙").getParent()).performClick();
        Activity d = launch(GoodsDetailActivity.class, nextStarted(main));
        waitForText(d, "枫叶优品旗舰店");
        for (String text : new String[] {"碎花雪纺连衣裙", "￥299.00", "会员价 ￥239.00"}) {
            assertNotNull(findText(d.getWindow().getDecorView(), text));
        }
        ImageView picture = (ImageView) d.findViewById(R.id.goods_detail_iv);
        // Only a BitmapDrawable 64 px wide ends the wait, so a placeholder or an image of another
        // size keeps it going.
        waitFor(d, () -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 64); // the server's picture
    }
}
