package com.android.laidianyi.helper;

import com.android.laidianyi.model.OrderGoodsModel;

/**
 * Prices of an order's goods.
 */
public class OrderPriceHelper {

    /** Sum of price x number over the lines; 0 for none. */
    public static double getTotalPrice(OrderGoodsModel[] items) {
        double total = 0;
        if (items != null) {
            for (OrderGoodsModel item : items) {
                total += item.getProductPrice() * item.getNum();
            }
        }
        return total;
    }
}
