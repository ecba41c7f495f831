/*
 * Lists the customer's liked goods in a pull-to-refresh grid, fetching pages of 20 from the
 * favorites endpoint. It reloads when an ACTION_REFRESH_FAVOR_NUM broadcast arrives. onCreate
 * registers that broadcast filter with the base class. initView sets up a GoodsAdapter flagged as
 * a favorites list and a thin header spacer. The isPaused flag, set in onPause and cleared in
 * onResume, lets onReceiveBroadCast decide whether a reload is needed.
 */
package app.zalletix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.android.laidianyi.api.ApiClient;
import com.android.laidianyi.adapter.GoodsAdapter;
import com.android.laidianyi.common.AppContext;
import com.android.laidianyi.response.GoodsListResult;
import com.android.volley.VolleyError;
import com.u1city.module.base.BaseAbsActivity;
import com.u1city.module.base.BaseActivity;
import com.u1city.module.common.LogUtil;
import com.u1city.module.common.JsonCallback;
import com.u1city.module.pulltorefresh.PullToRefreshHeadableGridView;
import com.u1city.module.util.ScreenUtil;
import com.u1city.module.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * 我的喜欢
 */

public class MyFavorActivity extends BaseAbsActivity<PullToRefreshHeadableGridView>
        implements View.OnClickListener {

    // ====== Class variables ======
    private boolean isPaused = false;

    // ====== Override method ======
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_my_love, R.layout.title_default);
        //注册广播
        setIntentFilter(new IntentFilter("ACTION_REFRESH_FAVOR_NUM"));
    }

    // ====== Initial method ======
    @Override
    public void initView() {
        super.initView();

        //1. title
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("我的喜欢");
        title.setTextSize(20);

        //2. adapter
        findViewById(R.id.ibt_back).setOnClickListener(this);
        // The favorites flag is set on the adapter before it is bound to the grid at the end of
        // initView.
        adapter = new GoodsAdapter(this);
        ((GoodsAdapter) adapter).setIsFavorList(true);
        //view
        View view = new View(this);
        // A blank header, full width and 2dp tall, converted to pixels for the screen density,
        // spaces the first row from the top of the grid.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(this, 2.0F));
        view.setLayoutParams(params);
        pullToRefreshAdapterViewBase.getRefreshableView().addHeaderView(view);
        pullToRefreshAdapterViewBase.setAdapter(adapter);
        setFooterViewBgColor(R.color.my_favor_bg_color);
    }

    // ====== Click method ======
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                finishAnimation();
                break;
        }
    }

    // ====== Life cycle method ======
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Marks the screen as not in front, so a broadcast received while away triggers a reload.
        isPaused = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelRequests(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on return, so broadcasts received while the screen is visible are ignored unless
        // the list is still empty.
        isPaused = false;
        MobclickAgent.onResume(this);
        if (AppContext.CustomerInfoHolder == null) {
            AppContext.refreshCustomerInfo(this);
        }
    }

    // ====== Network method ======
    @Override
    protected void onDataPrepare(final boolean isRefresh) {
        // Only logged-in users fetch. The customer id and page index are sent as strings, with a
        // page size of "20".
        if (AppContext.isLogin()) {
            ApiClient.getInstance().getFavorList(AppContext.CustomerInfoHolder.getCustomerId()
                    + "", indexPage + "", "20", new JsonCallback(this) {
                @Override
                public void onResult(JSONObject json) {
                    LogUtil.debug(BaseActivity.TAG, json + "");
                    // The result reads the total count from the "total" key and the goods array
                    // from "easyAgentLikeItemModels".
                    GoodsListResult result = new GoodsListResult(json, "total", "easyAgentLikeItemModels", true);
                    // A response that arrives but reports failure is handled like a network error:
                    // the refresh indicator is closed and an error toast is shown.
                    if (result.isSuccess()) {
                        executeOnLoadDataSuccess(result.getGoods(), result.getTotal(), isRefresh);
                    } else {
                        pullToRefreshAdapterViewBase.onRefreshComplete();
                        ToastUtil.showErrorToast(MyFavorActivity.this);
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    // The error message is concatenated with an empty string, so a null message is
                    // logged as "null" instead of being passed on as null.
                    LogUtil.debug(BaseActivity.TAG, error.getMessage() + "");
                    pullToRefreshAdapterViewBase.onRefreshComplete();
                    ToastUtil.showErrorToast(MyFavorActivity.this);
                }
            });
        }
    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    // ====== Other method ======
    @Override
    public void onReceiveBroadCast(Context context, Intent intent) {
        // Passes true to getData to request a refresh; while the screen is visible with rows
        // shown, the broadcast causes no request.
        if (isPaused || adapter.getCount() == 0) {//不是正在显示时，或还没有加载任何数据，则重新获取数据
            getData(true);
        }
    }

}
