package app.zalletix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.android.laidianyi.api.ApiClient;
import com.android.laidianyi.common.AppContext;
import com.android.laidianyi.model.ExpressInfoModel;
import com.u1city.module.base.BaseActivity;
import com.u1city.module.common.JsonCallback;
import com.u1city.module.common.JsonParser;
import com.u1city.module.common.JsonResponse;

import org.json.JSONException;

/**
 * 物流详情: the express records of the order "order_id", newest first as the server sends them.
 */
public class LogisticsDetailActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_orders_scroll, R.layout.title_default);
    }

    @Override
    public void initView() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("物流详情");
        title.setTextSize(20);
        findViewById(R.id.ibt_back).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        ApiClient.getInstance().getExpressList(AppContext.CustomerInfoHolder.getCustomerId(),
                getIntent().getStringExtra("order_id"), new JsonCallback(this) {
            @Override
            public void onResult(JsonResponse response) {
                LinearLayout ll = (LinearLayout) findViewById(R.id.orders_scroll_ll);
                try {
                    for (ExpressInfoModel m : new JsonParser<ExpressInfoModel>().fromJsonList(
                            response.getJsonArray("expressList"), ExpressInfoModel.class)) {
                        addText(ll, m.getExpressInfo() + "\n" + m.getExpressTime());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (ll.getChildCount() == 0) {
                    addText(ll, "暂无物流信息");
                }
            }
        });
    }

    private void addText(LinearLayout ll, String text) {
        TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_orders_text, ll, false);
        tv.setText(text);
        ll.addView(tv);
    }

    @Override
    public void onClick(View v) {
        finishAnimation();
    }
}
