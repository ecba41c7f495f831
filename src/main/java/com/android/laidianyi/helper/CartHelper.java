package com.android.laidianyi.helper;

import android.content.Context;

import com.android.laidianyi.common.AppContext;
import com.u1city.module.util.NumberUtil;

/**
 * Cart parameters of the signed-in customer.
 */
public class CartHelper {

    /** The store the cart is filled for: the customer's guide store, 0 when unknown. */
    public static int getCartParam(Context context) {
        if (AppContext.CustomerInfoHolder == null) {
            AppContext.refreshCustomerInfo(context);
        }
        return AppContext.CustomerInfoHolder == null || AppContext.CustomerInfoHolder.getGuideModel() == null ? 0
                : NumberUtil.toInt(AppContext.CustomerInfoHolder.getGuideModel().getGuiderStoreId());
    }
}
