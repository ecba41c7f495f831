/*
 * Shows two tabs over a ViewPager. initView labels the two radio buttons and builds a pager whose
 * page count is the button count. The buttons and pager stay in step both ways: a tab click moves
 * the pager, and a page change checks the matching button. The title, tab labels and page
 * fragments come from three overridable methods, so a subclass can reuse the layout and this
 * syncing with other content.
 */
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
public class VouchersActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_tab_pager, R.layout.title_default);
    }

    @Override
    public void initView() {
        super.initView();
        ((TextView) findViewById(R.id.tv_title)).setText(getPageTitle());
        findViewById(R.id.ibt_back).setOnClickListener(this);
        // The array is final because the adapter and the page listener below capture it. Its
        // length fixes the page count at two.
        final RadioButton[] tabs = {(RadioButton) findViewById(R.id.tab_first_rb), (RadioButton) findViewById(R.id.tab_second_rb)};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setText(getTabText(i));
            tabs[i].setOnClickListener(this);
        }
        pager = (ViewPager) findViewById(R.id.tab_pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return getPage(position);
            }

            @Override
            public int getCount() {
                return tabs.length;
            }
        });
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // This keeps the radio buttons in step when the user swipes. After a button click
                // the pager has already moved, so this re-checks the same button.
                tabs[position].setChecked(true);
            }
        });
    }

    // ====== The two tabs, which a screen of the same form overrides ======
    protected String getPageTitle() {
        return "我的优惠券";
    }

    protected CharSequence getTabText(int position) {
        return getText(ScrollTab.fromTabIndex(position).resId);
    }

    protected Fragment getPage(int position) {
        // The fragment is created by class name through Fragment.instantiate, so each page class
        // needs a public no-argument constructor.
        return Fragment.instantiate(this, ScrollTab.fromTabIndex(position).clazz.getName());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibt_back) {
            finishAnimation();
        } else {
            // Any view other than back is taken as a tab. The first button selects page 0 and
            // every other view page 1, which matches only while there are two tabs.
            pager.setCurrentItem(v.getId() == R.id.tab_first_rb ? 0 : 1);
        }
    }
}
