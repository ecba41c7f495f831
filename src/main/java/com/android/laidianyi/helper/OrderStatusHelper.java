package com.android.laidianyi.helper;

import com.android.laidianyi.model.OrderModel;

/**
 * Texts and checks from an order's status fields. orderStatus: 1 unpaid, 2 cancelled, 3 paid and
 * awaiting shipment, 5 shipped; other values carry the server's own status text. refundStatus
 * and returnGoodsStatus: 0 = none.
 */
public class OrderStatusHelper {

    private static final String[] REFUND_TEXTS = {"", "退款审核中", "退款中", "退款成功", "退款被拒绝"};
    private static final String[] RETURN_TEXTS = {"", "退货审核中", "待寄回商品", "退款中", "退货成功", "退货被拒绝"};

    public static String getStatusText(OrderModel order) {
        switch (order.getOrderStatus()) {
            case 1:
                return "待付款";
            case 2:
                return "已取消";
            case 3:
                return "待发货";
            case 5:
                return "已发货";
            default:
                return order.getStatus();
        }
    }

    public static String getRefundStatusText(int refundStatus) {
        return textOf(REFUND_TEXTS, refundStatus);
    }

    public static String getReturnGoodsStatusText(int returnGoodsStatus) {
        return textOf(RETURN_TEXTS, returnGoodsStatus);
    }

    /** 1 代金券; the other coupon types are 优惠券. */
    public static String getCouponTypeText(int couponType) {
        return couponType == 1 ? "代金券抵扣" : "优惠券抵扣";
    }

    /** Shipped: in the shipped list (dataType 5) or status 5. */
    public static boolean isShipped(int dataType, OrderModel order) {
        return dataType == 5 || order.getOrderStatus() == 5;
    }

    /** Awaiting shipment: in the to-ship list (dataType 3) or status 3. */
    public static boolean isAwaitingShipment(int dataType, OrderModel order) {
        return dataType == 3 || order.getOrderStatus() == 3;
    }

    public static boolean hasRefundRecord(OrderModel order) {
        return order.getRefundStatus() > 0;
    }

    public static boolean hasRejectRecord(OrderModel order) {
        return order.getReturnGoodsStatus() > 0;
    }

    private static String textOf(String[] texts, int status) {
        return status >= 0 && status < texts.length ? texts[status] : "";
    }
}
