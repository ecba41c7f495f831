/*
 * Defines the two voucher list tabs, each pairing a tab index with its fragment class and title
 * string resource; fromTabIndex maps an index back to its tab.
 */
package com.android.laidianyi.adapter;

import android.support.v4.app.Fragment;

import app.zalletix.a15405.R;

import com.android.laidianyi.fragment.VouchersListHisNewFragment;
import com.android.laidianyi.fragment.VouchersListNewFragment;

public enum ScrollTab {
    PAGE_TAB1(0, VouchersListNewFragment.class, R.string.page_tab1),
    PAGE_TAB2(1, VouchersListHisNewFragment.class, R.string.page_tab2);

    public final int tabIndex;
    public final int resId;
    public final Class<? extends Fragment> clazz;
    /**
     * Always equal to tabIndex, because the constructor copies it.
     */
    public final int fragmentId;

    private ScrollTab(int tabIndex, Class<? extends Fragment> clazz, int resId) {
        this.tabIndex = tabIndex;
        this.clazz = clazz;
        this.resId = resId;
        this.fragmentId = tabIndex;
    }

    public static final ScrollTab fromTabIndex(int tabIndex) {
        for (ScrollTab tab : ScrollTab.values()) {
            if (tab.tabIndex == tabIndex) {
                return tab;
            }
        }
        // Only indices 0 and 1 match a constant. Any other index returns null, so callers must
        // check the result.
        return null;
    }
}
