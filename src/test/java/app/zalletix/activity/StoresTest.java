package app.zalletix.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.zalletix.AppTestBase;
import app.zalletix.a15405.App;
import app.zalletix.a15405.R;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.android.laidianyi.model.ArticleInfoModel;
import com.android.laidianyi.model.RouteInfo;
import com.android.laidianyi.model.RouteSearchInfo;
import com.android.laidianyi.model.StepInfo;
import com.android.laidianyi.model.SubbranchInfoModel;
import com.android.laidianyi.response.SubbranchAnalysis;
import com.u1city.module.pulltorefresh.PullToRefreshBase;
import com.u1city.module.pulltorefresh.PullToRefreshListView;
import com.u1city.module.pulltorefresh.PullToRefreshScrollView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import shopserver.ShopServer;

public class StoresTest extends AppTestBase {
    private static final double WEST_LAKE_LAT = 30.2741, WEST_LAKE_LNG = 120.1551;

    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** A store of business 1 as the server lists it from the West Lake. */
    private static SubbranchInfoModel store(String storeId) throws Exception {
        Map<String, String> p = new HashMap<String, String>();
        p.put("businessId", "1");
        p.put("lat", "" + WEST_LAKE_LAT);
        p.put("lng", "" + WEST_LAKE_LNG);
        for (SubbranchInfoModel s : new SubbranchAnalysis(ShopServer.ENDPOINTS.get("getSubbranchList").call(p)).getSubbranches()) {
            if (s.getStoreId().equals(storeId)) return s;
        }
        throw new AssertionError(storeId);
    }

    private static void pullDown(View pull) {
        long t = SystemClock.uptimeMillis();
        int[][] events = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}};
        for (int[] e : events) pull.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
    }

    private static SubbranchInfoModel firstStore(ListView list) {
        return (SubbranchInfoModel) list.getAdapter().getItem(1);
    }

    @Test
    public void moreStoresNearTheStoredPositionThenTheFix() throws Exception {
        signIn(MOBILE);
        App app = App.getContext();
        app.customerLat = WEST_LAKE_LAT;
        app.customerLng = WEST_LAKE_LNG;
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MoreSubbranchActivity a = launch(MoreSubbranchActivity.class, intent(MoreSubbranchActivity.class));
        PullToRefreshListView pull = (PullToRefreshListView) a.findViewById(R.id.pull_refresh_view);
        ListView list = pull.getRefreshableView();
        waitForText(a, "枫叶优品静安店");
        assertEquals("枫叶优品西湖店", firstStore(list).getStoreName());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.2084);
        fix.setLongitude(120.2108);
        shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        waitFor(a, () -> app.customerLat == 30.2084);
        pullDown(pull);
        waitFor(a, () -> "枫叶优品滨江店".equals(firstStore(list).getStoreName()));

        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent next = nextStarted(a);
        assertEquals(SubbranchInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12", ((SubbranchInfoModel) next.getSerializableExtra("subbranchInfo")).getStoreId());
    }

    @Test
    public void storeDetailCallsActivitiesAndMap() throws Exception {
        SubbranchInfoActivity a = launch(SubbranchInfoActivity.class, intent(SubbranchInfoActivity.class).putExtra("subbranchInfo", store("11")));
        waitForText(a, "新品试穿会");
        for (String s : new String[] {"枫叶优品西湖店", "杭州市西湖区湖滨路1号", "0m", "88000011", "西湖店周年庆满300减50", "活动中"}) {
            assertNotNull(s, findText(a.getWindow().getDecorView(), s));
        }
        assertEquals(2, ((android.support.v4.view.ViewPager) a.findViewById(R.id.subbranch_info_head_image)).getAdapter().getCount());

        a.findViewById(R.id.rl_call).performClick();
        TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title_tv);
        assertEquals("是否拨打88000011", title.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_btn).performClick();
        Intent call = nextStarted(a);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:88000011", call.getDataString());

        ListView sales = (ListView) a.findViewById(R.id.elv_sale_activity_list);
        sales.performItemClick(null, 1, 1);
        assertEquals(302, ((ArticleInfoModel) nextStarted(a).getSerializableExtra("articleInfo")).getArticleId());

        a.findViewById(R.id.subbranch_info).performClick();
        Intent map = nextStarted(a);
        assertEquals(SubbranchMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("11", ((SubbranchInfoModel) map.getSerializableExtra("detail_subbranch_info")).getStoreId());
    }

    @Test
    public void saleActivitiesPageByTwenty() throws Exception {
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), "UTF-8"));
        for (int i = 0; i < 25; i++) {
            seed.getJSONArray("articles").put(new JSONObject().put("itemWikipediaId", 900 + i).put("type", "guiderActivity")
                    .put("title", "活动" + i).put("startTime", "2024-01-01").put("endTime", "2099-01-01").put("storeIds", new JSONArray().put(13)));
        }
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes("UTF-8"));
        ShopServer.start(18090, file.getPath());
        SubbranchInfoActivity a = launch(SubbranchInfoActivity.class, intent(SubbranchInfoActivity.class).putExtra("subbranchInfo", store("13")));
        PullToRefreshScrollView pull = (PullToRefreshScrollView) a.findViewById(R.id.ptrsv_subbranch_info);
        waitFor(a, () -> a.getSaleActivityList() != null && a.getSaleActivityList().size() == 20);
        assertEquals(PullToRefreshBase.Mode.BOTH, pull.getMode());

        pull.getRefreshableView().scrollTo(0, 100000);
        waitFor(a, () -> a.getSaleActivityList().size() == 25);
        assertEquals("活动24", a.getSaleActivityList().get(24).getItemWikipediaTitle());
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, pull.getMode());

        pull.getRefreshableView().scrollTo(0, 0);
        pullDown(pull);
        waitFor(a, () -> a.getSaleActivityList().size() == 20 && !pull.isRefreshing());
    }

    @Test
    public void storeMapMarksTheStoreAndPlansRoutes() throws Exception {
        SubbranchMapActivity a = launch(SubbranchMapActivity.class, intent(SubbranchMapActivity.class).putExtra("detail_subbranch_info", store("12")));
        AMap map = ((MapView) a.findViewById(R.id.map)).getMap();
        assertEquals("枫叶优品滨江店", map.getMarkers().get(0).getTitle());
        assertEquals(30.2084, map.getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(120.2108, map.getCameraPosition().target.longitude, 1e-9);
        a.findViewById(R.id.tv_route).performClick();
        Intent next = nextStarted(a);
        assertEquals(SubbranchRouteActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12", ((SubbranchInfoModel) next.getSerializableExtra("detail_subbranch_info")).getStoreId());
    }

    /** The routes screen from the West Lake to the Binjiang store, once all three plans are in. */
    private SubbranchRouteActivity routes() throws Exception {
        App.getContext().customerLat = WEST_LAKE_LAT;
        App.getContext().customerLng = WEST_LAKE_LNG;
        SubbranchRouteActivity a = launch(SubbranchRouteActivity.class, intent(SubbranchRouteActivity.class).putExtra("detail_subbranch_info", store("12")));
        waitFor(a, () -> SubbranchRouteActivity.walkRouteResult != null);
        return a;
    }

    @Test
    public void routesByBusDriveAndWalk() throws Exception {
        SubbranchRouteActivity a = routes();
        ListView list = (ListView) a.findViewById(R.id.lv_route);
        assertEquals(2, list.getCount());
        waitForText(a, "快线1路");
        assertEquals(2, SubbranchRouteActivity.busStepInfos.size());
        assertEquals(3, SubbranchRouteActivity.busStepInfos.get(1).size());
        assertEquals(1, SubbranchRouteActivity.driveStepInfos.size());

        a.findViewById(R.id.tv_drive).performClick();
        waitForText(a, "驾车行驶");
        a.findViewById(R.id.tv_walk).performClick();
        waitForText(a, "到达终点");
        list.performItemClick(null, 0, 0);
        Intent walk = nextStarted(a);
        assertEquals(SubbranchRouteMapActivity.class.getName(), walk.getComponent().getClassName());
        assertEquals(3, ((RouteSearchInfo) walk.getSerializableExtra("routeSearchInfo")).getRouteType());
        assertEquals(SubbranchRouteActivity.walkRouteResult.getPaths().get(0).getDistance(),
                ((RouteInfo) walk.getSerializableExtra("RouteInfo")).getDistance(), 0.01);

        a.findViewById(R.id.tv_bus).performClick();
        list.performItemClick(null, 1, 1);
        Intent bus = nextStarted(a);
        assertEquals(1, bus.getIntExtra("busRouteIndex", -1));
        RouteSearchInfo info = (RouteSearchInfo) bus.getSerializableExtra("routeSearchInfo");
        assertEquals(1, info.getRouteType());
        assertEquals(WEST_LAKE_LAT, info.getCurrentLatitude(), 0);
        assertEquals(30.2084, info.getShopLatitude(), 0);
        assertEquals(SubbranchRouteActivity.busRouteResult.getPaths().get(1).getWalkDistance(),
                ((RouteInfo) bus.getSerializableExtra("RouteInfo")).getDistance(), 0.01);
    }

    @Test
    public void routeMapDrawsTheRouteAndRecentres() throws Exception {
        SubbranchRouteActivity routes = routes();
        ((ListView) routes.findViewById(R.id.lv_route)).performItemClick(null, 1, 1);
        SubbranchRouteMapActivity a = launch(SubbranchRouteMapActivity.class, nextStarted(routes));
        AMap map = ((MapView) a.findViewById(R.id.map)).getMap();
        assertEquals("起点", map.getMarkers().get(0).getTitle());
        assertEquals(3, map.getPolylines().size());
        assertEquals(WEST_LAKE_LAT, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(14, map.getCameraPosition().zoom, 0);
        waitForText(a, "乘坐快线1路");
        assertEquals("快线1路", ((TextView) a.findViewById(R.id.tv_path)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.tv_distance)).getText().toString().startsWith("步行"));

        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), 10));
        a.findViewById(R.id.iv_location).performClick();
        assertEquals(WEST_LAKE_LNG, map.getCameraPosition().target.longitude, 1e-9);
        assertEquals(10, map.getCameraPosition().zoom, 0);
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
    }

    private static String[] routeMapTexts(int type, String path, float metres) {
        SubbranchRouteActivity.busRouteResult = null;
        SubbranchRouteActivity.driveRouteResult = null;
        SubbranchRouteActivity.busStepInfos = Collections.singletonList(Collections.<StepInfo>emptyList());
        RouteInfo route = new RouteInfo();
        route.setPath(path);
        route.setDistance(metres);
        RouteSearchInfo info = new RouteSearchInfo();
        info.setRouteType(type);
        SubbranchRouteMapActivity a = launch(SubbranchRouteMapActivity.class,
                intent(SubbranchRouteMapActivity.class).putExtra("RouteInfo", route).putExtra("routeSearchInfo", info));
        return new String[] {((TextView) a.findViewById(R.id.tv_path)).getText().toString(),
                ((TextView) a.findViewById(R.id.tv_distance)).getText().toString()};
    }

    @Test
    public void routeMapCutsLongPathsAndLabelsBusDistanceAsWalking() {
        assertArrayEquals(new String[] {"12345678901234567890...", "1.23公里"}, routeMapTexts(2, "1234567890123456789012345", 1234));
        assertArrayEquals(new String[] {"12345678901234567890", "步行0.50公里"}, routeMapTexts(1, "12345678901234567890", 500));
    }
}
