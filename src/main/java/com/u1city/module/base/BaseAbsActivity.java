package com.u1city.module.base;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.u1city.module.pulltorefresh.PullToRefreshAdapterViewBase;
import com.u1city.module.pulltorefresh.PullToRefreshBase;

import java.util.List;

/**
 * A screen with a paged list: the layout holds the pull-to-refresh view (id pull_refresh_view)
 * and may hold the empty view (id custom_empty_view). initData loads page 1; a pull down loads
 * page 1 again, the last row coming into view loads the next page (indexPage, from 1). Each page
 * is requested in onDataPrepare and handed back to executeOnLoadDataSuccess (or, on failure,
 * executeOnLoadFinish); paging ends when the rows reach the total, and the "no more" footer
 * shows. When no rows are left after a load, the empty view shows in place of the list.
 */
public abstract class BaseAbsActivity<T extends PullToRefreshAdapterViewBase<?>> extends BaseActivity
        implements PullToRefreshBase.OnRefreshListener2, PullToRefreshBase.OnLastItemVisibleListener,
        AdapterView.OnItemClickListener {
    protected T pullToRefreshAdapterViewBase;
    protected U1CityAdapter adapter;
    /** The page onDataPrepare requests. */
    protected int indexPage = 1;
    private boolean isLoading, hasMore, showHeadViewOrFootView;
    private FrameLayout footer;
    private View footerView, customEmptyView;

    /** Asks for page indexPage; the reply goes to executeOnLoadDataSuccess or executeOnLoadFinish. */
    protected abstract void onDataPrepare(boolean isRefresh);

    /** A row of the adapter made by initAdapter(). */
    public abstract View onGetView(int position, View convertView, ViewGroup parent);

    @Override
    @SuppressWarnings("unchecked")
    public void initView() {
        pullToRefreshAdapterViewBase = (T) findViewById(R.id.pull_refresh_view);
        pullToRefreshAdapterViewBase.setOnRefreshListener(this);
        pullToRefreshAdapterViewBase.setOnLastItemVisibleListener(this);
        customEmptyView = findViewById(R.id.custom_empty_view);
        footer = addNoMoreFooter(pullToRefreshAdapterViewBase);
        footerView = footer.getChildAt(0);
    }

    /** Adds a frame after the rows holding the hidden "no more" text; returns the frame. */
    static FrameLayout addNoMoreFooter(PullToRefreshAdapterViewBase<?> pullView) {
        TextView noMore = new TextView(pullView.getContext());
        noMore.setText(R.string.fwbase_no_more);
        noMore.setGravity(Gravity.CENTER);
        noMore.setPadding(0, 24, 0, 24);
        noMore.setVisibility(View.GONE);
        FrameLayout footer = new FrameLayout(pullView.getContext());
        footer.addView(noMore);
        pullView.addFooter(footer);
        return footer;
    }

    @Override
    public void initData() {
        getData(true);
    }

    /** Lists the rows through onGetView. */
    public void initAdapter() {
        initAdapter(new U1CityAdapter<Object>(this) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return onGetView(position, convertView, parent);
            }
        });
    }

    public void initAdapter(U1CityAdapter adapter) {
        this.adapter = adapter;
        pullToRefreshAdapterViewBase.setAdapter(adapter);
    }

    // ====== Loading pages ======

    /** Loads page 1 (refresh) or the next page; shows the loading dialog on a first load. */
    public void getData(boolean refresh) {
        if (refresh) {
            indexPage = 1;
        } else if (isLoading || !hasMore) {
            pullToRefreshAdapterViewBase.onRefreshComplete();
            return;
        }
        isLoading = true;
        startLoading();
        onDataPrepare(refresh);
    }

    /** Adds the page's models (after clearing the rows on a refresh) and ends the load. */
    public void executeOnLoadDataSuccess(List models, int total, boolean isRefresh) {
        hasMore = addPage(adapter, models, total, isRefresh);
        indexPage++;
        executeOnLoadFinish();
    }

    /** Puts the page's models in the adapter; true while the rows are fewer than total and the page had rows. */
    @SuppressWarnings("unchecked")
    static boolean addPage(U1CityAdapter adapter, List models, int total, boolean isRefresh) {
        if (isRefresh) {
            adapter.getModels().clear();
        }
        if (models != null) {
            adapter.getModels().addAll(models);
        }
        adapter.notifyDataSetChanged();
        return models != null && !models.isEmpty() && adapter.getModels().size() < total;
    }

    /** Ends the load: the refresh label and loading dialog close, footer and empty view follow the rows. */
    public void executeOnLoadFinish() {
        isLoading = false;
        pullToRefreshAdapterViewBase.onRefreshComplete();
        stopLoading();
        boolean empty = adapter == null || adapter.getCount() == 0;
        footerView.setVisibility(!empty && !hasMore ? View.VISIBLE : View.GONE);
        if (customEmptyView != null) {
            boolean showEmpty = empty && !showHeadViewOrFootView;
            customEmptyView.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
            pullToRefreshAdapterViewBase.getRefreshableView().setVisibility(showEmpty ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        getData(false);
    }

    @Override
    public void onLastItemVisible() {
        if (hasMore && !isLoading) {
            getData(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    // ====== Footer and empty view ======

    /** Puts the view in place of the "no more" footer. */
    public void setFooter(View view) {
        footer.removeAllViews();
        footer.addView(view);
        footerView = view;
        view.setVisibility(View.GONE);
    }

    public void setFooterViewBgColor(int colorId) {
        footerView.setBackgroundColor(getResources().getColor(colorId));
    }

    /** With true, a load left without rows keeps the list (its header and footer views) in place of the empty view. */
    public void setShowHeadViewOrFootView(boolean show) {
        showHeadViewOrFootView = show;
    }
}
