/*
 * Checks the store screens: the nearby-store list, a store's detail with its sale activities, its
 * map, and the bus, drive and walk routes to it. Each test starts from the customer position held
 * in the shared App, which is set to the West Lake store before every test; some tests change it
 * to another position or to none. Stores are fetched straight from the test server's
 * getSubbranchList endpoint and handed to screens as extras. Route tests share the static fields
 * of SubbranchRouteActivity, imported here. The tests read these fields after routes are planned,
 * and routeMapTexts sets one before launch.
 */
package app.zalletix.activity;

import static app.zalletix.activity.SubbranchRouteActivity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.*;
import android.view.*;
import android.widget.*;

import app.zalletix.AppTestBase;
import app.zalletix.a15405.App;
import app.zalletix.a15405.R;

import com.amap.api.maps2d.*;
import com.amap.api.maps2d.model.LatLng;
import com.android.laidianyi.model.*;
import com.android.laidianyi.response.SubbranchAnalysis;
import com.u1city.module.pulltorefresh.*;
import com.u1city.module.pulltorefresh.PullToRefreshBase.Mode;

import org.json.*;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.util.*;

import shopserver.ShopServer;

public class StoresTest extends AppTestBase {
    private static final double LAT = 30.2741, LNG = 120.1551; // at the West Lake store

    @Before
    public void atWestLake() {
        // The App fields are shared by all screens, so they are reset before each test. Distances
        // in the tests are measured from this point.
        App.getContext().customerLat = LAT;
        App.getContext().customerLng = LNG;
    }

    /**
     * Launches with a single serializable extra under key, which is how every store screen is
     * opened here.
     */
    private static <T extends Activity> T open(Class<T> type, String key, Serializable value) {
        return launch(type, intent(type).putExtra(key, value));
    }

    /** Store i (0 West Lake, 1 Binjiang, 2 Shanghai) listed from the West Lake. */
    private static SubbranchInfoModel store(int i) throws Exception {
        // Sends the same parameters a screen would, so index i follows the order in which the app
        // lists stores. An index past the end of the list throws.
        Map<String, String> p = new HashMap<String, String>();
        p.put("businessId", "1");
        p.put("lat", "" + LAT);
        p.put("lng", "" + LNG);
        return new SubbranchAnalysis(ShopServer.ENDPOINTS.get("getSubbranchList").call(p)).getSubbranches().get(i);
    }

    /** The store handed to the screen started last, of the type. */
    private static String storeStarted(Activity a, Class<?> type, String key) {
        // Takes the next started screen, checks its class and returns the id of the store it was
        // handed.
        Intent i = nextStarted(a);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return ((SubbranchInfoModel) i.getSerializableExtra(key)).getStoreId();
    }

    @Test
    public void moreStoresFromStoredPositionThenFix() throws Exception {
        signIn(MOBILE);
        App app = App.getContext();
        // Granted so a simulated location can reach the screen. Before one arrives the list uses
        // the stored position, and store 11 is listed first.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MoreSubbranchActivity a = launch(MoreSubbranchActivity.class);
        PullToRefreshListView pull = (PullToRefreshListView) a.findViewById(R.id.pull_refresh_view);
        ListView list = pull.getRefreshableView();
        waitForText(a, "9.1km");
        assertEquals("11", ((SubbranchInfoModel) list.getItemAtPosition(1)).getStoreId());

        // The simulated location is at latitude 30.2084, the Binjiang store that storeMap checks
        // for store(1).
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.2084);
        fix.setLongitude(120.2108);
        shadowOf(a.getSystemService(LocationManager.class)).simulateLocation(fix);
        // Waiting until the App holds the new position means the pull-down below asks from it.
        // After the refresh, store 12 is listed first.
        waitFor(a, () -> app.customerLat == 30.2084);
        pullDown(pull);
        waitFor(a, () -> "12".equals(((SubbranchInfoModel) list.getItemAtPosition(1)).getStoreId()));
        list.performItemClick(null, 1, 1);
        assertEquals("12", storeStarted(a, SubbranchInfoActivity.class, "subbranchInfo"));
    }

    @Test
    public void moreStoresWithNoPositionShowNoDistance() throws Exception {
        signIn(MOBILE);
        // A latitude and longitude of zero count as no position, so no km distance is shown
        // anywhere.
        App.getContext().customerLat = App.getContext().customerLng = 0;
        MoreSubbranchActivity a = launch(MoreSubbranchActivity.class);
        waitForText(a, "枫叶优品西湖店");
        assertNull(findText(a.getWindow().getDecorView(), "km"));
    }

    @Test
    public void storeDetail() throws Exception {
        SubbranchInfoActivity a = open(SubbranchInfoActivity.class, "subbranchInfo", store(0));
        waitForText(a, "试穿会");
        // Store 0 is where the App position is, so its distance reads 0m.
        for (String s : new String[] {"西湖店", "湖滨路1号", "0m", "88000011", "周年庆", "活动中"}) {
            assertNotNull(s, findText(a.getWindow().getDecorView(), s));
        }
        a.findViewById(R.id.rl_call).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否拨打88000011", ((TextView) dialog.findViewById(R.id.dialog_title_tv)).getText().toString());
        // Confirming the dialog starts ACTION_CALL with a tel: URI for the store's number.
        dialog.findViewById(R.id.dialog_right_btn).performClick();
        Intent call = nextStarted(a);
        assertEquals(Intent.ACTION_CALL + " tel:88000011", call.getAction() + " " + call.getDataString());

        ((ListView) a.findViewById(R.id.elv_sale_activity_list)).performItemClick(null, 1, 1);
        // Position 1 of the sale activity list opens article 302.
        assertEquals(302, ((ArticleInfoModel) nextStarted(a).getSerializableExtra("articleInfo")).getArticleId());
        a.findViewById(R.id.subbranch_info).performClick();
        // The store block opens the map screen with the same store, id 11.
        assertEquals("11", storeStarted(a, SubbranchMapActivity.class, "detail_subbranch_info"));
    }

    /** The status shown in the sale activity row of the title. */
    private static String saleStatus(Activity a, String title) {
        // Assumes the title text and the status view share a direct parent. A title that is not
        // shown makes this throw.
        return ((TextView) ((View) findText(a.getWindow().getDecorView(), title).getParent())
                .findViewById(R.id.subbranch_sales_status)).getText().toString();
    }

    /** 25 activities of the Shanghai store, 活动0 to 活动24: 活动0 ends in ten minutes, 活动1 has no end time. */
    private static void seedShanghaiActivities() throws Exception {
        // The current time plus 600000 ms, ten minutes ahead, formatted to the second.
        String soon = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 600000));
        reseed(seed -> {
            for (int i = 0; i < 25; i++) {
                // All 25 go to store 13. In org.json, putting null removes the key, so activity 1
                // has no end time at all.
                seed.getJSONArray("articles").put(new JSONObject().put("type", "guiderActivity").put("title", "活动" + i)
                        .put("endTime", i == 0 ? soon : i == 1 ? null : "2099-01-01").put("storeIds", new JSONArray().put(13)));
            }
        });
    }

    @Test
    public void saleActivityPaging() throws Exception {
        seedShanghaiActivities();
        // Store 2 is the Shanghai store these activities belong to.
        SubbranchInfoActivity a = open(SubbranchInfoActivity.class, "subbranchInfo", store(2));
        PullToRefreshScrollView pull = (PullToRefreshScrollView) a.findViewById(R.id.ptrsv_subbranch_info);
        // Page 1 holds 20 of the 25, so pulling from both ends stays allowed in order to load
        // more.
        waitFor(a, () -> a.getSaleActivityList().size() == 20);
        assertEquals(Mode.BOTH, pull.getMode());
        assertEquals("活动中", saleStatus(a, "活动0")); // ends in ten minutes
        assertEquals("已结束", saleStatus(a, "活动1")); // no end time

        // Page 2 fails once, so the first scroll to the bottom ends with no new rows. Scrolling
        // away and back asks again and reaches 20 + 5 = 25.
        failOnce("getSubbranchSaleActivities", "2");
        pull.getRefreshableView().scrollTo(0, 100000);
        waitFor(a, () -> !pull.isRefreshing()); // page 2 failed
        pull.getRefreshableView().scrollTo(0, 0);
        pull.getRefreshableView().scrollTo(0, 100000); // asks for page 2 again
        waitFor(a, () -> a.getSaleActivityList().size() == 25);
        // With all 25 loaded, only pulling from the start remains.
        assertEquals(Mode.PULL_FROM_START, pull.getMode());

        pull.getRefreshableView().scrollTo(0, 0);
        // Pulling down reloads from page 1, back to 20 rows, and pulling from both ends is allowed
        // again.
        pullDown(pull);
        waitFor(a, () -> a.getSaleActivityList().size() == 20 && !pull.isRefreshing());
        assertEquals(Mode.BOTH, pull.getMode()); // page 2 can be loaded again
    }

    @Test
    public void storeDetailWithoutStoreOrFirstPage() throws Exception {
        // Without a store extra, pulling down loads nothing and the list stays empty.
        SubbranchInfoActivity none = launch(SubbranchInfoActivity.class);
        pullDown(none.findViewById(R.id.ptrsv_subbranch_info));
        assertTrue(none.getSaleActivityList().isEmpty());

        seedShanghaiActivities();
        // Page 1 fails once. The later scroll loads the next page, page 2, which holds the last 5,
        // so the list ends with 5 rows rather than 25.
        failOnce("getSubbranchSaleActivities", "1");
        SubbranchInfoActivity a = open(SubbranchInfoActivity.class, "subbranchInfo", store(2));
        PullToRefreshScrollView pull = (PullToRefreshScrollView) a.findViewById(R.id.ptrsv_subbranch_info);
        waitFor(a, () -> "网络异常，请稍后再试~".equals(ShadowToast.getTextOfLatestToast())); // page 1 failed
        pull.getRefreshableView().scrollTo(0, 100000); // the next page
        waitFor(a, () -> a.getSaleActivityList().size() == 5);
    }

    @Test
    public void storeMap() throws Exception {
        SubbranchMapActivity a = open(SubbranchMapActivity.class, "detail_subbranch_info", store(1));
        // The first marker is the store: its title and its latitude, 30.2084, match store(1).
        AMap map = ((MapView) a.findViewById(R.id.map)).getMap();
        assertEquals(store(1).getStoreName(), map.getMarkers().get(0).getTitle());
        assertEquals(30.2084, map.getMarkers().get(0).getPosition().latitude, 0);
        a.findViewById(R.id.tv_route).performClick();
        // The route button passes the same store on, id 12.
        assertEquals("12", storeStarted(a, SubbranchRouteActivity.class, "detail_subbranch_info"));
    }

    /** Routes from the West Lake to the Binjiang store, all three planned. */
    private SubbranchRouteActivity routes() throws Exception {
        SubbranchRouteActivity a = open(SubbranchRouteActivity.class, "detail_subbranch_info", store(1));
        // Waits until the static walk result is set. The tests below read the bus and walk fields
        // that the screen fills.
        waitFor(a, () -> walkRouteResult != null);
        return a;
    }

    @Test
    public void routesByBusDriveWalk() throws Exception {
        SubbranchRouteActivity a = routes();
        ListView list = (ListView) a.findViewById(R.id.lv_route);
        waitForText(a, "快线1路");
        // The bus tab shows first, with 2 routes.
        assertEquals(2, list.getCount());
        a.findViewById(R.id.tv_drive).performClick();
        waitForText(a, "驾车行驶");
        a.findViewById(R.id.tv_walk).performClick();
        waitForText(a, walkStepInfos.get(0).getInstruction());
        // On the walk tab an item starts the route map with route type 3. Bus items, below, give
        // type 1.
        list.performItemClick(null, 0, 0);
        assertEquals(3, ((RouteSearchInfo) nextStarted(a).getSerializableExtra("routeSearchInfo")).getRouteType());

        a.findViewById(R.id.tv_bus).performClick();
        // Bus route 1 is passed by index, and its distance is the walking distance of that path.
        list.performItemClick(null, 1, 1);
        Intent bus = nextStarted(a);
        assertEquals(1, bus.getIntExtra("busRouteIndex", -1));
        assertEquals(1, ((RouteSearchInfo) bus.getSerializableExtra("routeSearchInfo")).getRouteType());
        assertEquals(busRouteResult.getPaths().get(1).getWalkDistance(), ((RouteInfo) bus.getSerializableExtra("RouteInfo")).getDistance(), 0);
    }

    @Test
    public void routeMap() throws Exception {
        SubbranchRouteActivity routes = routes();
        ((ListView) routes.findViewById(R.id.lv_route)).performItemClick(null, 1, 1);
        // Launching with the exact intent the route list started checks what the map reads from
        // it.
        SubbranchRouteMapActivity a = launch(SubbranchRouteMapActivity.class, nextStarted(routes));
        AMap map = ((MapView) a.findViewById(R.id.map)).getMap();
        assertEquals("起点", map.getMarkers().get(0).getTitle());
        // The first marker is the start, and 3 lines are drawn for bus route 1.
        assertEquals(3, map.getPolylines().size());
        waitForText(a, "乘坐快线1路");
        assertEquals("快线1路", text(a, R.id.tv_path));

        // The camera is moved away to 0,0 at zoom 10. The location button must bring it back to
        // the customer's longitude while keeping zoom 10.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), 10));
        a.findViewById(R.id.iv_location).performClick();
        assertEquals(LNG, map.getCameraPosition().target.longitude, 0);
        assertEquals(10, map.getCameraPosition().zoom, 0);
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
    }

    private static String routeMapTexts(int type, String path, float metres) {
        // Sets the static bus steps to a single empty list, so the map screen launched here has
        // bus steps to read without a planned route.
        busStepInfos = Collections.singletonList(Collections.<StepInfo>emptyList());
        RouteInfo route = new RouteInfo();
        route.setPath(path);
        route.setDistance(metres);
        RouteSearchInfo info = new RouteSearchInfo();
        info.setRouteType(type);
        Activity a = launch(SubbranchRouteMapActivity.class, intent(SubbranchRouteMapActivity.class)
                .putExtra("RouteInfo", route).putExtra("routeSearchInfo", info));
        // Returns the path text and the distance text joined by a space.
        return text(a, R.id.tv_path) + " " + text(a, R.id.tv_distance);
    }

    @Test
    public void routeMapPathAndDistanceTexts() {
        // A 25-character path is cut to its first 20 plus an ellipsis, and a 20-character path
        // stays whole. 1234 m shows as 1.23 and 500 m as 0.50, each divided by 1000 to two places,
        // and type 1 puts a word before the distance.
        assertEquals("12345678901234567890... 1.23公里", routeMapTexts(2, "1234567890123456789012345", 1234));
        assertEquals("12345678901234567890 步行0.50公里", routeMapTexts(1, "12345678901234567890", 500));
    }
}
