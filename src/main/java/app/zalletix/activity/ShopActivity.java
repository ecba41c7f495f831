/*
 * Shows one shop's home page: a header with the shop's background, logo, name and signature sits
 * above a single pull-to-refresh list that switches between four tabs (goods, articles, stores,
 * introduction). One request in getDatas returns the header data and one page of all three lists.
 * A refresh resets every page index and refills everything, while reaching the last item fetches
 * the next page of the current tab only. Tab clicks swap the list's adapter, and viewHandler then
 * sets the matching item listener and empty state. A category drawer and a search field both open
 * SearchActivity, and a broadcast keeps the cart count current.
 */
package app.zalletix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import app.zalletix.a15405.R;

import com.android.laidianyi.api.ApiClient;
import com.android.laidianyi.adapter.BrandBaikeAdapter;
import com.android.laidianyi.adapter.BrandIntroduceAdapter;
import com.android.laidianyi.adapter.BrandItemCategoryAdapter;
import com.android.laidianyi.adapter.BrandProductAdapter;
import com.android.laidianyi.adapter.BrandShopAdapter;
import com.android.laidianyi.util.CartNavigator;
import com.android.laidianyi.util.ImageOptionsFactory;
import com.android.laidianyi.common.AppContext;
import com.android.laidianyi.common.CartCountLoader;
import com.android.laidianyi.common.ShareHelper;
import com.android.laidianyi.model.ArticleInfoModel;
import com.android.laidianyi.model.GoodsModel;
import com.android.laidianyi.model.SubbranchInfoModel;
import com.android.laidianyi.model.U1CityShareModel;
import com.android.laidianyi.response.GoodsTypeResult;
import com.android.laidianyi.response.TmallShopResult;
import com.android.laidianyi.widget.KeyBoradState;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.u1city.module.base.BaseActivity;
import com.u1city.module.common.LogUtil;
import com.u1city.module.common.JsonCallback;
import com.u1city.module.model.GoodsTypeModel;
import com.u1city.module.pulltorefresh.PullToRefreshBase;
import com.u1city.module.pulltorefresh.PullToRefreshBase.OnLastItemVisibleListener;
import com.u1city.module.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.u1city.module.pulltorefresh.PullToRefreshListView;
import com.u1city.module.util.NumberUtil;
import com.u1city.module.util.PreferenceUtil;
import com.u1city.module.util.StringUtil;
import com.u1city.module.widget.ClearEditText;
import com.u1city.module.widget.RoundedImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * 店铺主页(类似品牌)
 */
public class ShopActivity extends BaseActivity implements OnClickListener {
    /**
     * Items per page for every tab. A tab has more pages while pageIndex * pageSize is below its
     * total. With 12 goods, pages 1 and 2 (5 and 10) load more, and page 3 (15) stops and shows
     * the footer.
     */
    private final static int pageSize = 5;
    @SuppressWarnings("unused")
    private SimpleAdapter brandAdapter;

    /**
     * Selected tab: 0 is goods, 1 articles, 2 stores and 3 introduction. It decides which page
     * index getDatas sends, which adapter is shown and which empty check viewHandler runs.
     */
    private int currentView = 0;
    private LinearLayout llyt_brand_details_drawer;
    private PullToRefreshListView list_view;
    private TextView tvBrandName;
    private RoundedImageView rivBrandPic;
    private RelativeLayout layoutRl;
    private ImageView ivBrandBg, ivCategory, ivNodata, ivShare;
    private TextView tvTabProduct, tvTabBaike, tvTabShop, tvTabIntroduce,
            tvNodata, tvGotop, tvBrandIntro;
    /**
     * Footer row under the list. It stays hidden while more pages can load, and is shown when the
     * last item is reached and the current tab's total is already covered.
     */
    public TextView tvBottom;
    /**
     * The adapters are built on these exact list objects in initData, so the response handler
     * clears and refills them in place and never reassigns them.
     */
    private List<GoodsModel> products = Collections.synchronizedList(new ArrayList<GoodsModel>());
    private List<ArticleInfoModel> articles = Collections.synchronizedList(new ArrayList<ArticleInfoModel>());
    private List<SubbranchInfoModel> shops = Collections.synchronizedList(new ArrayList<SubbranchInfoModel>());
    /**
     * Each page index starts at 1 and is raised just before a load-more request. The totals come
     * from every successful response and bound the paging in onLastItemVisible.
     */
    private int pageIndexGoods = 1, pageIndexBaike = 1, pageIndexShop = 1, allProductCount = 0, allArticleCount = 0, allShopCount = 0;
    /**
     * Read from the launching intent in initView, and 0 when absent. It is sent with the shop,
     * category and cart requests, passed to the search page and put in the share link.
     */
    private int businessId = 0;
    /**
     * Kept as strings because they are passed to the request unchanged. They stay "0" when the
     * stored location does not split into two parts.
     */
    private String longitude = "0", latitude = "0";
    private BrandProductAdapter productAdapter;
    private BrandBaikeAdapter articleAdapter;
    private BrandShopAdapter shopAdapter;
    private BrandIntroduceAdapter introduceAdapter;
    private ImageButton ibtBack;
    /**
     * Built with the activity at field initialisation. It is also handed the creation bundle and
     * every new intent.
     */
    private ShareHelper shareUtil = new ShareHelper(this);
    /**
     * Filled from a refreshing response. Sharing is offered only once shopName and shopSignature
     * are both non-empty, and a non-empty logoLink makes the background image open it.
     */
    private String shopPic = "", shopName = "", shopSignature = "", logoLink = "";
    private int storeId = 0;

    @Override
    protected void onCreate(Bundle bundle) {
        // The share helper receives the saved state before the base class creates the activity
        // with the activity_shop layout.
        shareUtil.onCreate(bundle, 2);
        super.onCreate(bundle, R.layout.activity_shop, 0);
    }

    @Override
    public void initView() {
        // Both ids default to 0 when the intent lacks them. storeId is used only for the cart
        // count.
        businessId = getIntent().getIntExtra("businessId", 0);
        storeId = getIntent().getIntExtra("storeId", 0);
        // The stored value puts latitude first, so "30.5,120.2" gives latitude 30.5 and longitude
        // 120.2. A value without a comma leaves both at "0".
        String cl = PreferenceUtil.getString(this,"CurrentLocation","0,0");//纬度，经度
        String[] cls = cl.split(",");
        if(cls!=null&&cls.length>1){
            longitude = cls[1];
            latitude = cls[0];
        }
        layoutRl=(RelativeLayout)findViewById(R.id.rlyt_cart_layout);
        ibtBack = (ImageButton) findViewById(R.id.ibt_back);
        ibtBack.setOnClickListener(this);
        final View backgroundView = this.findViewById(R.id.activity_shop_background_v);
        final KeyBoradState keyBoradState = ((KeyBoradState) findViewById(R.id.key_borad_state_ll));
        // While the soft keyboard is up, a backdrop view covers the screen and the cart layout is
        // hidden. onHidden reverses both.
        keyBoradState.setOnSoftKeyboardListener(new KeyBoradState.OnSoftKeyboardListener() {
            @Override
            public void onShown() {
                LogUtil.debug(BaseActivity.TAG, "-----1---KeyBoradState--------getState---------if--------");
                backgroundView.setVisibility(View.VISIBLE);
                layoutRl.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onHidden() {
                backgroundView.setVisibility(View.INVISIBLE);
                layoutRl.setVisibility(View.VISIBLE);
                LogUtil.debug(BaseActivity.TAG, "------2---KeyBoradState-------getState---------if--------=");
            }

            @Override
            public void onShownFarist() {
                backgroundView.setVisibility(View.VISIBLE);
                layoutRl.setVisibility(View.INVISIBLE);
            }
        });
        searchCet = (ClearEditText) findViewById(R.id.title_search_cet);
        // Tapping the backdrop hides it and the keyboard. imm is only assigned in keyBoradHandler
        // further down, which works because this click can only come after initView has finished.
        backgroundView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutRl.setVisibility(View.VISIBLE);
                backgroundView.setVisibility(View.GONE);
                imm.hideSoftInputFromWindow(searchCet.getWindowToken(), 0);
            }
        });
        searchCet.setOnEditorActionListener(onEditorActionListener);
        // Pops up the keyboard for the search field at start-up and stores the InputMethodManager
        // that the backdrop click uses.
        keyBoradHandler(searchCet);

        ivCategory = (ImageView) findViewById(R.id.iv_goods_category);
        ivCategory.setOnClickListener(this);
        ivShare = (ImageView) findViewById(R.id.iv_shop_share);
        ivShare.setOnClickListener(this);
        list_view = (PullToRefreshListView) findViewById(R.id.list_view_shop);
        // Needs list_view, so it follows the lookup above. It also creates the header views that
        // getDatas fills and the tab views whose clicks set currentView.
        addHeaderView();
        // Adds the no-more-content footer, hidden until paging runs out.
        AddBottomView();
        llytCart = (LinearLayout) findViewById(R.id.llyt_cart);
        llytCart.setOnClickListener(this);
        // Keeps the floating cart button drawn above its sibling views.
        llytCart.bringToFront();//bring it to front
        tvCartCount = (TextView) findViewById(R.id.tv_cart_proCount);
        tvGotop = (TextView) findViewById(R.id.tv_gotop);
        tvGotop.setOnClickListener(this);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Wires the category drawer's clicks. Its data arrives later from LoadCategory.
        initCategoryListView();
        setListener();
    }

    @Override
    public void initData() {
        productAdapter = new BrandProductAdapter(this, products);
        articleAdapter = new BrandBaikeAdapter(this, articles);
        shopAdapter = new BrandShopAdapter(this, shops);
        // The store adapter is told a location is known when either coordinate parses to a
        // non-zero number.
        shopAdapter.setHasLocation(NumberUtil.toDouble(latitude) != 0 || NumberUtil.toDouble(longitude) != 0);
        introduceAdapter = new BrandIntroduceAdapter(this,businessId+"");
        // The first load is a refresh of tab 0, so it fills the header and all three lists at
        // once.
        getDatas(true, currentView);
        getShopCartCount();
        LoadCategory();

        // The filter must be set before registerBroadCast. The one action it holds triggers
        // onReceiveBroadCast, which reloads the cart count.
        IntentFilter f = new IntentFilter();
        f.addAction("ACTION_REFRESH_SHOP_CAR_NUM");
        setIntentFilter(f);
        registerBroadCast();
    }

    /*
     * 请求数据
     */
    private void getDatas(final boolean isRefresh, final int viewIndex) {
        // The introduction tab (3) has no page of its own, so it always asks for page 1. The
        // request returns a page of goods, articles and stores together, all sized by pageSize.
        int pageIndex = 1;
        if (viewIndex == 0) {
            pageIndex = pageIndexGoods;
        } else if (viewIndex == 1) {
            pageIndex = pageIndexBaike;
        } else if (viewIndex == 2) {
            pageIndex = pageIndexShop;
        }
        ApiClient.getInstance()
                .getTmallShopInfo(AppContext.CustomerInfoHolder.getCustomerId(), businessId, pageIndex, pageSize, longitude, latitude,
                        new JsonCallback(ShopActivity.this) {

                            @Override
                            public void onResult(JSONObject result) {
                                TmallShopResult tmallShopResult = new TmallShopResult(result);
                                // A response that is not a success changes no data, but
                                // viewHandler and onRefreshComplete below still run.
                                if (tmallShopResult.isSuccess()) {
                                    // Header fields and images are only updated on a refresh.
                                    // Load-more responses leave them as they are.
                                    if (isRefresh) {
                                        String bgPicStr = tmallShopResult.getShopBgImage();
                                        shopPic = tmallShopResult.getShopLogo();
                                        shopName = tmallShopResult.getShopName();
                                        shopSignature = tmallShopResult.getShopSignature();
                                        logoLink = tmallShopResult.getShopLogoLink();
                                        // Without a background image, the image view is removed
                                        // and the logo block is widened to the full screen width
                                        // with a 10px top margin.
                                        if (StringUtil.isEmpty(bgPicStr)) {
                                            ivBrandBg.setVisibility(View.GONE);
                                            DisplayMetrics dm = new DisplayMetrics();
                                            getWindowManager().getDefaultDisplay()
                                                    .getMetrics(dm);
                                            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                                                    LayoutParams.WRAP_CONTENT);
                                            params.setMargins(0, 10, 0, 0);
                                            params.width = dm.widthPixels;
                                            LinearLayout llytBrandPic = (LinearLayout) findViewById(R.id.llyt_brand_pic);
                                            llytBrandPic.setLayoutParams(params);
                                        } else {
                                            ImageLoader
                                                    .getInstance().displayImage(
                                                    bgPicStr,
                                                    ivBrandBg,
                                                    ImageOptionsFactory
                                                            .createOptions(R.drawable.ic_img_default));
                                        }
                                        ImageLoader
                                                .getInstance().displayImage(
                                                shopPic,
                                                rivBrandPic,
                                                ImageOptionsFactory
                                                        .createOptions(R.drawable.ic_no_picture));
                                        tvBrandName.setText(shopName);
                                        tvBrandIntro.setText(shopSignature);
                                    }
                                    // Totals are updated on every success, refresh or not, and
                                    // bound the next onLastItemVisible check.
                                    allProductCount = tmallShopResult.getLocalItemCount();
                                    allArticleCount = tmallShopResult.getItemWikipediaCount();
                                    allShopCount = tmallShopResult.getStoreTotal();
                                    // A refresh replaces all three lists from the one response.
                                    // Loading more appends only to the list of the tab that asked,
                                    // so the other tabs keep their first page.
                                    if (isRefresh) {
                                        products.clear();
                                        articles.clear();
                                        shops.clear();
                                        products.addAll(tmallShopResult.getGoods());
                                        articles.addAll(tmallShopResult.getArticles());
                                        shops.addAll(tmallShopResult.getStores());
                                    } else {
                                        if (viewIndex == 0) {
                                            products.addAll(tmallShopResult.getGoods());
                                        } else if (viewIndex == 1) {
                                            articles.addAll(tmallShopResult.getArticles());
                                        } else if (viewIndex == 2) {
                                            shops.addAll(tmallShopResult.getStores());
                                        }
                                    }
                                    // Only a refresh installs the tab's adapter and click
                                    // listener. A load-more just notifies, since that adapter is
                                    // already on screen. Any other viewIndex (the introduction
                                    // tab) always gets the introduction adapter and no item
                                    // listener.
                                    if (viewIndex == 0) {
                                        if (isRefresh) {
                                            list_view.setAdapter(productAdapter);
                                            list_view.setOnItemClickListener(goodsCKListener);
                                        }
                                        productAdapter.notifyDataSetChanged();
                                    } else if (viewIndex == 1) {
                                        if (isRefresh) {
                                            list_view.setAdapter(articleAdapter);
                                            list_view.setOnItemClickListener(articleCKListener);
                                        }
                                        articleAdapter.notifyDataSetChanged();
                                    } else if (viewIndex == 2) {
                                        if (isRefresh) {
                                            list_view.setAdapter(shopAdapter);
                                            list_view.setOnItemClickListener(shopCKListener);
                                        }
                                        shopAdapter.notifyDataSetChanged();
                                    } else {
                                        list_view.setAdapter(introduceAdapter);
                                        list_view.setOnItemClickListener(null);
                                        introduceAdapter.notifyDataSetChanged();
                                    }
                                }
                                // viewHandler re-applies the empty state and item listener for the
                                // tab shown now. That tab may differ from viewIndex if the user
                                // switched tabs while the request ran.
                                viewHandler();
                                list_view.onRefreshComplete();
                            }

                            @Override
                            public void onError(VolleyError error) {
                                // A network error leaves all lists unchanged, and a failed page
                                // is asked for again on the next load. viewHandler still ends the
                                // refresh animation and shows the empty state if the current list
                                // is empty.
                                if (!isRefresh) {
                                    // Undoes the increment made in onLastItemVisible before the
                                    // request. For example, a failed page 3 sets pageIndexGoods
                                    // back to 2, so the next scroll to the end asks for 3 again.
                                    if (viewIndex == 0) {
                                        pageIndexGoods--;
                                    } else if (viewIndex == 1) {
                                        pageIndexBaike--;
                                    } else if (viewIndex == 2) {
                                        pageIndexShop--;
                                    }
                                }
                                viewHandler();
                            }
                        });
    }

    /**
     * Each call makes a new CartCountLoader that writes the count into tvCartCount. It runs at
     * start-up and on every broadcast received.
     */
    public void getShopCartCount() {
        CartCountLoader cartCountLoader = new CartCountLoader();
        cartCountLoader.loadCartCount(this, tvCartCount, businessId,storeId);
    }

    /***
     * 头布局
     */
    private void addHeaderView() {
        // Inflated without a parent and added as a list header, so it scrolls with the items and
        // stays in place when adapters are swapped.
        View header = LayoutInflater.from(this).inflate(R.layout.head_shop_details, null);
        ivBrandBg = (ImageView) header.findViewById(R.id.iv_brand_bg);
        ivBrandBg.setOnClickListener(this);
        rivBrandPic = (RoundedImageView) header.findViewById(R.id.iv_brand_pic);
        tvBrandName = (TextView) header.findViewById(R.id.tv_brand_name);
        tvBrandIntro = (TextView) header.findViewById(R.id.tv_brand_intro);
        tvTabProduct = (TextView) header.findViewById(R.id.tv_title_product);
        tvTabProduct.setOnClickListener(this);
        tvTabBaike = (TextView) header.findViewById(R.id.tv_title_baike);
        tvTabBaike.setOnClickListener(this);
        tvTabShop = (TextView) header.findViewById(R.id.tv_title_shop);
        tvTabShop.setOnClickListener(this);
        tvTabIntroduce = (TextView) header.findViewById(R.id.tv_title_introduce);
        tvTabIntroduce.setOnClickListener(this);
        list_view.getRefreshableView().addHeaderView(header);
    }

    private void initCategoryListView() {
        // Any exception here is printed and the rest of the setup is skipped, so the listeners
        // after the failing step stay unset.
        try {
            mDrawerLayout.requestDisallowInterceptTouchEvent(true);
            expandableListView = (ExpandableListView) findViewById(R.id.left_drawer);
            llyt_brand_details_drawer = (LinearLayout) findViewById(R.id.llyt_brand_details_drawer);
            expandableListView.setGroupIndicator(null);
            // A child row searches that subcategory. Returning false keeps the list's default
            // click handling.
            expandableListView.setOnChildClickListener(new OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v,
                                            int groupPosition, int childPosition, long id) {
                    SearchItem(groupPosition, childPosition);
                    return false;
                }
            });
            // A group row is passed with child -1, so SearchItem only starts a search when the
            // group's total is 0 or less. Returning false still lets the group expand or collapse.
            expandableListView.setOnGroupClickListener(new OnGroupClickListener() {

                @Override
                public boolean onGroupClick(ExpandableListView parent, View v,
                                            int groupPosition, long id) {
                    {
                        SearchItem(groupPosition, -1);
                        return false;
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 加载品牌商品大类
     */
    private void LoadCategory() {
        // Categories are loaded only for a logged-in customer. Otherwise the drawer keeps the
        // empty adapter from field initialisation.
        if (AppContext.isLogin()) {
            ApiClient.getInstance().getBrandGoodsTypes("" + AppContext.CustomerInfoHolder.getCustomerId(),
                    "" + businessId, new JsonCallback(ShopActivity.this) {
                        @Override
                        public void onResult(JSONObject result) {
                            GoodsTypeResult goodsTypeResult = new GoodsTypeResult(
                                    result);
                            if (goodsTypeResult.isSuccess()) {
                                // The list object is replaced here, so a new adapter is built on
                                // it and set on the drawer. The field adapter still points at the
                                // old empty list.
                                goodsTypes = goodsTypeResult.getGoodsTypes();
                                categoryAdapter = new BrandItemCategoryAdapter(
                                        ShopActivity.this, goodsTypes);
                                expandableListView.setAdapter(categoryAdapter);
                            }
                        }

                        @Override
                        public void onError(VolleyError error) {
                            // Errors are only printed, and the drawer keeps what it had.
                            if (error != null)
                                error.printStackTrace();
                        }
                    });
        }
    }

    /**
     * This list starts empty. LoadCategory replaces both goodsTypes and categoryAdapter once types
     * arrive, and it only does so for a logged-in customer.
     */
    private List<GoodsTypeModel> goodsTypes = Collections.synchronizedList(new ArrayList<GoodsTypeModel>());
    private BrandItemCategoryAdapter categoryAdapter = new BrandItemCategoryAdapter(this, goodsTypes);
    private ExpandableListView expandableListView;
    private DrawerLayout mDrawerLayout;
    private ClearEditText searchCet;
    private InputMethodManager imm;
    private LinearLayout llytCart;
    private TextView tvCartCount;

    /**
     * 展开软键盘
     */
    private void keyBoradHandler(View v) {
        // Stored in the field because the backdrop click also needs it to hide the keyboard.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 搜索
     */
    private OnEditorActionListener onEditorActionListener = new OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId,
                                      KeyEvent event) {
            LogUtil.debug(BaseActivity.TAG, "onEditorAction:" + actionId);
            // Both the IME send action and a hardware Enter key (on key down only) start a search.
            // The field is cleared afterwards, and false is returned so the default editor handling
            // still runs.
            if (actionId == EditorInfo.IME_ACTION_SEND || (event != null
                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                // The keyword is read before the field is cleared. It is passed even when empty,
                // with no category ids.
                String keyword = searchCet.getText().toString();
                startSearch(0, 0,"", keyword);
                searchCet.setText("");
            }
            return false;
        }
    };

    /**
     * 跳转到搜索页
     */

    public void startSearch(int parentTypeId, int childTypeId,String typeName, String keyword) {
        // Ids of 0 mean no category was chosen: the keyword search sends both as 0, and a group
        // search sends child 0. The whole category list goes along as goodsType.
        Intent intent = new Intent();
        intent.setClass(ShopActivity.this, SearchActivity.class);
        intent.putExtra("businessId", businessId);
        intent.putExtra("parentTypeId", parentTypeId);
        intent.putExtra("childTypeId", childTypeId);
        intent.putExtra("typeName",typeName);
        intent.putExtra("keyWord", keyword);
        intent.putExtra("goodsType", (Serializable) goodsTypes);
        startActivity(intent);
    }

    private void SearchItem(int groupPosition, int childPosition) {
        // A child click needs a group with at least one subtype. A group click (child -1), or a
        // group without subtypes, falls through to the total check below.
        if (groupPosition > -1) {
            GoodsTypeModel gtm = goodsTypes.get(groupPosition);
            if (gtm != null) {
                // Ids arrive as strings and are parsed here. A non-numeric id throws
                // NumberFormatException out of the click handler.
                int parentTypeId = Integer.parseInt(gtm.getId());
                String groupTypeName = gtm.getName();
                if (childPosition > -1 && gtm.getSubGoodsTypes() != null
                        && gtm.getSubGoodsTypes().size() > 0) {
                    {
                        GoodsTypeModel.SubGoodsTypeModel gtc;
                        gtc = gtm.getSubGoodsTypes().get(childPosition);
                        int childTypeId = Integer.parseInt(gtc.getId());
                        // A child named "全部" takes the group's name as the search title instead,
                        // so in group "Shoes" it opens a search titled "Shoes".
                        String childTypeName = gtc.getName().equals("全部") ? groupTypeName : gtc.getName();
                        // Closes the drawer holding the category list before opening the search.
                        if (mDrawerLayout != null) {
                            mDrawerLayout.closeDrawer(llyt_brand_details_drawer);
                        }
                        startSearch(parentTypeId, childTypeId, childTypeName, "");

                    }
                } else if (gtm.getTotal() <= 0) {
                    if (mDrawerLayout != null) {
                        mDrawerLayout.closeDrawer(llyt_brand_details_drawer);
                    }
                    startSearch(parentTypeId, 0, groupTypeName, "");
                }

            }
        }
    }

    /***
     * 事件监听
     */
    public void setListener() {
        list_view.setOnRefreshListener(new OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Marks the pull-down header with the current date and time as the last update.
                String label = DateUtils.formatDateTime(ShopActivity.this,
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);

                // The refresh replaces all three lists, so each starts again from page 1.
                pageIndexGoods = 1;
                pageIndexBaike = 1;
                pageIndexShop = 1;
                getDatas(true, currentView);
            }

        });
        list_view.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
                //加载更多
                tvBottom.setVisibility(View.GONE);
                // Tab 3 has no paging, so nothing loads and the footer stays hidden there. For
                // example, with 7 stores page 1 covers 5, which is below 7, so page 2 loads. After
                // that 10 is not below 7, so the footer is shown.
                if (currentView == 0) {
                    if ((pageIndexGoods * pageSize) < allProductCount) {
                        pageIndexGoods++;
                        //加载商品
                        getDatas(false, currentView);
                    } else {
                        tvBottom.setVisibility(View.VISIBLE);
                    }
                } else if (currentView == 1) {
                    if ((pageIndexBaike * pageSize) < allArticleCount) {
                        pageIndexBaike++;
                        //加载数据
                        getDatas(false, currentView);
                    } else {
                        tvBottom.setVisibility(View.VISIBLE);
                    }
                } else if (currentView == 2) {
                    if ((pageIndexShop * pageSize) < allShopCount) {
                        pageIndexShop++;
                        //加载数据
                        getDatas(false, currentView);
                    } else {
                        tvBottom.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        list_view.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The button is shown once the first visible item passes 10 and hidden only back
                // at item 0. Between 1 and 10 it keeps its last state.
                if (firstVisibleItem == 0) {
                    tvGotop.setVisibility(View.GONE);
                }
                if (firstVisibleItem > 10) {
                    tvGotop.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llyt_cart:
                // The cart page gets the guide's store id, not the storeId this activity received.
                CartNavigator.startShopCart(this, businessId, NumberUtil.toInt(AppContext.CustomerInfoHolder.getGuideModel()
                        .getGuiderStoreId()));
                break;
            case R.id.tv_gotop:
                //返回顶部
                ListView lv = list_view.getRefreshableView();
                if (!lv.isStackFromBottom()) {
                    lv.setStackFromBottom(true);
                }
                lv.setStackFromBottom(false);
                tvGotop.setVisibility(View.GONE);
                break;
            case R.id.iv_brand_bg:
                // The background image opens logoLink only when a refresh has supplied one.
                if (!StringUtil.isEmpty(logoLink)) {
                    //跳转到有关品牌的
                    CartNavigator.startWebPage(this, 2, "0", "", logoLink);
                }
                break;
            // Tab clicks send no request, because the refresh already loaded all three lists.
            // Switching only swaps the adapter and lets tabViewHandler set the listener and empty
            // state.
            case R.id.tv_title_product:
                currentView = 0;
                list_view.setAdapter(productAdapter);
                tabViewHandler(currentView);
                break;
            case R.id.tv_title_baike:
                currentView = 1;
                list_view.setAdapter(articleAdapter);
                tabViewHandler(currentView);
                break;
            case R.id.tv_title_shop:
                currentView = 2;
                list_view.setAdapter(shopAdapter);
                tabViewHandler(currentView);
                break;
            case R.id.tv_title_introduce:
                currentView = 3;
                list_view.setAdapter(introduceAdapter);
                tabViewHandler(currentView);
                // The introduction tab never pages, so a footer left over from another tab is
                // hidden.
                tvBottom.setVisibility(View.GONE);

                break;
            case R.id.ibt_back:
                this.finishAnimation();
                break;
            case R.id.iv_goods_category:
                if (mDrawerLayout != null)
                    mDrawerLayout.openDrawer(Gravity.LEFT);
                break;

            case R.id.iv_shop_share:
                // Sharing waits until a refresh has filled both the name and the signature. Before
                // that, the tap does nothing.
                if(!StringUtil.isEmpty(shopName)&&!StringUtil.isEmpty(shopSignature)){
                    String title = shopName;
                    String content = shopSignature;
                    String url = "http://shop.example/home?tmallShopId="+businessId;
                    String icon = AppContext.getDefaultImageUrl();
                    // The shop logo is the share image when present, otherwise the app's default
                    // image.
                    if(!StringUtil.isEmpty(shopPic)){
                        icon = shopPic;
                    }
                    U1CityShareModel shareModel = new U1CityShareModel();
                    shareModel.setTitle(title);
                    shareModel.setSummary(content);
                    shareModel.setImageurl(icon);
                    shareModel.setTargeturl(url);
                    //处理来源
                    String guiderBusinessId = AppContext.CustomerInfoHolder.getGuideModel().getBusinessId();
                    // Shops other than the guide's own get "&fromFound=1" added to the link. With
                    // businessId 7, a guide businessId of "7" keeps the plain link, and "9" adds
                    // the suffix.
                    if(businessId==NumberUtil.toInt(guiderBusinessId)){
                        shareModel.setTargeturl(url);
                    }else{
                        shareModel.setTargeturl(url+ "&fromFound=1");
                    }
                    shareUtil.share(shareModel, false);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 头部TAB
     *
     * @param index
     */
    private void tabViewHandler(int index) {
        // All four tabs are reset to the unselected look first. Exactly one is then highlighted
        // for indexes 0 to 3, and none for any other index.
        tvTabProduct.setTextColor(Color.GRAY);
        tvTabBaike.setTextColor(Color.GRAY);
        tvTabShop.setTextColor(Color.GRAY);
        tvTabIntroduce.setTextColor(Color.GRAY);
        tvTabProduct
                .setBackgroundResource(R.drawable.brand_notselect_style);
        tvTabBaike
                .setBackgroundResource(R.drawable.brand_notselect_style);
        tvTabShop
                .setBackgroundResource(R.drawable.brand_notselect_style);
        tvTabIntroduce
                .setBackgroundResource(R.drawable.brand_notselect_style);

        switch (index) {
            case 0:
                tvTabProduct.setTextColor(Color.RED);
                tvTabProduct
                        .setBackgroundResource(R.drawable.brand_select_style);
                break;
            case 1:
                tvTabBaike.setTextColor(Color.RED);
                tvTabBaike
                        .setBackgroundResource(R.drawable.brand_select_style);
                break;
            case 2:
                tvTabShop.setTextColor(Color.RED);
                tvTabShop.setBackgroundResource(R.drawable.brand_select_style);
                break;
            case 3:
                tvTabIntroduce.setTextColor(Color.RED);
                tvTabIntroduce
                        .setBackgroundResource(R.drawable.brand_select_style);
                break;

        }
        // Also re-applies the empty state and item listener for the new tab.
        viewHandler();
    }

    private boolean isAddNoneDate = false;

    /**
     * 显示视图
     */
    private void viewHandler() {
        // The empty-state header is added once, on first use, because ivNodata and tvNodata only
        // exist after it is inflated. The flag stops a second copy being added.
        if (!isAddNoneDate) {
            AddNoneDate();
        }
        // Hidden first and shown again only when the current tab's list is empty. The introduction
        // tab never shows it.
        ivNodata.setVisibility(View.GONE);
        tvNodata.setVisibility(View.GONE);
        if (currentView == 0) {
            if (products.size() == 0) {
                ivNodata.setVisibility(View.VISIBLE);
                tvNodata.setVisibility(View.VISIBLE);
            }
            list_view.setOnItemClickListener(goodsCKListener);
            productAdapter.notifyDataSetChanged();
        }
        if (currentView == 1) {
            if (articles.size() == 0) {
                ivNodata.setVisibility(View.VISIBLE);
                tvNodata.setVisibility(View.VISIBLE);
            }
            list_view.setOnItemClickListener(articleCKListener);
            articleAdapter.notifyDataSetChanged();
        }
        if (currentView == 2) {
            if (shops.size() == 0) {
                ivNodata.setVisibility(View.VISIBLE);
                tvNodata.setVisibility(View.VISIBLE);
            }
            list_view.setOnItemClickListener(shopCKListener);
            shopAdapter.notifyDataSetChanged();
        }
        if (currentView == 3) {
            ivNodata.setVisibility(View.GONE);
            tvNodata.setVisibility(View.GONE);
            list_view.setOnItemClickListener(null);
            introduceAdapter.notifyDataSetChanged();
        }
        // Also ends any pull-to-refresh animation, so the animation stops after errors too.
        list_view.onRefreshComplete();
    }

    /**
     * 添加空显示
     */
    private void AddNoneDate() {
        isAddNoneDate = true;
        View nulllayout = LayoutInflater.from(this).inflate(
                R.layout.list_none_shop, null);
        ivNodata = (ImageView) nulllayout.findViewById(R.id.iv_nodata);
        tvNodata = (TextView) nulllayout.findViewById(R.id.tv_nodata);
        // Added as another header after the shop header, so it comes before the items and counts
        // toward the offset the item listeners subtract.
        list_view.getRefreshableView().addHeaderView(nulllayout);
    }

    /**
     * 添加底部提示
     */
    private void AddBottomView() {
        // A plain footer built in code. onLastItemVisible shows it when no page is left.
        tvBottom = new TextView(this);
        tvBottom.setGravity(Gravity.CENTER);
        tvBottom.setText("亲，没有更多内容了");
        tvBottom.setPadding(0, 15, 0, 15);
        tvBottom.setTextColor(Color.parseColor("#999999"));
        tvBottom.setVisibility(View.GONE);
        list_view.getRefreshableView().addFooterView(tvBottom);
    }

    /**
     * ListView监听
     */
    private OnItemClickListener articleCKListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Three rows come before the first article, so position 3 is article 0. An index equal
            // to the size is the footer row just past the last item and is ignored.
            int index = position - 3;
            if (index >= 0 && index != articles.size()) {
                ArticleInfoModel articleInfoModel = articles.get(index);
                if (articleInfoModel != null) {
                    CartNavigator.startArticleDetail(ShopActivity.this, articleInfoModel);
                }
            }
        }
    };
    /**
     * ListView监听
     */
    private OnItemClickListener shopCKListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Same offset as the article list. The chosen store is passed to SubbranchInfoActivity
            // as a serializable extra under "subbranchInfo".
            int index = position - 3;
            if (index >= 0 && index != shops.size()) {
                SubbranchInfoModel sbim = shops.get(index);
                Intent intent = new Intent();
                intent.setClass(ShopActivity.this, SubbranchInfoActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("subbranchInfo", sbim);
                intent.putExtras(b);
                startActivity(intent);
            }
        }
    };

    /**
     * 商品条目事件监听
     */
    private OnItemClickListener goodsCKListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Same three-row offset. The item id is parsed as an int and passed with the item type
            // to the goods detail page.
            int index = position - 3;
            if (index >= 0 && index != products.size()) {
                GoodsModel goodsModel = products.get(index);
                // 统一商品详情
                CartNavigator.startGoodsDetail(ShopActivity.this, Integer.parseInt(goodsModel.getLocalItemId()), goodsModel.getItemType());
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is forwarded to the share helper after the base class has handled it.
        super.onNewIntent(intent);
        shareUtil.onNewIntent(intent);
    }

    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        // Only the cart-count action was registered, so any broadcast here just reloads the count.
        getShopCartCount();
    }
}
