package app.zalletix.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.android.laidianyi.fragment.IntegralExpenditureFragment;
import com.android.laidianyi.fragment.IntegralIncomeFragment;
import com.u1city.module.base.BaseActivity;

/**
 * The customer's points records in two tabs: points earned, then points spent.
 */
public class IntegralActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager pager;
    private final Fragment[] pages = {new IntegralIncomeFragment(), new IntegralExpenditureFragment()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_tab_pager, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.tv_title)).setText("我的积分");
        findViewById(R.id.ibt_back).setOnClickListener(this);
        final RadioButton[] tabs = {(RadioButton) findViewById(R.id.tab_first_rb), (RadioButton) findViewById(R.id.tab_second_rb)};
        tabs[0].setText("积分收入");
        tabs[1].setText("积分支出");
        for (RadioButton tab : tabs) {
            tab.setOnClickListener(this);
        }
        pager = (ViewPager) findViewById(R.id.tab_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabs[position].setChecked(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibt_back) {
            finishAnimation();
        } else {
            pager.setCurrentItem(v.getId() == R.id.tab_first_rb ? 0 : 1);
        }
    }
}
