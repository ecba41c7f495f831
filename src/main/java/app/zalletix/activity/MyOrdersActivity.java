/*
 * Shows the customer's orders in four swipeable lists, one OrderFragment per tab. The fragments
 * are built once with their status arguments and handed out by a pager adapter that reads the same
 * array.
 */
package app.zalletix.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.android.laidianyi.fragment.OrderFragment;
import com.u1city.module.base.BaseActivity;

/** 我的订单: tab i is the index the "action_refresh_order" broadcast names. */
public class MyOrdersActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Parallel to tabs: TITLES[i] labels tabs[i], so both arrays must keep the same length and
     * order.
     */
    private static final String[] TITLES = {"全部", "待付款", "待发货", "已发货"};
    /**
     * Built when the activity object is created, before onCreate, and getItem returns these
     * instances each time instead of making new fragments.
     */
    final OrderFragment[] tabs = {OrderFragment.newInstance(0), OrderFragment.newInstance(1),
            OrderFragment.newInstance(3), OrderFragment.newInstance(5)};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_my_orders, R.layout.title_default);
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("我的订单");
        findViewById(R.id.ibt_back).setOnClickListener(this);
        ViewPager pager = (ViewPager) findViewById(R.id.my_orders_pager);
        // All four lists stay alive, so each hears the refresh broadcast for its tab.
        pager.setOffscreenPageLimit(tabs.length - 1);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs[position];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        // Only the back button uses this listener.
        finishAnimation();
    }
}
