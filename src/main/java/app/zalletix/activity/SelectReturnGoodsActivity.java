package app.zalletix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.android.laidianyi.api.ApiClient;
import com.android.laidianyi.common.AppContext;
import com.android.laidianyi.common.RefreshTracker;
import com.android.laidianyi.model.OrderGoodsModel;
import com.android.laidianyi.model.OrderModel;
import com.u1city.module.base.BaseActivity;
import com.u1city.module.common.JsonCallback;
import com.u1city.module.common.JsonResponse;
import com.u1city.module.util.ToastUtil;

import java.text.DecimalFormat;

/**
 * 申请退货: the goods of the order ("model_order") still returnable, each with a count from 0 to
 * num - returnNum, and a reason. A return applied for ends the screen with RESULT_RETURN, on which
 * OrderDetailActivity reloads the order.
 */
public class SelectReturnGoodsActivity extends BaseActivity implements View.OnClickListener {

    static final int RESULT_RETURN = 1;

    private OrderModel order;
    private int[] counts;
    private TextView[] countTvs;
    private RadioGroup reasonRg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_refund_apply, R.layout.title_default);
    }

    @Override
    public void initView() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("申请退货");
        title.setTextSize(20);
        findViewById(R.id.ibt_back).setOnClickListener(this);
        findViewById(R.id.refund_apply_submit_btn).setOnClickListener(this);
        reasonRg = (RadioGroup) findViewById(R.id.refund_apply_reason_rg);

        order = (OrderModel) getIntent().getSerializableExtra("model_order");
        OrderGoodsModel[] items = order.getItemList();
        counts = new int[items.length];
        countTvs = new TextView[items.length];
        LinearLayout ll = (LinearLayout) findViewById(R.id.refund_apply_ll);
        for (int i = 0; i < items.length; i++) {
            if (left(i) > 0) {
                View row = getLayoutInflater().inflate(R.layout.item_return_goods, ll, false);
                ((TextView) row.findViewById(R.id.return_goods_title_tv)).setText(items[i].getTitle() + "\n￥"
                        + new DecimalFormat("0.00").format(items[i].getProductPrice()) + "  可退" + left(i) + "件");
                countTvs[i] = (TextView) row.findViewById(R.id.return_goods_num_tv);
                row.findViewById(R.id.return_goods_minus_iv).setTag(i);
                row.findViewById(R.id.return_goods_minus_iv).setOnClickListener(this);
                row.findViewById(R.id.return_goods_plus_iv).setTag(i);
                row.findViewById(R.id.return_goods_plus_iv).setOnClickListener(this);
                ll.addView(row);
            }
        }
    }

    private int left(int i) {
        return order.getItemList()[i].getNum() - order.getItemList()[i].getReturnNum();
    }

    @Override
    public void initData() {
        super.initData();
        RefundOrderApplyActivity.loadReasons(this, reasonRg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_goods_minus_iv:
            case R.id.return_goods_plus_iv:
                int i = (Integer) v.getTag();
                counts[i] = Math.max(0, Math.min(left(i), counts[i] + (v.getId() == R.id.return_goods_plus_iv ? 1 : -1)));
                countTvs[i].setText(counts[i] + "");
                break;
            case R.id.refund_apply_submit_btn:
                submit();
                break;
            default:
                finishAnimation();
        }
    }

    private void submit() {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < counts.length; i++) {
            if (counts[i] > 0) {
                items.append(items.length() > 0 ? "," : "").append(order.getItemList()[i].getLocalItemId()).append(':').append(counts[i]);
            }
        }
        if (items.length() == 0 || reasonRg.getCheckedRadioButtonId() == -1) {
            ToastUtil.showToast(this, items.length() == 0 ? "请选择退货商品" : "请选择退货原因");
            return;
        }
        ApiClient.getInstance().applyRefund(AppContext.CustomerInfoHolder.getCustomerId() + "", order.getTid(), 2,
                reasonRg.getCheckedRadioButtonId(), ((EditText) findViewById(R.id.refund_apply_remark_et)).getText().toString(),
                items.toString(), new JsonCallback(this) {
            @Override
            public void onResult(JsonResponse response) {
                ToastUtil.showToast(SelectReturnGoodsActivity.this, "提交成功");
                RefreshTracker.setNeedRefresh(SelectReturnGoodsActivity.this, 0);
                RefreshTracker.setNeedRefresh(SelectReturnGoodsActivity.this, 3);
                setResult(RESULT_RETURN);
                finishAnimation();
            }

            @Override
            public void onFailure(JsonResponse response) {
                ToastUtil.showToast(SelectReturnGoodsActivity.this, response.getMessage());
            }
        });
    }
}
