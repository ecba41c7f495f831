/*
 * Shows a banner header over a paged, pull-to-refresh list of the guide's dynamics. initView
 * builds the header with a banner pager and indicator and adds it above the list. onDataPrepare
 * reloads the banners only on refresh, always requests a page of dynamics, and passes the result
 * to the base fragment's paging. Each row binds its title, content and time, builds new adapters
 * for its picture and goods grids, and sets the picture grid's height by hand.
 */
package com.android.laidianyi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.android.laidianyi.adapter.BannerAdapter;
import com.android.laidianyi.adapter.ShopGuideGoodsAdapter;
import com.android.laidianyi.adapter.ShopGuideImageAdapter;
import com.android.laidianyi.api.ApiClient;
import com.android.laidianyi.common.AppContext;
import com.android.laidianyi.model.DarenDynamicModel;
import com.android.laidianyi.response.DarenDynamicListResult;
import com.android.laidianyi.response.HomeHeadResult;
import com.u1city.module.base.BaseAbsFragment;
import com.u1city.module.common.JsonCallback;
import com.u1city.module.model.BaseModel;
import com.u1city.module.pulltorefresh.PullToRefreshListView;
import com.u1city.module.util.ScreenUtil;
import com.u1city.module.util.StringUtil;
import com.u1city.module.util.ToastUtil;
import com.u1city.module.util.ViewHolderUtil;
import com.u1city.module.widget.BannerViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页: the banners of the guide's business (HomeHeadResult) over the guide's dynamics, a page at
 * a time (DarenDynamicListResult), each with its pictures and goods.
 */
public class HomeFragment extends BaseAbsFragment<PullToRefreshListView> {

    /**
     * Holds the banner pager and indicator; it is hidden when the business has no banners.
     */
    private View bannerRl;
    private BannerAdapter bannerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, R.layout.activity_simple_list_with_emptyview, false, true);
    }

    @Override
    public void initView() {
        super.initView();
        View head = LayoutInflater.from(getActivity()).inflate(R.layout.head_goods, null);
        bannerRl = head.findViewById(R.id.head_goods_fragment_banner_rl);
        BannerViewPager bannerVp = (BannerViewPager) head.findViewById(R.id.head_goods_fragment_banner_bvp);
        // Starts empty; banners arrive later through setBanners.
        bannerAdapter = new BannerAdapter(getActivity(), new ArrayList<BaseModel>());
        bannerVp.setAdapter(bannerAdapter);
        ((CirclePageIndicator) head.findViewById(R.id.head_goods_fragment_indicator)).setViewPager(bannerVp);
        // The header is inflated once and added to the list view, so it scrolls above the
        // dynamics.
        pullToRefreshAdapterViewBase.getRefreshableView().addHeaderView(head);
        initAdapter();
    }

    @Override
    protected void onDataPrepare(final boolean isRefresh) {
        // Banners are fetched only on refresh; loading further pages leaves them as they are.
        if (isRefresh) {
            ApiClient.getInstance().getHomeHead(AppContext.CustomerInfoHolder.getGuideModel().getBusinessId(), new JsonCallback(this) {
                @Override
                public void onResult(JSONObject json) {
                    List<BaseModel> banners = new HomeHeadResult(json).getBanners();
                    // With no banners, the whole header area is hidden instead of showing an empty
                    // pager.
                    bannerRl.setVisibility(banners.isEmpty() ? View.GONE : View.VISIBLE);
                    // A copy is passed, so the adapter does not share HomeHeadResult's list.
                    bannerAdapter.setBanners(new ArrayList<BaseModel>(banners));
                }
            });
        }
        // The banner and dynamics requests run independently, so their replies may arrive in
        // either order.
        ApiClient.getInstance().getGuiderDynamics(AppContext.CustomerInfoHolder.getCustomerId(), indexPage, getPageSize(), new JsonCallback(this) {
            @Override
            public void onResult(JSONObject json) {
                DarenDynamicListResult result = new DarenDynamicListResult(json);
                executeOnLoadDataSuccess(result.getDynamics(), result.getTotal(), isRefresh);
            }

            @Override
            public void onError(int errorCode) {
                executeOnLoadFinish();
                ToastUtil.showErrorToast(getActivity());
            }
        });
    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_dynamic, null);
        }
        DarenDynamicModel dynamic = (DarenDynamicModel) getModels().get(position);
        ViewHolderUtil.<TextView>get(convertView, R.id.item_home_dynamic_title_tv).setText(dynamic.getDynamicTitle());
        ViewHolderUtil.<TextView>get(convertView, R.id.item_home_dynamic_content_tv).setText(dynamic.getDynamicContents());
        ViewHolderUtil.<TextView>get(convertView, R.id.item_home_dynamic_time_tv).setText(StringUtil.formatTime(dynamic.getCreated()));

        // New adapters are built on every bind, so a recycled row never keeps the previous
        // dynamic's pictures or goods.
        ShopGuideImageAdapter images = new ShopGuideImageAdapter(getActivity(), dynamic.getPicUrlList());
        images.setDynamicId(dynamic.getItemWikipediaId());
        GridView imageGv = ViewHolderUtil.get(convertView, R.id.item_home_dynamic_image_gv);
        int count = images.getCount(), width = ScreenUtil.getScreenWidth(getActivity());
        // A single picture gets one wide column; any other count is laid out three per row.
        imageGv.setNumColumns(count == 1 ? 1 : 3);
        // The list does not measure a grid's rows, so the grid gets the height of the adapter's pictures.
        int cell = (count == 1 ? width / 2 : (width - ScreenUtil.dpToPx(getActivity(), 44)) / 3) + ScreenUtil.dpToPx(getActivity(), 4);
        // (count + 2) / 3 rounds rows up: 0 pictures give height 0, 1 to 3 give one row, and 4 to
        // 6 give two. On a 1080 px screen at density 3, five pictures make a cell of (1080 - 132)
        // / 3 + 12 = 328 px, so the grid is 656 px high. A single picture makes one cell of 540 +
        // 12 = 552 px.
        imageGv.getLayoutParams().height = (count + 2) / 3 * cell;
        imageGv.setAdapter(images);

        ShopGuideGoodsAdapter goods = new ShopGuideGoodsAdapter(getActivity(), dynamic.getGoodsModels());
        goods.setIsHomeFragment(true);
        ViewHolderUtil.<GridView>get(convertView, R.id.item_home_dynamic_goods_gv).setAdapter(goods);
        return convertView;
    }
}
