/*
 * Builds one block of text for a refund of the passed order or, when isReturn is overridden to
 * true, a return. The text holds the id, progress and amount, followed by a line for each goods.
 * Everything comes from intent extras; nothing is fetched.
 */
package app.zalletix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.android.laidianyi.helper.OrderStatusHelper;
import com.android.laidianyi.model.OrderGoodsModel;
import com.android.laidianyi.model.OrderModel;
import com.u1city.module.base.BaseActivity;

import java.text.DecimalFormat;

/**
 * 退款详情 of the refund "moneyId" of the order "model_order"; ReimbursedGoodsDetailsActivity
 * shows a return the same way.
 */
public class RefundOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_orders_text, R.layout.title_default);
    }

    /** True for a return: its progress, back money and the returned counts. */
    protected boolean isReturn() {
        return false;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(isReturn() ? "退货详情" : "退款详情");
        findViewById(R.id.ibt_back).setOnClickListener(this);
    }

    @Override
    public void initData() {
        OrderModel order = (OrderModel) getIntent().getSerializableExtra("model_order");
        boolean isReturn = isReturn();
        StringBuilder text = new StringBuilder(isReturn ? "退货编号：" + getIntent().getStringExtra("goodsId") + "\n退货进度："
                + OrderStatusHelper.getReturnGoodsStatusText(order.getReturnGoodsStatus()) + "\n退款金额：￥" + order.getBackMoney()
                : "退款编号：" + getIntent().getStringExtra("moneyId") + "\n退款进度："
                + OrderStatusHelper.getRefundStatusText(order.getRefundStatus()) + "\n退款金额：￥" + order.getRefundMoney());
        // Two fixed decimals, so a price of 12.5 prints as 12.50.
        DecimalFormat df = new DecimalFormat("0.00");
        for (OrderGoodsModel goods : order.getItemList()) {
            // A return lists goods by their returned count, a refund by their ordered count; goods
            // with a count of zero are left out.
            int num = isReturn ? goods.getReturnNum() : goods.getNum();
            if (num > 0) {
                text.append("\n").append(goods.getTitle()).append("  ￥").append(df.format(goods.getProductPrice())).append(" x").append(num);
            }
        }
        ((TextView) findViewById(R.id.orders_text_tv)).setText(text);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered, so any click closes the screen.
        finishAnimation();
    }
}
