package com.u1city.module.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import app.zalletix.a15405.R;

import com.u1city.module.pulltorefresh.PullToRefreshAdapterViewBase;
import com.u1city.module.pulltorefresh.PullToRefreshBase;
import com.u1city.module.util.NetUtil;
import com.u1city.module.widget.LoadingDialog;

import java.util.List;

/**
 * A fragment with a paged list, as {@link BaseAbsActivity}: the layout holds pull_refresh_view
 * and may hold custom_empty_view. It loads page 1 once its activity is created, or calls
 * onNetNotAvailable when offline. Its broadcasts and loading dialog work as BaseActivity's.
 */
public abstract class BaseAbsFragment<T extends PullToRefreshAdapterViewBase<?>> extends Fragment
        implements PullToRefreshBase.OnRefreshListener2, PullToRefreshBase.OnLastItemVisibleListener,
        AdapterView.OnItemClickListener {
    protected final String TAG = getClass().getSimpleName();
    protected T pullToRefreshAdapterViewBase;
    protected U1CityAdapter adapter;
    /** The page onDataPrepare requests. */
    protected int indexPage = 1;
    private int pageSize = 20;
    private boolean isLoading, hasMore, isAutoEmptyView, isFirstLoading = true;
    private View rootView, footerView, customEmptyView;
    private LoadingDialog loadingDialog;
    private IntentFilter intentFilter;
    private BroadcastReceiver receiver;

    /** Asks for page indexPage; the reply goes to executeOnLoadDataSuccess or executeOnLoadFinish. */
    protected abstract void onDataPrepare(boolean isRefresh);

    /** A row of the adapter made by initAdapter(). */
    public abstract View onGetView(int position, View convertView, ViewGroup parent);

    /**
     * Inflates the layout and runs initView. With isAutoEmptyView, a load left without rows shows
     * the empty view (otherwise the fragment shows it itself); with isShowFooter, the end of paging
     * shows the "no more" footer.
     */
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, int layoutId, boolean isAutoEmptyView,
                             boolean isShowFooter) {
        rootView = inflater.inflate(layoutId, container, false);
        this.isAutoEmptyView = isAutoEmptyView;
        pullToRefreshAdapterViewBase = (T) rootView.findViewById(R.id.pull_refresh_view);
        footerView = isShowFooter ? BaseAbsActivity.addNoMoreFooter(pullToRefreshAdapterViewBase).getChildAt(0)
                : new View(getActivity());
        initView();
        return rootView;
    }

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    public void initView() {
        pullToRefreshAdapterViewBase.setOnRefreshListener(this);
        pullToRefreshAdapterViewBase.setOnLastItemVisibleListener(this);
        customEmptyView = findViewById(R.id.custom_empty_view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerBroadCast();
        initData();
    }

    public void initData() {
        getData(true);
    }

    /** Lists the rows through onGetView. */
    public void initAdapter() {
        adapter = new U1CityAdapter<Object>(getActivity()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return onGetView(position, convertView, parent);
            }
        };
        pullToRefreshAdapterViewBase.setAdapter(adapter);
    }

    // ====== Loading pages ======

    /** Loads page 1 (refresh) or the next page; shows the loading dialog on a first load. */
    public void getData(boolean refresh) {
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            onNetNotAvailable();
            executeOnLoadFinish();
            return;
        }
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

    /** Called by getData instead of loading when there is no network. */
    public void onNetNotAvailable() {
    }

    /** A reload asked for by the fragment's host or menus. */
    public void onRefresh() {
    }

    /** Adds the page's models (after clearing the rows on a refresh) and ends the load. */
    public void executeOnLoadDataSuccess(List models, int total, boolean isRefresh) {
        hasMore = BaseAbsActivity.addPage(adapter, models, total, isRefresh);
        indexPage++;
        executeOnLoadFinish();
    }

    /** Ends the load: the refresh label and loading dialog close, footer and empty view follow the rows. */
    public void executeOnLoadFinish() {
        isLoading = false;
        pullToRefreshAdapterViewBase.onRefreshComplete();
        stopLoading();
        boolean empty = getCount() == 0;
        footerView.setVisibility(!empty && !hasMore ? View.VISIBLE : View.GONE);
        if (customEmptyView != null && (isAutoEmptyView || !empty)) {
            customEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
            pullToRefreshAdapterViewBase.getRefreshableView().setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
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

    public int getIndexPage() {
        return indexPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public List getModels() {
        return adapter.getModels();
    }

    public int getCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    public void setFooterViewBgColor(int colorId) {
        footerView.setBackgroundColor(getResources().getColor(colorId));
    }

    public View getCustomEmptyView() {
        return customEmptyView;
    }

    // ====== Loading dialog ======

    public void setFirstLoading(boolean isFirstLoading) {
        this.isFirstLoading = isFirstLoading;
    }

    public void startLoading() {
        if (isFirstLoading && getActivity() != null) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getActivity());
            }
            loadingDialog.show();
        }
    }

    public void stopLoading() {
        isFirstLoading = false;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    // ====== Broadcasts and navigation ======

    public void setIntentFilter(IntentFilter intentFilter) {
        this.intentFilter = intentFilter;
    }

    public void registerBroadCast() {
        if (intentFilter == null || receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onReceiveBroadCast(context, intent);
            }
        };
        BaseActivity.register(getActivity(), receiver, intentFilter);
    }

    public void onReceiveBroadCast(Context context, Intent intent) {
    }

    @Override
    public void onDestroy() {
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        stopLoading();
        super.onDestroy();
    }

    /** Starts the screen; with animate, it slides in. */
    public void startActivity(Intent intent, boolean animate) {
        startActivity(intent);
        if (animate) {
            getActivity().overridePendingTransition(android.R.anim.slide_in_left, 0);
        }
    }
}
