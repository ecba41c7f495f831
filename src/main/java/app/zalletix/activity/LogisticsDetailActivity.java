/*
 * Lists the express records of one order as plain text. initData sends the customer id and the
 * "order_id" extra. It then joins every record's info and time into one string and puts that
 * string in a single text view.
 */
package app.zalletix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.android.laidianyi.api.ApiClient;
import com.android.laidianyi.common.AppContext;
import com.android.laidianyi.model.ExpressInfoModel;
import com.u1city.module.base.BaseActivity;
import com.u1city.module.common.JsonCallback;
import com.u1city.module.common.JsonParser;
import com.u1city.module.common.JsonResponse;

/** 物流详情: the express records of "order_id", newest first as the server sends them. */
public class LogisticsDetailActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_orders_text, R.layout.title_default);
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("物流详情");
        findViewById(R.id.ibt_back).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        ApiClient.getInstance().getExpressList(AppContext.CustomerInfoHolder.getCustomerId(),
                getIntent().getStringExtra("order_id"), new JsonCallback(this) {
            @Override
            public void onResult(JsonResponse response) {
                // If the builder is still empty after the loop, because there were no records or
                // parsing failed before the first one, "暂无物流信息" is shown instead.
                StringBuilder text = new StringBuilder();
                try {
                    for (ExpressInfoModel express : new JsonParser<ExpressInfoModel>().fromJsonList(
                            response.getJsonArray("expressList"), ExpressInfoModel.class)) {
                        // Each record becomes its info line, its time line and a blank line, so
                        // two records give info, time, blank, info, time, blank.
                        text.append(express.getExpressInfo()).append('\n').append(express.getExpressTime()).append("\n\n");
                    }
                } catch (Exception e) {
                    // Any error while parsing ends the loop but keeps the records already
                    // appended.
                    e.printStackTrace();
                }
                ((TextView) findViewById(R.id.orders_text_tv)).setText(text.length() > 0 ? text : "暂无物流信息");
            }
        });
    }

    @Override
    public void onClick(View v) {
        finishAnimation();
    }
}
