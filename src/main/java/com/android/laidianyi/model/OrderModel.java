/*
 * Serializable snapshot of one order. Most fields have only getters, and a few status, flag and
 * item fields also have setters so callers can adjust them after loading. Int flags become
 * booleans by comparison with 1, so 0, 2, -1 or any other value reads as false. Money is mixed:
 * accountAmount is a double, while payment, transport, reduction, refund and back amounts are
 * Strings.
 */
package com.android.laidianyi.model;

import java.io.Serializable;

/**
 * An order (also a refund or return) as the order screens show it; JsonParser fills it from the
 * server's keys, the order detail screen receives it. Flags are 1 for yes.
 */
public class OrderModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String tid;
	private int customerId;
	private String tmallShopName;
	private String createDate;
	private int orderStatus;
	private String status;
	/**
	 * isTabaoOrder keeps this spelling in its accessors and has a raw int getter, unlike
	 * isUseCoupon, which is read only through hasUseCoupon.
	 */
	private int isTabaoOrder;
	private String taobaoTradeId;
	/**
	 * itemList and couponList are arrays stored and returned by reference and null until set;
	 * serializing the order also writes their elements, and both OrderGoodsModel and
	 * OrderCouponModel implement Serializable.
	 */
	private OrderGoodsModel[] itemList;
	private int totalItemNum;
	private String payment;
	private double accountAmount;
	private String transportAmount;
	private String reduceMoney;
	/**
	 * isUseCoupon, isIntegralOrder and isOrderCancleByPayAccountFail have no int getter; callers
	 * read them through the boolean methods at the end of the class.
	 */
	private int isUseCoupon;
	private int couponType;
	private String couponValue;
	private OrderCouponModel[] couponList;
	/**
	 * setIsIntegralOrder stores the raw int and isIntegralOrder() returns the comparison, so
	 * setting 1 reads back as true and setting 2 reads back as false.
	 */
	private int isIntegralOrder;
	private int integralOrderNum;
	private int integralNum;
	private int integralDay;
	private String receiverName;
	private String receiverMobile;
	private String receiverAddress;
	private String expressName;
	private String expressNo;
	/**
	 * refundStatus, like orderStatus, is a writable int with no range check; the class gives its
	 * values no meaning.
	 */
	private int refundStatus;
	private String refundMoney;
	private int returnGoodsStatus;
	private String backMoney;
	private String moneyId;
	private String goodsId;
	private String cancleRemark;
	private int isOrderCancleByPayAccountFail;
	private String cardNo;
	private String realName;

	public String getTid() { return tid; }
	public int getCustomerId() { return customerId; }
	public String getTmallShopName() { return tmallShopName; }
	public String getCreateDate() { return createDate; }
	public int getOrderStatus() { return orderStatus; }
	public void setOrderStatus(int orderStatus) { this.orderStatus = orderStatus; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public int getIsTabaoOrder() { return isTabaoOrder; }
	public void setIsTabaoOrder(int isTabaoOrder) { this.isTabaoOrder = isTabaoOrder; }
	public String getTaobaoTradeId() { return taobaoTradeId; }
	public OrderGoodsModel[] getItemList() { return itemList; }
	public void setItemList(OrderGoodsModel[] itemList) { this.itemList = itemList; }
	public int getTotalItemNum() { return totalItemNum; }
	public String getPayment() { return payment; }
	public double getAccountAmount() { return accountAmount; }
	public String getTransportAmount() { return transportAmount; }
	public String getReduceMoney() { return reduceMoney; }
	public int getCouponType() { return couponType; }
	public String getCouponValue() { return couponValue; }
	public OrderCouponModel[] getCouponList() { return couponList; }
	public void setIsIntegralOrder(int isIntegralOrder) { this.isIntegralOrder = isIntegralOrder; }
	public int getIntegralOrderNum() { return integralOrderNum; }
	public int getIntegralNum() { return integralNum; }
	public int getIntegralDay() { return integralDay; }
	public String getReceiverName() { return receiverName; }
	public String getReceiverMobile() { return receiverMobile; }
	public String getReceiverAddress() { return receiverAddress; }
	public String getExpressName() { return expressName; }
	public String getExpressNo() { return expressNo; }
	public int getRefundStatus() { return refundStatus; }
	public void setRefundStatus(int refundStatus) { this.refundStatus = refundStatus; }
	public String getRefundMoney() { return refundMoney; }
	public int getReturnGoodsStatus() { return returnGoodsStatus; }
	public String getBackMoney() { return backMoney; }
	public String getMoneyId() { return moneyId; }
	public String getGoodsId() { return goodsId; }
	public String getCancleRemark() { return cancleRemark; }
	public String getCardNo() { return cardNo; }
	public String getRealName() { return realName; }
	/**
	 * The stored int must be exactly 1 to give true.
	 */
	public boolean hasUseCoupon() { return isUseCoupon == 1; }
	public boolean isIntegralOrder() { return isIntegralOrder == 1; }
	public boolean isOrderCancleByPayAccountFail() { return isOrderCancleByPayAccountFail == 1; }
}
