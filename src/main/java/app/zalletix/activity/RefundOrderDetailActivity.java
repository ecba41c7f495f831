package app.zalletix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.android.laidianyi.helper.OrderStatusHelper;
import com.android.laidianyi.model.OrderGoodsModel;
import com.android.laidianyi.model.OrderModel;
import com.android.laidianyi.util.ImageOptionsFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.u1city.module.base.BaseActivity;

import java.text.DecimalFormat;

/**
 * 退款详情: the refund ("moneyId") of the order ("model_order"): its progress, amount and goods.
 * ReimbursedGoodsDetailsActivity shows a return the same way.
 */
public class RefundOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout contentLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_orders_scroll, R.layout.title_default);
    }

    /** True for a return: return progress, back money and the returned quantities. */
    protected boolean isReturn() {
        return false;
    }

    @Override
    public void initView() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(isReturn() ? "退货详情" : "退款详情");
        title.setTextSize(20);
        findViewById(R.id.ibt_back).setOnClickListener(this);
        contentLl = (LinearLayout) findViewById(R.id.orders_scroll_ll);
    }

    @Override
    public void initData() {
        OrderModel order = (OrderModel) getIntent().getSerializableExtra("model_order");
        boolean ret = isReturn();
        addText(ret ? "退货编号：" + getIntent().getStringExtra("goodsId") : "退款编号：" + getIntent().getStringExtra("moneyId"));
        addText(ret ? "退货进度：" + OrderStatusHelper.getReturnGoodsStatusText(order.getReturnGoodsStatus())
                : "退款进度：" + OrderStatusHelper.getRefundStatusText(order.getRefundStatus()));
        addText("退款金额：￥" + (ret ? order.getBackMoney() : order.getRefundMoney()));
        DecimalFormat df = new DecimalFormat("0.00");
        for (OrderGoodsModel goods : order.getItemList()) {
            int num = ret ? goods.getReturnNum() : goods.getNum();
            if (num > 0) {
                View row = getLayoutInflater().inflate(R.layout.item_order_goods, contentLl, false);
                ((TextView) row.findViewById(R.id.item_order_goods_description_tv)).setText(goods.getTitle());
                ((TextView) row.findViewById(R.id.item_order_goods_price_tv)).setText("￥" + df.format(goods.getProductPrice()));
                ((TextView) row.findViewById(R.id.item_order_goods_num_tv)).setText("x" + num);
                ImageLoader.getInstance().displayImage(goods.getPicPath(), (ImageView) row.findViewById(R.id.item_order_goods_iv),
                        ImageOptionsFactory.createOptions(R.drawable.list_loading_goods2));
                contentLl.addView(row);
            }
        }
    }

    private void addText(String text) {
        TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_orders_text, contentLl, false);
        tv.setText(text);
        contentLl.addView(tv);
    }

    @Override
    public void onClick(View v) {
        finishAnimation();
    }
}
