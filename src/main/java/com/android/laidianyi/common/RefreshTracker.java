package com.android.laidianyi.common;

import android.content.Context;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;

/**
 * Refresh requests between screens, and the analytics events of manual refreshes.
 */
public class RefreshTracker {

    /** Asks the order list of tab index (0 all, 1 unpaid, 2 unshipped, 3 shipped) to reload. */
    public static void setNeedRefresh(Context context, int tab) {
        context.sendBroadcast(new Intent("action_refresh_order").putExtra("EXTRA_ORDER_TAB_ID", tab));
    }

    public static void trackRefresh(Context context) {
        MobclickAgent.onEvent(context, "goodsRefreshEvent");
    }

    public static void trackPullDown(Context context) {
        MobclickAgent.onEvent(context, "goodsPullDownEvent");
    }
}
