/*
 * Drives the signed-in main screen's home and discover tabs against the seeded shop server and
 * checks what they list, how they page and which screens their taps start. tab() signs in,
 * launches MainActivity into the shared main field, clicks the tab button and waits for the
 * fragment and its first rows. row() then finds a list row by its text within that activity, so
 * tab() must run first in every test. Paging is checked by shrinking the page size, reloading from
 * the first page and asking for the next one.
 */
package app.zalletix.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.zalletix.AppTestBase;
import app.zalletix.a15405.App;
import app.zalletix.a15405.R;

import com.android.laidianyi.fragment.DiscoverFragment;
import com.android.laidianyi.fragment.HomeFragment;
import com.android.laidianyi.model.DarenDynamicModel;
import com.android.laidianyi.model.RecommendStoreModel;
import com.u1city.module.base.BaseAbsFragment;

import org.junit.Test;

public class HomeDiscoverTest extends AppTestBase {

    /**
     * Set by tab() and read by row() while it waits, so row() only works after tab() in the same
     * test.
     */
    private MainActivity main;

    /** Opens the app signed in on the tab and waits for its first rows. */
    @SuppressWarnings("unchecked")
    private <T extends BaseAbsFragment<?>> T tab(int index, Class<T> type) throws Exception {
        signIn(MOBILE);
        main = launch(MainActivity.class);
        ((RadioGroup) main.findViewById(R.id.main_tab_rg)).getChildAt(index).performClick();
        // Clicking the tab may swap fragments later, so the container is polled until it holds the
        // requested type; casting at once could pick up the previous tab's fragment.
        waitFor(main, () -> type.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.main_container)));
        T f = (T) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // Waiting for the first loaded rows lets every test read rows straight away.
        waitFor(main, () -> f.getCount() > 0);
        return f;
    }

    /** The list row showing the text. */
    private View row(BaseAbsFragment<?> f, String text) {
        // findText gives null until the rows are drawn, and the climb below would then start from
        // null.
        waitFor(main, () -> findText(f.getView(), text) != null);
        View v = findText(f.getView(), text);
        // Climbs until the parent is the ListView, so the result is the whole item view and not
        // the text inside it; the text must therefore sit inside a ListView row.
        while (!(v.getParent() instanceof ListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * Giving the customer coordinates switches discover rows from showing a city to showing a
     * distance.
     */
    private static void locate() {
        App.getContext().customerLat = 30.2741;
        App.getContext().customerLng = 120.1551;
    }

    @Test
    public void homeShowsBannersAndTheGuidesDynamicsPaged() throws Exception {
        HomeFragment f = tab(0, HomeFragment.class);
        ViewPager banners = f.getView().findViewById(R.id.head_goods_fragment_banner_bvp);
        assertEquals(2, banners.getAdapter().getCount());
        // The banner is found by its tag_position of 1, the second banner, because a ViewPager's
        // child order need not follow adapter positions.
        java.util.stream.IntStream.range(0, banners.getChildCount()).mapToObj(banners::getChildAt) // 会员日, a web page
                .filter(v -> Integer.valueOf(1).equals(v.getTag(R.id.tag_position))).findFirst().get().performClick();
        String page = nextStarted(main).getStringExtra("url");
        // The started screen's url must answer HTTP 200, so the page it names has to be reachable.
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(page).openConnection()).getResponseCode());
        View row = row(f, "春装上新");
        assertNotNull(findText(row, "十件新款到店，欢迎试穿"));
        assertNotNull(findText(row, "2024-05-12 10:00"));
        assertEquals(9, ((GridView) row.findViewById(R.id.item_home_dynamic_image_gv)).getAdapter().getCount());
        assertEquals(4, ((GridView) row.findViewById(R.id.item_home_dynamic_goods_gv)).getAdapter().getCount());

        // Dropping the page size to 2 and reloading from the first page splits the three seeded
        // dynamics as 2, then 1 more after onLastItemVisible.
        f.setPageSize(2);
        f.getData(true);
        waitFor(main, () -> f.getModels().size() == 2);
        f.onLastItemVisible();
        waitFor(main, () -> f.getModels().size() == 3);
        assertEquals("店里的周末", ((DarenDynamicModel) f.getModels().get(2)).getDynamicTitle());
    }

    @Test
    public void homeGoodsOpenGoodsDetailAndPicturesOpenTheDynamicsImages() throws Exception {
        HomeFragment f = tab(0, HomeFragment.class);
        View row = row(f, "春装上新");
        GridView goods = row.findViewById(R.id.item_home_dynamic_goods_gv), images = row.findViewById(R.id.item_home_dynamic_image_gv);
        // The grids lay out their cells after the row, so the clicks below wait until the fourth
        // goods cell and the second image cell exist.
        waitFor(main, () -> goods.getChildCount() == 4 && images.getChildCount() > 1);
        goods.getChildAt(2).findViewById(R.id.item_home_shop_guide_goods_iv).performClick();
        Intent detail = nextStarted(main);
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, detail.getIntExtra("localItemId", 0));

        images.getChildAt(1).findViewById(R.id.item_home_shop_guide_image_iv).performClick();
        Intent pictures = nextStarted(main);
        assertEquals("801", pictures.getStringExtra("dynamicId"));
        DynamicImagesActivity a = launch(DynamicImagesActivity.class, pictures);
        // Tapping the image at index 1 opens the pager at position 1, shown as 2/10; the counter
        // is position plus one over the 10 images.
        waitForText(a, "2/10");
        ViewPager pager = a.findViewById(R.id.dynamic_images_vp);
        assertEquals(10, pager.getAdapter().getCount());
        pager.setCurrentItem(9);
        waitForText(a, "10/10");
    }

    @Test
    public void discoverListsStoresPagedWithTheirCityOrDistance() throws Exception {
        DiscoverFragment f = tab(2, DiscoverFragment.class);
        // Without coordinates the store rows show their city.
        waitForText(main, "杭州市");

        locate();
        f.setPageSize(3);
        f.getData(true);
        // With coordinates and a page size of 3, the first page holds three stores and no city
        // text remains.
        waitFor(main, () -> f.getModels().size() == 3 && findText(f.getView(), "杭州市") == null);
        assertEquals(11, ((RecommendStoreModel) f.getModels().get(0)).getStoreId());
        String distance = ((TextView) row(f, "青禾家居专营店").findViewById(R.id.tv_favor_shop_distance)).getText().toString();
        // The distance must be three digits then "m", so between 900m and 999m.
        assertTrue(distance, distance.matches("9\\d\\dm"));
        // The next page adds the one store left, making four, with store id 13 last.
        f.onLastItemVisible();
        waitFor(main, () -> f.getModels().size() == 4);
        assertEquals(13, ((RecommendStoreModel) f.getModels().get(3)).getStoreId());
    }

    @Test
    public void discoverRowOpensTheStoreAndEntryOpensTheBranches() throws Exception {
        // Coordinates are set before the tab loads, so its first rows already carry distances.
        locate();
        DiscoverFragment f = tab(2, DiscoverFragment.class);
        row(f, "枫叶优品旗舰店").performClick();
        Intent shop = nextStarted(main);
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(1, shop.getIntExtra("businessId", 0));
        assertEquals(11, shop.getIntExtra("storeId", 0));

        f.getView().findViewById(R.id.discover_more_subbranch_tv).performClick();
        assertEquals(MoreSubbranchActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }
}
