/*
 * Signs the customer in with just a mobile number. onClick checks the number and sends it to the
 * server. On success it saves the returned customer, with that number, to the local database,
 * calls AppContext.refreshCustomerInfo and closes with RESULT_OK. MainActivity then checks
 * AppContext.isLogin to decide whether to show its tabs.
 */
package app.zalletix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.android.laidianyi.api.ApiClient;
import com.android.laidianyi.common.AppContext;
import com.android.laidianyi.common.DatabaseManager;
import com.android.laidianyi.model.CustomerModel;
import com.android.laidianyi.response.CustomerInfoResult;
import com.u1city.module.base.BaseActivity;
import com.u1city.module.common.JsonCallback;
import com.u1city.module.common.JsonResponse;
import com.u1city.module.util.ToastUtil;

import org.json.JSONObject;

/**
 * Sign-in by mobile number through the shop server; the customer it answers is stored as the
 * signed-in one and the screen closes with RESULT_OK.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText mobileEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_login, R.layout.title_default);
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("登录");
        findViewById(R.id.ibt_back).setOnClickListener(this);
        mobileEt = (EditText) findViewById(R.id.login_mobile_et);
        findViewById(R.id.login_btn).setOnClickListener(this);
    }

    /** Nothing to load before the customer types a number. */
    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        // The back and sign-in buttons share this listener, so the back button is handled first
        // and returns.
        if (v.getId() == R.id.ibt_back) {
            finishAnimation();
            return;
        }
        // Trimming means blank or spaces-only input is refused below, before any request goes out.
        final String mobile = mobileEt.getText().toString().trim();
        if (mobile.length() == 0) {
            ToastUtil.showToast(this, "请输入手机号");
            return;
        }
        ApiClient.getInstance().login(mobile, new JsonCallback(this) {
            @Override
            public void onResult(JSONObject json) {
                // An unsuccessful answer goes back to the default JSON handling instead of being
                // read as a customer.
                if (!new JsonResponse(json).isSuccess()) {
                    super.onResult(json);
                    return;
                }
                CustomerModel customer = new CustomerInfoResult(json).getCustomer();
                // The typed number is stored on the customer, whatever the answer held.
                customer.setMobile(mobile);
                DatabaseManager.getInstance(LoginActivity.this).saveCustomerInfo(customer);
                // Follows the save so that refreshCustomerInfo can see the stored customer;
                // MainActivity checks AppContext.isLogin when this screen returns.
                AppContext.refreshCustomerInfo(LoginActivity.this);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(JsonResponse response) {
                ToastUtil.showToast(LoginActivity.this, response.getMessage());
            }

            @Override
            public void onError(int errorCode) {
                ToastUtil.showErrorToast(LoginActivity.this);
            }
        });
    }
}
