/*
 * Hosts two rebate pages in a ViewPager, with two radio-button tabs and a sliding indicator image
 * above them. Tapping a tab only moves the pager. Each page change, from a tap or a swipe, reaches
 * MyOnPageChangeListener, which animates the indicator and checks the matching radio button.
 * initView derives the indicator's start offset from the screen width and a fixed 160-pixel image
 * width; the per-tab step is derived from the same values. The page shown first comes from the
 * "currentTab" intent extra and defaults to 0.
 */
package app.zalletix.activity;

import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.zalletix.a15405.R;
import com.u1city.module.base.BaseActivity;

import com.android.laidianyi.fragment.MyIncomeDetailFragment;
import com.android.laidianyi.fragment.MyIncomeTotalFragment;

import java.util.ArrayList;

public class MyIncomeActivity extends BaseActivity implements View.OnClickListener {

    // ====== Class variables ======
    private ArrayList<Fragment> list = new ArrayList<Fragment>();
    /**
     * Left margin of the indicator within half the screen; for a 1080px screen it is (540 - 160) /
     * 2 = 190.
     */
    private int offset;
    /**
     * Indicator image width in pixels, fixed at 160 rather than measured from the drawable.
     */
    private int bmpW;
    /**
     * Index of the tab the indicator currently sits on; each animation starts from this tab's
     * position.
     */
    private int currIndex;
    private MyPagerAdapter adapter;

    /**
     * The length of this array sets the adapter's page count, so it must match the number of
     * fragments in list.
     */
    private final String[] tabTitle = new String[]{"返利统计", "返利明细"};

    // ====== Ui variables ======
    private ViewPager pager;
    protected RadioGroup tabRg;
    protected RadioButton tabFirstRb;
    protected RadioButton tabSecondRb;
    protected ImageView tab;
    protected FragmentManager manager;

    // ====== Override method ======
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_my_income, R.layout.title_default);
    }

    // ====== Initial method ======
    @Override
    public void initView() {
        super.initView();

        //1. list
        list = new ArrayList<Fragment>();
        // Insertion order fixes page order: index 0 is MyIncomeTotalFragment and 1 is
        // MyIncomeDetailFragment.
        list.add(new MyIncomeTotalFragment());
        list.add(new MyIncomeDetailFragment());

        //2. title
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("会员返利");
        title.setTextSize(20);
        ((ImageButton) findViewById(R.id.ibt_back)).setOnClickListener(this);

        //3. adapter & pager
        pager = (ViewPager) findViewById(R.id.my_income_pager);
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);

        tabRg = (RadioGroup) findViewById(R.id.tab_rg);
        tabFirstRb = (RadioButton) findViewById(R.id.tab_first_rb);
        tabSecondRb = (RadioButton) findViewById(R.id.tab_second_rb);

        tabFirstRb.setOnClickListener(new TabClickListener(0));
        tabSecondRb.setOnClickListener(new TabClickListener(1));

        tab = (ImageView) findViewById(R.id.tab_select);
        bmpW = 160;//图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // For a 720px screen, (360 - 160) / 2 = 100, which centers the image within the first
        // half; a screen narrower than 320px gives a negative offset.
        offset = (screenW / 2 - bmpW) / 2;//计算偏移量
        Matrix matrix = new Matrix();
        // Shifts the indicator right by offset so it starts under the first tab.
        matrix.postTranslate(offset, 0);
        tab.setImageMatrix(matrix);// 设置动画初始位置

        // The listener is built only now because its field "one" reads offset and bmpW, which are
        // set above; built earlier it would use zeros. It is set before the tab below is chosen,
        // so the indicator and radio buttons follow that tab.
        pager.setOnPageChangeListener(new MyOnPageChangeListener());
        // The default of -1 stands for a missing extra and leads to the first tab.
        int index = getIntent().getIntExtra("currentTab", -1);
        if (index != -1){//当前显示的tab
            pager.setCurrentItem(index);
        }else {
            pager.setCurrentItem(0);
        }
    }

    // ====== Click method ======
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibt_back://后退
                finishAnimation();
                break;
        }
    }

    // ====== Other method ======

    class TabClickListener implements View.OnClickListener {
        int tabIndex = 0;

        public TabClickListener(int tabIndex) {
            this.tabIndex = tabIndex;
        }

        @Override
        public void onClick(View v) {
            // Moves the pager only; the indicator and the radio buttons are updated through
            // onPageSelected.
            pager.setCurrentItem(tabIndex);
        }
    }

    // ViewPager控制
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Step in pixels between the two indicator positions. Two offsets plus the image width
         * equal half the screen, up to integer rounding: for 720px, 100 * 2 + 160 = 360.
         */
        private int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Animates from the old tab's x to the new tab's x: going from tab 0 to tab 1 on a
            // 720px screen moves the image from 0 to 360px.
            Animation animation = new TranslateAnimation(
                    one * currIndex, one * position, 0, 0);
            // Updated right away, so the next animation starts where this one ends.
            currIndex = position;
            // An animation does not move the view itself, so fillAfter is needed to keep the image
            // at the end point.
            animation.setFillAfter(true);
            animation.setDuration(200);
            tab.startAnimation(animation);
            // Both buttons are set explicitly, so the checked state follows swipes as well as
            // taps.
            if (position == 0) {
                tabFirstRb.setChecked(true);
                tabSecondRb.setChecked(false);
            } else {
                tabFirstRb.setChecked(false);
                tabSecondRb.setChecked(true);
            }
        }

    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitle[position];
        }

        @Override
        public int getCount() {
            return tabTitle.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt fragment instances. FragmentPagerAdapter only calls getItem
            // when no fragment is already attached for that position.
            return list.get(position);
        }
    }
}
