/*
 * Shows a paged staggered grid of goods, filtered by a category tab and a sort tab, with an advert
 * banner header that appears only when no category is chosen. initView restores the last selection
 * from the application-wide map, then builds the banner header and both tabs; initData requests
 * the category tree, and its result fills the category menu. onDataPrepare turns the menu
 * selections into the select fields, writes them back to the application map and requests the
 * current page of goods, which loadGoods hands to the base-class paging. Once both requests have
 * succeeded, their raw JSON is saved as a pair to the database cache, which getCache replays when
 * the network is unavailable.
 */
package com.android.laidianyi.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.zalletix.a15405.App;
import app.zalletix.a15405.R;
import app.zalletix.activity.MainActivity;
import app.zalletix.activity.SearchActivity;

import com.android.laidianyi.api.ApiClient;
import com.android.laidianyi.adapter.BannerAdapter;
import com.android.laidianyi.adapter.GoodsAdapter;
import com.android.laidianyi.helper.CartHelper;
import com.android.laidianyi.util.CartNavigator;
import com.android.laidianyi.common.AppContext;
import com.android.laidianyi.common.CartCountLoader;
import com.android.laidianyi.common.DatabaseManager;
import com.android.laidianyi.common.RefreshTracker;
import com.android.laidianyi.model.GuideModel;
import com.android.laidianyi.response.GoodsAdvertResult;
import com.android.laidianyi.response.GoodsTypeResult;
import com.android.volley.VolleyError;
import com.etsy.android.grid.StaggeredGridView;
import com.u1city.module.base.BaseAbsFragment;
import com.u1city.module.base.BaseActivity;
import com.u1city.module.common.JsonCallback;
import com.u1city.module.common.LogUtil;
import com.u1city.module.expandtabview.DefaultExpandPopWindow;
import com.u1city.module.expandtabview.ExpandTabView;
import com.u1city.module.model.BaseModel;
import com.u1city.module.model.GoodsTypeModel;
import com.u1city.module.pulltorefresh.PullToRefreshBase;
import com.u1city.module.pulltorefresh.PullToRefreshStaggeredGridView;
import com.u1city.module.util.NumberUtil;
import com.u1city.module.util.NetUtil;
import com.u1city.module.util.ToastUtil;
import com.u1city.module.widget.BannerViewPager;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * 商品分类列表
 */
public class GoodsFragment extends BaseAbsFragment<PullToRefreshStaggeredGridView> implements
		View.OnClickListener, ExpandTabView.IRefreshCallBack {

    private RelativeLayout bannerRl;
    private BannerViewPager bannerVp;
    private CirclePageIndicator circlePageIndicator;
    private BannerAdapter bannerAdapter;

    private StaggeredGridView refreshView;

	private TextView shopCarNumTv;
    private ExpandTabView expandTabView;
    private DefaultExpandPopWindow categaryPopWindow, orderPopWindow;
    /**
     * Turns the sort menu's selected index into the order code sent with the goods request. There
     * is one entry per sort label set in initOrderExpandTabView, and index i maps to code i.
     */
    private int[] orders = { 0 , 1 , 2 , 3 , 4 };

    /**
     * Kept in step with onResume and onPause so that a favour-count broadcast can still reload
     * data while tab 1 is current but paused.
     */
    private boolean isPause = false;

    /**
     * Last successful raw responses, kept so that cacheGoodsFragment can save goods and categories
     * together.
     */
    private JSONObject goods = null , goodsType = null;
    /**
     * Each flag is cleared just before its request and set when that request returns. Both must be
     * true before the cache is written, and at least one must be true before onRefresh reloads.
     */
    private boolean isGoodsLoad = false ,  isGoodsTypeLoad = false;
    /**
     * Gates onDataPrepare: while false, neither the goods request nor the cart-count refresh is
     * sent. initData and loadGoodsType set it; refreshData clears it.
     */
    private boolean isFirstLoading = true;

    /**
     * Holds the selection under four string keys; getSelect reads it from the application and
     * onDataPrepare writes it back.
     */
    private HashMap<String, String> selectedGoods = null;
    /**
     * Row of the selected first-level category, or -1 when nothing has been restored. A parent id
     * of 0 forces it to 0.
     */
    public int   selectPosition = -1;

    /**
     * Ids used when the menus have no usable selection, so a restored or previous choice carries
     * over. A parent id of 0 means all categories.
     */
    public int   selectParentId = 0, selectChildId = 0;

    /**
     * Label of the current selection; while it is empty, the category tab shows its default text.
     */
    public String selectTypeName = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These three actions are exactly the ones onReceiveBroadCast tells apart.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_REFRESH_SHOP_CAR_NUM");
        intentFilter.addAction("ACTION_REFRESH_FAVOR_NUM");
        intentFilter.addAction("REFRESH_MAINACTIVITY");
        setIntentFilter(intentFilter);

        return super.onCreateView(inflater, container,
                R.layout.fragment_goods, false, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        final String action = intent.getAction();

        // The cast assumes the host is MainActivity. A favour change reloads only when another tab
        // is current, or when tab 1 is current but paused. For example, with position 1 and
        // isPause false, the favour action falls through every branch and is ignored.
        int position = ((MainActivity) getActivity()).getCurrentTab();
        if("ACTION_REFRESH_FAVOR_NUM".equals(action) && (position != 1 || (position == 1 && isPause))) {
            loadData();
        } else if("ACTION_REFRESH_SHOP_CAR_NUM".equals(action)){
            setShopCarNum();
        } else if (intent.getAction().equals("REFRESH_MAINACTIVITY")) {
            loadData();
        }
    }

    private void setShopCarNum() {
        CartCountLoader cartCountLoader = new CartCountLoader();
        // The loader writes the count into shopCarNumTv. It needs a guide model whose business id
        // is parsed to an int.
        cartCountLoader.loadCartCount(getActivity(), shopCarNumTv, NumberUtil.toInt(AppContext.CustomerInfoHolder.getGuideModel().getBusinessId()), CartHelper.getCartParam(getActivity()));
    }

    @Override
    public void initView() {
        super.initView();
        // Must run before the category tab is built so that the tab's text uses the restored
        // selectTypeName.
        getSelect();
        shopCarNumTv = (TextView) findViewById(R.id.title_goods_search_message_note_tv);
        findViewById(R.id.title_search_btn).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);

        initHeadView();

        expandTabView = (ExpandTabView) findViewById(R.id.fragment_goods_etv);
        initCategaryExpandTabView();
        initOrderExpandTabView();
        expandTabView.windowTouchIntercepte();

        // Rows come from GoodsAdapter, attached after the header so the banner sits above the
        // grid.
        adapter = new GoodsAdapter(getActivity());
        pullToRefreshAdapterViewBase.setAdapter(adapter);

        setFooterViewBgColor(android.R.color.white);
    }

    private void initHeadView() {
        refreshView = pullToRefreshAdapterViewBase.getRefreshableView();

        View head = LayoutInflater.from(getActivity()).inflate(R.layout.head_goods, null);

        bannerVp = (BannerViewPager) head.findViewById(R.id.head_goods_fragment_banner_bvp);
        circlePageIndicator = (CirclePageIndicator) head.findViewById(R.id.head_goods_fragment_indicator);

        // The banner starts with no pages; loadGoods fills it once adverts arrive.
        ArrayList<BaseModel> models = new ArrayList<BaseModel>();
        bannerAdapter = new BannerAdapter(getActivity(), models);
        bannerVp.setAdapter(bannerAdapter);
        // Binds the dot indicator to the pager so the dots follow the visible page.
        circlePageIndicator.setViewPager(bannerVp);

        bannerRl = (RelativeLayout) head.findViewById(R.id.head_goods_fragment_banner_rl);

        refreshView.addHeaderView(head);
    }

    @Override
    public void initData() {
        // Reset before the base class starts loading, so onDataPrepare will send the goods
        // request; the category request follows.
        isFirstLoading = true;

        super.initData();

        getGoodsType();
    }

    // init categaryExpandTabView
    private void initCategaryExpandTabView() {
        // Uses the restored name if one exists, otherwise the "all categories" label.
        String type = !(StringUtils.isEmpty(selectTypeName)) ? selectTypeName : "全部分类";
        ToggleButton categaryToggleButton = (ToggleButton) expandTabView.newTab(R.layout.expandtab_toggle_button, type);
        categaryToggleButton.setBackgroundResource(R.drawable.expand_tab_left_selector);

        categaryPopWindow = new DefaultExpandPopWindow(getActivity(), categaryToggleButton) {

            @Override
            public String onGetFirstMenuItemText(int position) {
                // Side effect: each time the menu asks for a row's text, a positive selected id is
                // copied into selectPosition. An id of 0 or less leaves it unchanged.
                int id = categaryPopWindow.getFirstMenuAdapter().getSelectedId();
                if(id > 0){
                    selectPosition = id;
                }
                GoodsTypeModel model = ((GoodsTypeModel) getFirstMenuAdapter().getItem(position));
                return model.getName();
            }

            @Override
            public List getSecondMenuItems(Object firstItem) {
                // The second-level menu lists the sub types of whichever first-level item is
                // chosen.
                return ((GoodsTypeModel) firstItem).getSubGoodsTypes();
            }

            @Override
            public String onGetSecondMenuItemText(int position) {
                GoodsTypeModel.SubGoodsTypeModel model = (GoodsTypeModel.SubGoodsTypeModel) getSecondMenuAdapter().getItem(position);
                return model.getName();
            }

            @Override
            public void refresh() {
                // Picking an entry reloads through onRefresh, which first checks the network.
                onRefresh();
            }
        };

        // The category tab has two levels; the sort tab below has only one.
        categaryPopWindow.setSecondMenuEnable(true);
        categaryPopWindow.setContentBackgroundColor(getResources().getColor(R.color.over_lay_color));
        expandTabView.addTab(categaryToggleButton, categaryPopWindow, true, this);
    }

    // init orderExpandTabView
    private void initOrderExpandTabView() {
        ToggleButton orderToggleButton = (ToggleButton) expandTabView.newTab(R.layout.expandtab_toggle_button, "");
        orderToggleButton.setBackgroundResource(R.drawable.expand_tab_right_selector);

        orderPopWindow = new DefaultExpandPopWindow(getActivity(), orderToggleButton) {

            @Override
            public String onGetFirstMenuItemText(int position) {
                return (String) getFirstMenuAdapter().getItem(position);
            }

            @Override
            public void refresh() {
                // Records a sort analytics event before reloading.
                MobclickAgent.onEvent(getActivity() , "goodsSortEvent");
                onRefresh();
            }
        };

        orderPopWindow.setSecondMenuEnable(false);
        // This local list shadows the field. Its five labels (default, most liked, sales first,
        // price high to low, price low to high) line up with the code array by index.
        List<String> orders = Arrays.asList("默认排序", "最受喜欢", "销量优先", "价格由高到低", "价格由低到高");

        orderPopWindow.setFirstMenuItems(orders, "");
        orderPopWindow.setContentBackgroundColor(getResources().getColor(R.color.over_lay_color));
        expandTabView.addTab(orderToggleButton, orderPopWindow, false, null);
    }

    private void getGoodsType() {
        // Categories are requested only for a logged-in user; otherwise nothing is sent and the
        // flag keeps its old value.
        if (AppContext.isLogin()) {
            // Cleared first so that no cache write can pair stale categories with new goods before
            // this response arrives.
            isGoodsTypeLoad = false;
            ApiClient.getInstance().getGoodsTypes("" + AppContext.CustomerInfoHolder.getCustomerId(), AppContext.CustomerInfoHolder.getGuideModel().getBusinessId(), new JsonCallback(this) {
                @Override
                public void onResult(JSONObject jo) {
                    // Set before loadGoodsType so that the cache write inside it can see this
                    // request as done.
                    isGoodsTypeLoad = true;

                    LogUtil.debug(TAG, "" + jo);
                    loadGoodsType(jo);
                }

                @Override
                public void onError(VolleyError error) {
                    // Failures are only logged. isGoodsTypeLoad stays false, which blocks caching.
                    if (null != error) {
                        error.printStackTrace();
                    }

                    if (null != error && null != error.networkResponse) {
                        LogUtil.debug(TAG, "status:" + error.networkResponse.statusCode);
                    }


                }
            });
        }
    }

    @Override
    public void onNetNotAvailable() {
        // With no network, the last cached goods and categories are shown instead.
        getCache();
    }

    private void getCache() {
        // Index 0 is read as goods data and index 1 as category data, the same pair that
        // cacheGoodsFragment saves.
        SparseArray<JSONObject> datas = DatabaseManager.getInstance(App.getContext())
                .getGoodsCache();

        if (null != datas) {
            JSONObject data = datas.get(0);
            JSONObject goodsTypeData = datas.get(1);

            if (null != data) {
                LogUtil.debug(TAG, "getCache:" + data.toString());
                // Cached goods are loaded as a refresh with no selection, so their adverts, if
                // any, show in the banner.
                loadGoods(data, false, true);
            }

            if (null != goodsTypeData) {
                LogUtil.debug(TAG, "getCache:" + goodsTypeData.toString());
                loadGoodsType(goodsTypeData);
            }
        }
    }

    /**
     * A result that does not succeed is ignored, and the menu keeps its old items.
     */
    private void loadGoodsType(JSONObject jo) {
        GoodsTypeResult result = new GoodsTypeResult(jo);
        if (result.isSuccess()) {
            goodsType = jo;

            // selectTypeName is passed as the selected text so that the restored category stays
            // marked.
            categaryPopWindow.setFirstMenuItems(result.getGoodsTypes(), selectTypeName);
            categaryPopWindow.getFirstMenuAdapter().notifyDataSetChanged();

            cacheGoodsFragment();

            // Restores the highlighted first-level row when a position is known; -1 skips this.
            if(selectPosition >= 0){
                categaryPopWindow.getFirstMenuAdapter().setSelection(selectPosition);
            }

            // Re-enables goods loading after refreshData turned it off.
            isFirstLoading = true;
        }
    }

    @Override
    protected void onDataPrepare(final boolean isRefresh) {

        if(isFirstLoading){

            String firstName = "";
            GoodsTypeModel selectedGoodsTypeModel = (GoodsTypeModel) categaryPopWindow.getFirstMenuAdapter().getSelectedItem();
            boolean firstOnclick = categaryPopWindow.getFirstMenuAdapter().getIsItemOnClick();
            String firstId = "";
            // Because && binds tighter than ||, the menu item is used when its id is positive, or
            // when the user has just clicked it, which lets a click on id 0 through. Otherwise the
            // previous selectParentId is reused and firstName stays empty. parseInt throws on a
            // non-numeric id.
            if (null != selectedGoodsTypeModel && Integer.parseInt(selectedGoodsTypeModel.getId()) > 0 || (null != selectedGoodsTypeModel && firstOnclick)) {
                firstId = selectedGoodsTypeModel.getId();
                selectParentId = Integer.parseInt(firstId);
                firstName = selectedGoodsTypeModel.getName();
            } else {
                firstId = "" + selectParentId;
            }
            
            String secondId = "";
            String secondName = "";
            GoodsTypeModel.SubGoodsTypeModel selectedSubGoodsTypeModel = (GoodsTypeModel.SubGoodsTypeModel) categaryPopWindow.getSecondMenuAdapter().getSelectedItem();
            // A sub type is taken for any id of 0 or more; otherwise the previous child id is
            // reused.
            if (null != selectedSubGoodsTypeModel && Integer.parseInt(selectedSubGoodsTypeModel.getId()) >= 0) {
                secondId = selectedSubGoodsTypeModel.getId();
                selectChildId = Integer.parseInt(secondId);
                secondName = selectedSubGoodsTypeModel.getName();
            } else {
                secondId = "" + selectChildId;
            }


            // The label is the sub type's name, unless that name is empty or "全部" ("all"), in
            // which case the parent's name is used. For example, the parent "Shoes" with child
            // "全部" gives "Shoes".
            if("全部".equals(secondName) || StringUtils.isEmpty(secondName)){
                selectTypeName = firstName;
            } else {
                selectTypeName = secondName;
            }

            // A parent id of 0 means all categories, so the position and child, this request's too,
            // are reset to match.
            if(selectParentId == 0){
                selectPosition = 0;
                selectChildId = 0;
                secondId = "0";
            }

            // The application map is cleared and then replaced with the four current values.
            App.getContext().selectedGoods.clear();


            if(selectedGoods == null){
                selectedGoods = new HashMap<String, String>();
            }
            selectedGoods.clear();
            selectedGoods.put("GOODS_TYPE_SELECT_POSITION" , selectPosition + "");
            selectedGoods.put("GOODS_TYPE_SELECT_PARENTID" , selectParentId + "");
            selectedGoods.put("GOODS_TYPE_SELECT_CHILDID" , selectChildId + "");
            selectedGoods.put("GOODS_TYPE_SELECT_TYPENAME" , selectTypeName);

            App.getContext().setSelectedGoods(selectedGoods);

            // The selected sort row indexes orders, so it must lie between 0 and 4.
            int index = orderPopWindow.getFirstMenuAdapter().getSelectedId();
            final int order = orders[index];

            // False only when both ids are "0". Since a parent id of 0 forces secondId to "0",
            // "all categories" gives false, and the banner may show.
            final boolean hasSelection = !("0".equals(firstId) && "0".equals(secondId));

            if (AppContext.isLogin()) {
                GuideModel guideModel = AppContext.CustomerInfoHolder.getGuideModel();
                // Cleared so the cache waits for this response.
                isGoodsLoad = false;
                // indexPage is the page number kept by the base class.
                ApiClient.getInstance().getGoods("" + AppContext.CustomerInfoHolder.getCustomerId(), indexPage, firstId, secondId, guideModel.getBusinessId(), order, new JsonCallback(this) {
                    @Override
                    public void onResult(JSONObject jo) {
                        isGoodsLoad = true;

                        LogUtil.debug(TAG, "" + jo);
                        loadGoods(jo, hasSelection, isRefresh);
                        // Clears the click flag after success so that later loads don't treat the
                        // old selection as a fresh click.
                        categaryPopWindow.getFirstMenuAdapter().setIsItemOnClick(false);
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Ends the pull-to-refresh spinner before showing the error.
                        pullToRefreshAdapterViewBase.onRefreshComplete();
                        ToastUtil.showErrorToast(getActivity());

                        if (null != error) {
                            error.printStackTrace();
                        }

                        if (null != error && null != error.networkResponse) {
                            LogUtil.debug(TAG, "status:" + error.networkResponse.statusCode);
                        }
                    }
                });
            }

            // The cart badge is refreshed on every pass through here, logged in or not.
            setShopCarNum();
        }

    }

    private void loadGoods(JSONObject jo, boolean hasSelection, boolean isRefresh) {
        // Reads the page with the response keys "total" and "items".
        GoodsAdvertResult result = new GoodsAdvertResult(jo, "total", "items");
        if (result.isSuccess()) {

            goods = jo;
            // The base class appends or replaces rows according to isRefresh and uses the total
            // for paging.
            executeOnLoadDataSuccess(result.getGoods(), result.getTotal(), isRefresh);

            ArrayList<BaseModel> advertisements = result.getAdvertisements();
            //仅在未选择分类时显示广告
            if (advertisements.size() > 0 && !hasSelection) {
                bannerAdapter.setBanners(advertisements);
                // Setting the adapter again makes the pager rebuild its pages from the new
                // banners.
                bannerVp.setAdapter(bannerAdapter);

                bannerRl.setVisibility(View.VISIBLE);
            } else {
                bannerRl.setVisibility(View.GONE);
            }

            cacheGoodsFragment();
        } else {

            // On a failed result, goods and the cache are left unchanged.
            pullToRefreshAdapterViewBase.onRefreshComplete();
            ToastUtil.showErrorToast(getActivity());
        }
    }

    private void cacheGoodsFragment() {
        // Writes only when both responses have arrived, so the saved goods and categories belong
        // together.
        if (isGoodsLoad && isGoodsTypeLoad) {
            DatabaseManager.getInstance(getActivity()).saveGoodsCache(goods,
                    goodsType);
        }
    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public void onRefresh() {
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            // The toast tells the user the network is weak and to try again later.
            ToastUtil.showToastLong(getActivity(), "亲，您的网络不太给力哟，稍后再试吧~");
        } else {
            // Reloads only if at least one of the two requests has completed since it was last
            // started.
            if (isGoodsLoad || isGoodsTypeLoad) {
                loadData();
                RefreshTracker.trackRefresh(getActivity());
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        super.onPullDownToRefresh(refreshView);
        RefreshTracker.trackPullDown(getActivity());
    }

    private void loadData() {
        // Passes the flag to the base class before the load starts; onDataPrepare does its work
        // only when the flag is true.
        setFirstLoading(isFirstLoading);

        getData(isFirstLoading);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_search_btn: //点击搜索框
                MobclickAgent.onEvent(getActivity() , "goodsSearchEvent");
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent, false);
                break;
            case R.id.iv_share: //点击购物车
                MobclickAgent.onEvent(getActivity() , "goodsShoppingCartEvent");
                // Opens the cart through the host, which must be a BaseActivity.
                CartNavigator.openCart((BaseActivity) getActivity());
                break;
        }
    }

    @Override
    public void refreshData() {
        // Stops goods loading and reloads only the categories; a successful category result sets
        // isFirstLoading back to true.
        isFirstLoading = false;
        getGoodsType();
    }

    /**
     * Restores the selection from the application map. A null or empty map keeps the defaults;
     * otherwise all four keys must be present, and the three numeric ones must parse.
     */
    public void getSelect(){
        selectedGoods = App.getContext().getSelectedGoods();

        if(selectedGoods != null && selectedGoods.size() > 0){
            selectPosition = Integer.parseInt(selectedGoods.get("GOODS_TYPE_SELECT_POSITION"));
            selectParentId = Integer.parseInt(selectedGoods.get("GOODS_TYPE_SELECT_PARENTID"));
            selectChildId = Integer.parseInt(selectedGoods.get("GOODS_TYPE_SELECT_CHILDID"));
            selectTypeName = selectedGoods.get("GOODS_TYPE_SELECT_TYPENAME");
        }

    }
}
