package com.android.laidianyi.common;

import android.content.Context;

import com.android.laidianyi.model.CustomerModel;

/**
 * The signed-in customer, kept in memory and restored from DatabaseManager's CustomerInfo row.
 */
public class AppContext {

    /** The signed-in customer; null until refreshCustomerInfo finds a stored row. */
    public static CustomerModel CustomerInfoHolder;

    /** Reloads CustomerInfoHolder from the stored CustomerInfo row (null when none). */
    public static void refreshCustomerInfo(Context context) {
        CustomerInfoHolder = DatabaseManager.getInstance(context).getCustomerInfo();
    }

    public static boolean isLogin() {
        return CustomerInfoHolder != null && CustomerInfoHolder.getCustomerId() > 0;
    }

    /** The app's logo, shared when a page has no picture of its own. */
    public static String getDefaultImageUrl() {
        return CustomerInfoHolder == null ? "" : CustomerInfoHolder.getAppLogo();
    }
}
