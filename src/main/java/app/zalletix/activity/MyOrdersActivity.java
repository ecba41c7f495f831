package app.zalletix.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.android.laidianyi.fragment.OrderFragment;
import com.u1city.module.base.BaseActivity;

/**
 * 我的订单: four tabs (all, to pay, to ship, shipped), each an OrderFragment of its dataType. The
 * tab index is the one RefreshTracker names in "action_refresh_order".
 */
public class MyOrdersActivity extends BaseActivity implements View.OnClickListener {

    final OrderFragment[] tabs = {OrderFragment.newInstance(0), OrderFragment.newInstance(1),
            OrderFragment.newInstance(3), OrderFragment.newInstance(5)};
    private ViewPager pager;
    private RadioGroup tabRg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_my_orders, R.layout.title_default);
    }

    @Override
    public void initView() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("我的订单");
        title.setTextSize(20);
        findViewById(R.id.ibt_back).setOnClickListener(this);

        tabRg = (RadioGroup) findViewById(R.id.tab_rg);
        pager = (ViewPager) findViewById(R.id.my_orders_pager);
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
        });
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) tabRg.getChildAt(position)).setChecked(true);
            }
        });
        for (int i = 0; i < tabs.length; i++) {
            tabRg.getChildAt(i).setTag(i);
            tabRg.getChildAt(i).setOnClickListener(this);
        }
        pager.setCurrentItem(getIntent().getIntExtra("currentTab", 0));
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibt_back) {
            finishAnimation();
        } else {
            pager.setCurrentItem((Integer) v.getTag());
        }
    }
}
