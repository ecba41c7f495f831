/*
 * Hosts the four main tabs in one container and keeps them behind sign-in. onCreate refreshes
 * AppContext and then either shows tab 0 or starts LoginActivity. onActivityResult shows tab 0 if
 * sign-in succeeded and closes this screen otherwise. Radio button checks and direct setCurrentTab
 * calls both end in setCurrentTab, which creates each fragment once and afterwards only shows or
 * hides it.
 */
package app.zalletix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.zalletix.a15405.R;

import com.android.laidianyi.common.AppContext;
import com.android.laidianyi.fragment.DiscoverFragment;
import com.android.laidianyi.fragment.GoodsFragment;
import com.android.laidianyi.fragment.HomeFragment;
import com.android.laidianyi.fragment.MemberFragment;
import com.u1city.module.base.BaseActivity;

/**
 * The start screen: four tabs over one container (0 home, 1 goods, 2 discover, 3 member). With
 * nobody signed in it opens the sign-in screen first and shows the tabs once it returns signed in.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private static final int ACTIVITY_LOGIN = 1;

    private final Fragment[] tabs = new Fragment[4];
    private RadioGroup tabRg;
    /**
     * -1 matches no tab, so the first setCurrentTab(0) is not skipped as a repeat.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabRg = (RadioGroup) findViewById(R.id.main_tab_rg);
        tabRg.setOnCheckedChangeListener(this);
        AppContext.refreshCustomerInfo(this);
        if (AppContext.isLogin()) {
            setCurrentTab(0);
        } else {
            startActivityForResult(new Intent(this, LoginActivity.class), ACTIVITY_LOGIN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTIVITY_LOGIN) {
            // The choice rests on AppContext, not resultCode, so leaving the sign-in screen
            // without signing in closes this one too.
            if (AppContext.isLogin()) {
                setCurrentTab(0);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The radio buttons must be direct children of the group in tab order, because the index
        // used is the child position.
        setCurrentTab(group.indexOfChild(findViewById(checkedId)));
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /** Shows the tab's fragment, made on first use, and hides the others. */
    public void setCurrentTab(int index) {
        if (index == currentTab) {
            return;
        }
        // currentTab is set before setChecked, so the onCheckedChanged that follows calls back in
        // with the same index and returns at once.
        currentTab = index;
        ((RadioButton) tabRg.getChildAt(index)).setChecked(true);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (tabs[index] == null) {
            tabs[index] = index == 0 ? new HomeFragment() : index == 1 ? new GoodsFragment()
                    : index == 2 ? new DiscoverFragment() : new MemberFragment();
            ft.add(R.id.main_container, tabs[index]);
        }
        for (Fragment f : tabs) {
            if (f != null) {
                if (f == tabs[index]) {
                    ft.show(f);
                } else {
                    ft.hide(f);
                }
            }
        }
        // Allows the commit when it is called from onActivityResult after state was saved, where a
        // plain commit would throw.
        ft.commitAllowingStateLoss();
    }
}
