package app.zalletix.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import app.zalletix.a15405.R;

import com.android.laidianyi.adapter.ScrollTab;
import com.u1city.module.base.BaseActivity;

/**
 * The customer's vouchers: one tab per ScrollTab (usable, then used and expired), each page the
 * tab's fragment.
 */
public class VouchersActivity extends BaseActivity {

    // ====== Ui variables ======
    private ViewPager pager;
    private RadioButton[] tabs;

    // ====== Override method ======
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_tab_pager, R.layout.title_default);
    }

    // ====== Initial method ======
    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.tv_title)).setText("我的优惠券");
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
                return Fragment.instantiate(VouchersActivity.this, ScrollTab.fromTabIndex(position).clazz.getName());
            }

            @Override
            public int getCount() {
                return ScrollTab.values().length;
            }
        });
        tabs = new RadioButton[]{(RadioButton) findViewById(R.id.tab_first_rb), (RadioButton) findViewById(R.id.tab_second_rb)};
        for (ScrollTab tab : ScrollTab.values()) {
            final int index = tab.tabIndex;
            tabs[index].setText(tab.resId);
            tabs[index].setOnClickListener(new View.OnClickListener() {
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
