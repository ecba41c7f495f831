/*
 * Serializable income record of one order: a trade id, creation, status and info text, two double
 * amounts and a list of OrderIncomeItemModel lines. Serializing it writes the list and every line
 * with it, which works because ArrayList and OrderIncomeItemModel are both Serializable.
 */
package com.android.laidianyi.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An order income record; the income detail screen receives it.
 */
public class OrderIncomeModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private int beeTradeId;
	private String created;
	private String orderStatus;
	private String incomeStatus;
	private String incomeInfo;
	private double incomeFee;
	private double realFee;
	/**
	 * The list is stored and returned by reference, not copied, and is null until set; incomeFee
	 * and realFee are not derived from it.
	 */
	private ArrayList<OrderIncomeItemModel> orderIncomeItemListModel;

	public int getBeeTradeId() { return beeTradeId; }
	public void setBeeTradeId(int beeTradeId) { this.beeTradeId = beeTradeId; }
	public String getCreated() { return created; }
	public void setCreated(String created) { this.created = created; }
	public void setOrderStatus(String orderStatus) { this.orderStatus = orderStatus; }
	public String getIncomeStatus() { return incomeStatus; }
	public void setIncomeStatus(String incomeStatus) { this.incomeStatus = incomeStatus; }
	public String getIncomeInfo() { return incomeInfo; }
	public void setIncomeInfo(String incomeInfo) { this.incomeInfo = incomeInfo; }
	public double getIncomeFee() { return incomeFee; }
	public void setIncomeFee(double incomeFee) { this.incomeFee = incomeFee; }
	public void setRealFee(double realFee) { this.realFee = realFee; }
	public ArrayList<OrderIncomeItemModel> getOrderIncomeItemListModel() { return orderIncomeItemListModel; }
	public void setOrderIncomeItemListModel(ArrayList<OrderIncomeItemModel> orderIncomeItemListModel) { this.orderIncomeItemListModel = orderIncomeItemListModel; }
}
