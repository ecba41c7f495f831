/*
 * Shows the number and amount of the order passed in and starts PayAction when the pay button is
 * tapped. PayAction answers through onPayResult. An unpaid result only shows a message. A paid one
 * is reported with payOrder, after which the screen shows success, hides the pay button,
 * broadcasts ACTION_CHANGE_ORDER_TO_SEND and flags list tabs for refresh.
 */
package app.zalletix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.android.laidianyi.api.ApiClient;
import com.android.laidianyi.common.AppContext;
import com.android.laidianyi.common.RefreshTracker;
import com.android.laidianyi.model.OrderModel;
import com.android.laidianyi.pay.PayAction;
import com.u1city.module.base.BaseActivity;
import com.u1city.module.common.JsonCallback;
import com.u1city.module.common.JsonResponse;

/** 订单支付 of "model_order" through PayAction; a payment taken is reported to the server. */
public class PayActivity extends BaseActivity implements View.OnClickListener, PayAction.OnPayListener {

    /**
     * Set once from the intent in initView; onClick and onPayResult read its tid and payment, so
     * it must be non-null before the button is used.
     */
    private OrderModel order;
    private TextView resultTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_pay, R.layout.title_default);
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("订单支付");
        findViewById(R.id.ibt_back).setOnClickListener(this);
        findViewById(R.id.pay_btn).setOnClickListener(this);
        resultTv = (TextView) findViewById(R.id.pay_result_tv);
        order = (OrderModel) getIntent().getSerializableExtra("model_order");
        ((TextView) findViewById(R.id.pay_amount_tv)).setText("订单编号：" + order.getTid() + "\n支付金额：￥" + order.getPayment());
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pay_btn) {
            // This activity is the listener, so the outcome arrives in onPayResult.
            new PayAction().pay(order.getTid(), order.getPayment(), this);
        } else {
            finishAnimation();
        }
    }

    @Override
    public void onPayResult(boolean paid) {
        if (!paid) {
            // No server call is made here, and the pay button stays visible so the customer can
            // try again.
            resultTv.setText("支付未完成，订单仍待付款");
            return;
        }
        ApiClient.getInstance().payOrder(AppContext.CustomerInfoHolder.getCustomerId(), order.getTid(), new JsonCallback(this) {
            @Override
            public void onResult(JsonResponse response) {
                resultTv.setText("支付成功");
                // With the button gone, the paid order cannot be paid a second time from this
                // screen.
                findViewById(R.id.pay_btn).setVisibility(View.GONE);
                sendBroadcast(new Intent("ACTION_CHANGE_ORDER_TO_SEND"));
                // Flags tabs 0, 1 and 2 in RefreshTracker as needing refresh.
                for (int tab = 0; tab < 3; tab++) {
                    RefreshTracker.setNeedRefresh(PayActivity.this, tab);
                }
            }
        });
    }
}
