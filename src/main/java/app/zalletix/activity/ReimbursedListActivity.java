/*
 * Pages the customer's refund orders from getRefundOrderList into a pull-to-refresh list, with the
 * type choosing between returns and refunds. The two tab buttons switch the type, replace the
 * adapter and reload. A tapped row, whose tag holds its order, opens the matching detail screen
 * with the order and its goods and money ids.
 */
package app.zalletix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.android.laidianyi.adapter.ReimbursedAdapter;
import com.android.laidianyi.api.ApiClient;
import com.android.laidianyi.common.AppContext;
import com.android.laidianyi.model.OrderModel;
import com.u1city.module.base.BaseAbsActivity;
import com.u1city.module.common.JsonCallback;
import com.u1city.module.common.JsonParser;
import com.u1city.module.common.JsonResponse;
import com.u1city.module.pulltorefresh.PullToRefreshListView;

/** 退款/退货: returns (type 0) or refunds (type 1); a row opens its detail. */
public class ReimbursedListActivity extends BaseAbsActivity<PullToRefreshListView> implements View.OnClickListener {

    /**
     * 0 (the default, so returns show first) or 1; passed to both the adapter and the request.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_reimbursed_list, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.tv_title)).setText("退款/退货");
        findViewById(R.id.ibt_back).setOnClickListener(this);
        findViewById(R.id.tab_first_rb).setOnClickListener(this);
        findViewById(R.id.tab_second_rb).setOnClickListener(this);
        initAdapter(new ReimbursedAdapter(this, this, type));
    }

    @Override
    protected void onDataPrepare(final boolean isRefresh) {
        // Requests page indexPage with ten orders per page.
        ApiClient.getInstance().getRefundOrderList(AppContext.CustomerInfoHolder.getCustomerId(), type, indexPage, 10,
                new JsonCallback(this) {
            @Override
            public void onResult(JsonResponse response) {
                try {
                    // Any failure parsing orderList into OrderModel objects ends the load the same
                    // way as a request error.
                    executeOnLoadDataSuccess(new JsonParser<OrderModel>().fromJsonList(response.getJsonArray("orderList"),
                            OrderModel.class), response.getTotal(), isRefresh);
                } catch (Exception e) {
                    onError(1);
                }
            }

            @Override
            public void onError(int errorCode) {
                executeOnLoadFinish();
            }
        });
    }

    @Override
    public View onGetView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibt_back) {
            finishAnimation();
        } else if (v.getTag() instanceof OrderModel) { // a row, its order the tag ReimbursedAdapter set
            OrderModel order = (OrderModel) v.getTag();
            // Returns open ReimbursedGoodsDetailsActivity and refunds open
            // RefundOrderDetailActivity. Both ids go along, and each detail screen reads the one
            // it needs.
            startActivity(new Intent(this, type == 0 ? ReimbursedGoodsDetailsActivity.class : RefundOrderDetailActivity.class)
                    .putExtra("model_order", order).putExtra("goodsId", order.getGoodsId())
                    .putExtra("moneyId", order.getMoneyId()), false);
        } else {
            // Any other clicked view is taken as a tab: the first tab gives 0, everything else
            // gives 1.
            type = v.getId() == R.id.tab_first_rb ? 0 : 1;
            // A fresh adapter for the new type, then getData(true) reloads as a refresh.
            initAdapter(new ReimbursedAdapter(this, this, type));
            getData(true);
        }
    }
}
