/*
 * Searches goods page by page into a pull-to-refresh grid. The intent sets the business, the type
 * filters and the starting keyword; the search button takes the trimmed text as the keyword and
 * reloads. onDataPrepare sends searchGoods only when there is a keyword or a type filter and the
 * customer is logged in; otherwise it ends the load with nothing fetched. Pending requests are
 * cancelled in onDestroy.
 */
package app.zalletix.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.android.laidianyi.adapter.GoodsAdapter;
import com.android.laidianyi.api.ApiClient;
import com.android.laidianyi.common.AppContext;
import com.android.laidianyi.response.GoodsListResult;
import com.android.volley.VolleyError;
import com.u1city.module.base.BaseAbsActivity;
import com.u1city.module.common.JsonCallback;
import com.u1city.module.pulltorefresh.PullToRefreshHeadableGridView;
import com.u1city.module.util.NumberUtil;
import com.u1city.module.util.StringUtil;
import com.u1city.module.util.ToastUtil;

import org.json.JSONObject;

/**
 * 商品搜索: goods of the business (extra businessId, else the guide's) by the keyword typed or
 * sent (keyWord), within the parent/child type sent (parentTypeId, childTypeId, typeName).
 */
public class SearchActivity extends BaseAbsActivity<PullToRefreshHeadableGridView> implements View.OnClickListener {

    // ====== Class variables ======
    private EditText searchEt;
    /**
     * For the type ids, zero means no filter; businessId stays 0 when none was passed and no one
     * is logged in.
     */
    private int businessId, parentTypeId, childTypeId;
    private String keyword;

    // ====== Override method ======
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_search, R.layout.title_default);
    }

    // ====== Initial method ======
    @Override
    public void initView() {
        super.initView();
        businessId = getIntent().getIntExtra("businessId", 0);
        // Falls back to the logged-in guide's business id, converted with NumberUtil.toInt.
        if (businessId == 0 && AppContext.isLogin()) {
            businessId = NumberUtil.toInt(AppContext.CustomerInfoHolder.getGuideModel().getBusinessId());
        }
        parentTypeId = getIntent().getIntExtra("parentTypeId", 0);
        childTypeId = getIntent().getIntExtra("childTypeId", 0);
        keyword = getIntent().getStringExtra("keyWord");
        String typeName = getIntent().getStringExtra("typeName");
        ((TextView) findViewById(R.id.tv_title)).setText(StringUtil.isEmpty(typeName) ? "搜索" : typeName);
        findViewById(R.id.ibt_back).setOnClickListener(this);
        findViewById(R.id.search_btn).setOnClickListener(this);
        searchEt = (EditText) findViewById(R.id.search_cet);
        // A keyword from the intent is placed in the box, so a later search tap keeps it unless it
        // is edited.
        searchEt.setText(keyword);
        initAdapter(new GoodsAdapter(this));
    }

    /**
     * True when a keyword is set or either type id is positive; for example an empty keyword with
     * childTypeId 5 still counts.
     */
    private boolean hasCriteria() {
        return !StringUtil.isEmpty(keyword) || parentTypeId > 0 || childTypeId > 0;
    }

    // ====== Click method ======
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back:
                finishAnimation();
                break;
            case R.id.search_btn:
                // Trimmed, so input of only spaces becomes empty and, without type filters, brings
                // up the prompt instead of a search.
                keyword = searchEt.getText().toString().trim();
                if (hasCriteria()) {
                    getData(true);
                } else {
                    ToastUtil.showToast(this, "请输入搜索关键字");
                }
                break;
        }
    }

    // ====== Network method ======
    @Override
    protected void onDataPrepare(final boolean isRefresh) {
        // Ends the load without a request when there is nothing to search for or no one is logged
        // in.
        if (!hasCriteria() || !AppContext.isLogin()) {
            executeOnLoadFinish();
            return;
        }
        // Ids are sent as strings, with twenty goods per page at indexPage.
        ApiClient.getInstance().searchGoods("" + AppContext.CustomerInfoHolder.getCustomerId(), "" + businessId, keyword,
                parentTypeId, childTypeId, indexPage, 20, new JsonCallback(this) {
                    @Override
                    public void onResult(JSONObject json) {
                        // The result reads its count from "total" and its goods from "items".
                        GoodsListResult result = new GoodsListResult(json, "total", "items");
                        if (result.isSuccess()) {
                            executeOnLoadDataSuccess(result.getGoods(), result.getTotal(), isRefresh);
                        } else {
                            // A reply the result marks unsuccessful is handled like a request
                            // error: the load is ended and a generic error toast is shown.
                            executeOnLoadFinish();
                            ToastUtil.showErrorToast(SearchActivity.this);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        executeOnLoadFinish();
                        ToastUtil.showErrorToast(SearchActivity.this);
                    }
                });
    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels ApiClient requests made for this activity once it is destroyed.
        ApiClient.getInstance().cancelRequests(this);
    }
}
