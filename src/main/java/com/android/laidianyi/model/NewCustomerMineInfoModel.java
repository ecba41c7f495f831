/*
 * Mutable summary record for one customer: profile strings, points and growth values, a wallet
 * amount, code-image URLs, VIP level fields, and counts for coupons, orders and unread messages.
 * Values are stored exactly as set, some counts as Strings and some as ints, and no totals are
 * kept in step with their parts. Fields with only setters can be written from outside but read
 * only inside the class.
 */
package com.android.laidianyi.model;

/**
 * The member tab's summary of the customer: points, growth, VIP level, coupon and order counts.
 */
public class NewCustomerMineInfoModel {

	private String nickName;
	private String logo;
	private String memberType;
	private String income;
	private String isOpenIncome;
	/**
	 * pointNum, the growth values and unUseCouponNum are Strings, so a numeric comparison needs a
	 * parse first; compared as text, "9" sorts after "10".
	 */
	private String pointNum;
	private String currentGrowthValue;
	private String totalGrowthValue;
	private String unUseCouponNum;
	/**
	 * The class does not link isOpenSendPoint to downLoadPointNum, or isOpenWallet to
	 * accountAmount; each is stored on its own.
	 */
	private int isOpenSendPoint;
	private int downLoadPointNum;
	private int isOpenWallet;
	/**
	 * accountAmount is a double, so money values summed from it can carry binary rounding error.
	 */
	private double accountAmount;
	private int favorCount;
	private String qrCodeUrl;
	private String barCodeUrl;
	/**
	 * currentVIPLevel is an int, while its remark and currentVIPPriviledgeCount are Strings; the
	 * spelling Priviledge is part of the setter name that callers must use.
	 */
	private int currentVIPLevel;
	private String currentVIPLevelRemark;
	private String currentVIPPriviledgeCount;
	private int orderCount;
	/**
	 * unReadSystemMsg has no lower bound; the setter accepts any int.
	 */
	private int unReadSystemMsg;
	/**
	 * The four coupon counts are ints, separate from the String unUseCouponNum, and nothing keeps
	 * their sum equal to it; 2 + 1 + 0 + 3 = 6 need not match that field.
	 */
	private int cashCouponNum;
	private int giftCouponNum;
	private int disCountCouponNum;
	private int welfareCouponNum;
	/**
	 * These four order-state counts are independent of orderCount, and no sum is checked; each
	 * getter returns whatever was last set.
	 */
	private int waitBuyerPayNum;
	private int waitSellerSendGoodsNum;
	private int waitBuyerConfirmGoodsNum;
	private int returnGoodsNum;

	public String getNickName() { return nickName; }
	public void setNickName(String nickName) { this.nickName = nickName; }
	public String getLogo() { return logo; }
	public void setLogo(String logo) { this.logo = logo; }
	public void setMemberType(String memberType) { this.memberType = memberType; }
	public void setIncome(String income) { this.income = income; }
	public void setIsOpenIncome(String isOpenIncome) { this.isOpenIncome = isOpenIncome; }
	public String getPointNum() { return pointNum; }
	public void setPointNum(String pointNum) { this.pointNum = pointNum; }
	public void setCurrentGrowthValue(String currentGrowthValue) { this.currentGrowthValue = currentGrowthValue; }
	public void setTotalGrowthValue(String totalGrowthValue) { this.totalGrowthValue = totalGrowthValue; }
	public String getUnUseCouponNum() { return unUseCouponNum; }
	public void setUnUseCouponNum(String unUseCouponNum) { this.unUseCouponNum = unUseCouponNum; }
	public void setIsOpenSendPoint(int isOpenSendPoint) { this.isOpenSendPoint = isOpenSendPoint; }
	public void setDownLoadPointNum(int downLoadPointNum) { this.downLoadPointNum = downLoadPointNum; }
	public void setIsOpenWallet(int isOpenWallet) { this.isOpenWallet = isOpenWallet; }
	public double getAccountAmount() { return accountAmount; }
	public void setAccountAmount(double accountAmount) { this.accountAmount = accountAmount; }
	public void setFavorCount(int favorCount) { this.favorCount = favorCount; }
	public void setQrCodeUrl(String qrCodeUrl) { this.qrCodeUrl = qrCodeUrl; }
	public void setBarCodeUrl(String barCodeUrl) { this.barCodeUrl = barCodeUrl; }
	public void setCurrentVIPLevel(int currentVIPLevel) { this.currentVIPLevel = currentVIPLevel; }
	public void setCurrentVIPLevelRemark(String currentVIPLevelRemark) { this.currentVIPLevelRemark = currentVIPLevelRemark; }
	public void setCurrentVIPPriviledgeCount(String currentVIPPriviledgeCount) { this.currentVIPPriviledgeCount = currentVIPPriviledgeCount; }
	public int getOrderCount() { return orderCount; }
	public void setOrderCount(int orderCount) { this.orderCount = orderCount; }
	public int getUnReadSystemMsg() { return unReadSystemMsg; }
	public void setUnReadSystemMsg(int unReadSystemMsg) { this.unReadSystemMsg = unReadSystemMsg; }
	public void setCashCouponNum(int cashCouponNum) { this.cashCouponNum = cashCouponNum; }
	public void setGiftCouponNum(int giftCouponNum) { this.giftCouponNum = giftCouponNum; }
	public void setDisCountCouponNum(int disCountCouponNum) { this.disCountCouponNum = disCountCouponNum; }
	public void setWelfareCouponNum(int welfareCouponNum) { this.welfareCouponNum = welfareCouponNum; }
	public int getWaitBuyerPayNum() { return waitBuyerPayNum; }
	public void setWaitBuyerPayNum(int waitBuyerPayNum) { this.waitBuyerPayNum = waitBuyerPayNum; }
	public int getWaitSellerSendGoodsNum() { return waitSellerSendGoodsNum; }
	public void setWaitSellerSendGoodsNum(int waitSellerSendGoodsNum) { this.waitSellerSendGoodsNum = waitSellerSendGoodsNum; }
	public int getWaitBuyerConfirmGoodsNum() { return waitBuyerConfirmGoodsNum; }
	public void setWaitBuyerConfirmGoodsNum(int waitBuyerConfirmGoodsNum) { this.waitBuyerConfirmGoodsNum = waitBuyerConfirmGoodsNum; }
	public int getReturnGoodsNum() { return returnGoodsNum; }
	public void setReturnGoodsNum(int returnGoodsNum) { this.returnGoodsNum = returnGoodsNum; }
}
