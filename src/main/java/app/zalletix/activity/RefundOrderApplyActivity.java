package app.zalletix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.android.laidianyi.api.ApiClient;
import com.android.laidianyi.common.AppContext;
import com.android.laidianyi.common.RefreshTracker;
import com.android.laidianyi.model.OrderModel;
import com.android.laidianyi.model.RefundAccountModel;
import com.android.laidianyi.model.RefundCauseModel;
import com.android.laidianyi.response.RefundCauseResult;
import com.u1city.module.base.BaseActivity;
import com.u1city.module.common.JsonCallback;
import com.u1city.module.common.JsonParser;
import com.u1city.module.common.JsonResponse;
import com.u1city.module.util.ToastUtil;

import org.json.JSONObject;

/**
 * 申请退款. REFUND_APPLY_TYPE 1: the refund of the order ("OrderModel"), its whole amount, with a
 * reason; 4: continues the refund "money_id" by completing the account it is paid back to. Either
 * success sends ORDER_REFUND_APPLY_SUCCESS, so the order detail reloads.
 */
public class RefundOrderApplyActivity extends BaseActivity implements View.OnClickListener {

    private int type;
    private OrderModel order;
    private RadioGroup reasonRg;
    private EditText remarkEt;
    private EditText nameEt;
    private EditText accountNoEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_refund_apply, R.layout.title_default);
    }

    @Override
    public void initView() {
        type = getIntent().getIntExtra("REFUND_APPLY_TYPE", 1);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(type == 4 ? "完善退款账户" : "申请退款");
        title.setTextSize(20);
        findViewById(R.id.ibt_back).setOnClickListener(this);
        findViewById(R.id.refund_apply_submit_btn).setOnClickListener(this);
        reasonRg = (RadioGroup) findViewById(R.id.refund_apply_reason_rg);
        remarkEt = (EditText) findViewById(R.id.refund_apply_remark_et);
        nameEt = (EditText) findViewById(R.id.refund_apply_account_name_et);
        accountNoEt = (EditText) findViewById(R.id.refund_apply_account_no_et);
        if (type == 4) {
            reasonRg.setVisibility(View.GONE);
            remarkEt.setVisibility(View.GONE);
            nameEt.setVisibility(View.VISIBLE);
            accountNoEt.setVisibility(View.VISIBLE);
        } else {
            order = (OrderModel) getIntent().getSerializableExtra("OrderModel");
            TextView amountTv = (TextView) getLayoutInflater().inflate(R.layout.item_orders_text, null);
            amountTv.setText("退款金额：￥" + order.getPayment());
            ((android.view.ViewGroup) findViewById(R.id.refund_apply_ll)).addView(amountTv);
        }
    }

    @Override
    public void initData() {
        super.initData();
        if (type != 4) {
            loadReasons(this, reasonRg);
            return;
        }
        ApiClient.getInstance().getRefundAccount(AppContext.CustomerInfoHolder.getCustomerId(), 1,
                getIntent().getStringExtra("money_id"), new JsonCallback(this) {
            @Override
            public void onResult(JsonResponse response) {
                RefundAccountModel account = new JsonParser<RefundAccountModel>().fromJson(response.getResult(), RefundAccountModel.class);
                nameEt.setText(account.getAccountName());
                accountNoEt.setText(account.getAccountNo());
            }
        });
    }

    /** Fills the group with the server's refund reasons, each button's id its reasonId. */
    static void loadReasons(final BaseActivity activity, final RadioGroup group) {
        ApiClient.getInstance().getRefundReasons(new JsonCallback(activity) {
            @Override
            public void onResult(JSONObject json) {
                for (RefundCauseModel cause : new RefundCauseResult(json).getRefundCauses()) {
                    RadioButton button = new RadioButton(activity);
                    button.setId(cause.getReasonId());
                    button.setText(cause.getReasonRemark());
                    group.addView(button);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibt_back) {
            finishAnimation();
            return;
        }
        JsonCallback callback = new JsonCallback(this) {
            @Override
            public void onResult(JsonResponse response) {
                ToastUtil.showToast(RefundOrderApplyActivity.this, "提交成功");
                sendBroadcast(new Intent("ORDER_REFUND_APPLY_SUCCESS"));
                RefreshTracker.setNeedRefresh(RefundOrderApplyActivity.this, 0);
                RefreshTracker.setNeedRefresh(RefundOrderApplyActivity.this, 2);
                finishAnimation();
            }

            @Override
            public void onFailure(JsonResponse response) {
                ToastUtil.showToast(RefundOrderApplyActivity.this, response.getMessage());
            }
        };
        int customerId = AppContext.CustomerInfoHolder.getCustomerId();
        if (type == 4) {
            ApiClient.getInstance().saveRefundAccount(customerId, getIntent().getStringExtra("money_id"),
                    nameEt.getText().toString(), accountNoEt.getText().toString(), callback);
        } else if (reasonRg.getCheckedRadioButtonId() == -1) {
            ToastUtil.showToast(this, "请选择退款原因");
        } else {
            ApiClient.getInstance().applyRefund(customerId + "", order.getTid(), 1, reasonRg.getCheckedRadioButtonId(),
                    remarkEt.getText().toString(), "", callback);
        }
    }
}
