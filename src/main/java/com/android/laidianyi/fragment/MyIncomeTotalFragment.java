/*
 * Shows the customer's total, pending and settled rebates. onCreateView inflates the layout, keeps
 * it in a field and starts one request. That request's callback either shows the server's message
 * as a toast or writes the three amounts through setMoney. onDestroy passes this fragment to
 * cancelRequests.
 */
package com.android.laidianyi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.android.laidianyi.api.ApiClient;
import com.android.laidianyi.common.AppContext;
import com.android.laidianyi.model.MyIncomeInfoModel;
import com.android.laidianyi.response.MyIncomeResult;
import com.android.volley.VolleyError;
import com.u1city.module.common.JsonCallback;
import com.u1city.module.util.ToastUtil;

import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * The customer's rebates: total, pending and settled.
 */
public class MyIncomeTotalFragment extends Fragment {
    /**
     * Assigned before the request starts, so the callback has the inflated layout to write into.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_income_total, container, false);
        ApiClient.getInstance().getMyIncome(AppContext.CustomerInfoHolder.getCustomerId() + "", new JsonCallback(this) {
            @Override
            public void onResult(JSONObject json) {
                MyIncomeResult result = new MyIncomeResult(json);
                // When the result is not a success, the layout keeps its own texts and only the
                // server's message is shown.
                if (!result.isSuccess()) {
                    ToastUtil.showToast(getActivity(), result.getMessage());
                    return;
                }
                MyIncomeInfoModel income = result.getIncome();
                setMoney(R.id.income_total_tv, income.getTotalIncome());
                setMoney(R.id.income_wait_tv, income.getWaitCalcIncome());
                setMoney(R.id.income_already_tv, income.getAlreadyCalcIncome());
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtil.showErrorToast(getActivity());
            }
        });
        return view;
    }

    /**
     * Formats with a yuan sign and exactly two decimals; for example, 3 becomes "￥3.00" and 0.5
     * becomes "￥0.50".
     */
    private void setMoney(int id, double amount) {
        ((TextView) view.findViewById(id)).setText("￥" + new DecimalFormat("0.00").format(amount));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes this fragment, the same object given to JsonCallback when the request was made,
        // to cancelRequests as it is destroyed.
        ApiClient.getInstance().cancelRequests(this);
    }
}
