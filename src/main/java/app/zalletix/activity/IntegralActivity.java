package app.zalletix.activity;

import android.support.v4.app.Fragment;

import com.android.laidianyi.fragment.IntegralExpenditureFragment;
import com.android.laidianyi.fragment.IntegralIncomeFragment;

/**
 * The customer's points records in two tabs, laid out as the vouchers: points earned, then points
 * spent.
 */
public class IntegralActivity extends VouchersActivity {

    @Override
    protected String getPageTitle() {
        return "我的积分";
    }

    @Override
    protected CharSequence getTabText(int position) {
        return position == 0 ? "积分收入" : "积分支出";
    }

    @Override
    protected Fragment getPage(int position) {
        return position == 0 ? new IntegralIncomeFragment() : new IntegralExpenditureFragment();
    }
}
