/*
 * Submits one of three things, chosen by the type: a refund application, a return application, or
 * the bank account for an existing refund. Type and order are read from the intent in initView
 * unless a subclass set type first. initView then shapes the form, and initData fills the reason
 * radio group from the server for every type except 4. A submit tap sends either saveRefundAccount
 * or applyRefund. Subclasses supply the returned goods through items() and react to success
 * through onApplied.
 */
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
import com.android.laidianyi.model.RefundCauseModel;
import com.android.laidianyi.response.RefundCauseResult;
import com.u1city.module.base.BaseActivity;
import com.u1city.module.common.JsonCallback;
import com.u1city.module.common.JsonResponse;
import com.u1city.module.util.ToastUtil;

import org.json.JSONObject;

/**
 * REFUND_APPLY_TYPE 1: refund of "OrderModel" with a reason; 4: continues the refund "money_id" by
 * completing its account; 2: SelectReturnGoodsActivity's return.
 */
public class RefundOrderApplyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 0 means not yet set; a subclass that assigns it, and order, before calling super.initView
     * keeps its own values.
     */
    protected int type;
    protected OrderModel order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_refund_apply, R.layout.title_default);
    }

    @Override
    public void initView() {
        // The intent is read only when no subclass chose a type; the default is 1, a refund.
        if (type == 0) {
            type = getIntent().getIntExtra("REFUND_APPLY_TYPE", 1);
            order = (OrderModel) getIntent().getSerializableExtra("OrderModel");
        }
        ((TextView) findViewById(R.id.tv_title)).setText(type == 1 ? "申请退款" : type == 2 ? "申请退货" : "完善退款账户");
        findViewById(R.id.ibt_back).setOnClickListener(this);
        findViewById(R.id.refund_apply_submit_btn).setOnClickListener(this);
        // Type 4 shows the account fields in place of the reason list.
        if (type == 4) {
            findViewById(R.id.refund_apply_account_ll).setVisibility(View.VISIBLE);
            findViewById(R.id.refund_apply_reason_ll).setVisibility(View.GONE);
        } else if (type == 1) {
            ((TextView) findViewById(R.id.refund_apply_tv)).setText("退款金额：￥" + order.getPayment());
        }
    }

    @Override
    public void initData() {
        // The account form has no reason list, so no reasons are fetched.
        if (type == 4) {
            return;
        }
        super.initData();
        ApiClient.getInstance().getRefundReasons(new JsonCallback(this) {
            @Override
            public void onResult(JSONObject json) {
                // Each reason is a button whose id is its reasonId.
                for (RefundCauseModel cause : new RefundCauseResult(json).getRefundCauses()) {
                    RadioButton button = new RadioButton(RefundOrderApplyActivity.this);
                    button.setId(cause.getReasonId());
                    button.setText(cause.getReasonRemark());
                    ((RadioGroup) findViewById(R.id.refund_apply_reason_rg)).addView(button);
                }
            }
        });
    }

    /**
     * Returns the current text of the EditText with that id; an empty field gives an empty string.
     */
    private String text(int editTextId) {
        return ((EditText) findViewById(editTextId)).getText().toString();
    }

    /** The goods to return as "localItemId:count,..."; none for a refund. */
    protected String items() {
        return "";
    }

    /**
     * Runs after a successful submit, just before the screen closes: it broadcasts
     * ORDER_REFUND_APPLY_SUCCESS and flags tabs 0 and 2 for refresh. SelectReturnGoodsActivity
     * replaces it entirely.
     */
    protected void onApplied() {
        sendBroadcast(new Intent("ORDER_REFUND_APPLY_SUCCESS"));
        RefreshTracker.setNeedRefresh(this, 0);
        RefreshTracker.setNeedRefresh(this, 2);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibt_back) {
            finishAnimation();
            return;
        }
        // On success onApplied runs and the screen closes; on failure the server message is
        // toasted and the form stays open for another try.
        JsonCallback callback = new JsonCallback(this) {
            @Override
            public void onResult(JsonResponse response) {
                onApplied();
                finishAnimation();
            }

            @Override
            public void onFailure(JsonResponse response) {
                ToastUtil.showToast(RefundOrderApplyActivity.this, response.getMessage());
            }
        };
        int customerId = AppContext.CustomerInfoHolder.getCustomerId();
        if (type == 4) {
            // Account name and number are sent as typed, with no checks here.
            ApiClient.getInstance().saveRefundAccount(customerId, getIntent().getStringExtra("money_id"),
                    text(R.id.refund_apply_account_name_et), text(R.id.refund_apply_account_no_et), callback);
        } else {
            // The reason sent is the checked button's id, which initData set to its reasonId; with
            // no button checked RadioGroup returns -1. The customer id goes as a string in this
            // call.
            ApiClient.getInstance().applyRefund(customerId + "", order.getTid(), type,
                    ((RadioGroup) findViewById(R.id.refund_apply_reason_rg)).getCheckedRadioButtonId(),
                    text(R.id.refund_apply_remark_et), items(), callback);
        }
    }
}
