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
public class IntegralActivity extends BaseActivity {

    // ====== Ui variables ======
    private ViewPager pager;
    private RadioButton[] tabs;
    private final Fragment[] pages = {new IntegralIncomeFragment(), new IntegralExpenditureFragment()};

    // ====== Override method ======
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_tab_pager, R.layout.title_default);
    }

    // ====== Initial method ======
    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.tv_title)).setText("我的积分");
        findViewById(R.id.ibt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAnimation();
            }
        });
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
        tabs = new RadioButton[]{(RadioButton) findViewById(R.id.tab_first_rb), (RadioButton) findViewById(R.id.tab_second_rb)};
        String[] titles = {"积分收入", "积分支出"};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setText(titles[i]);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
        }
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabs[position].setChecked(true);
            }
        });
    }
}
