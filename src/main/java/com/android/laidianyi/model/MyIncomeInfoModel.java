/*
 * Holds three double income totals with plain accessors. Nothing keeps totalIncome equal to
 * waitCalcIncome plus alreadyCalcIncome, so a caller that relies on that sum must compute or check
 * it itself, for example 10.0 + 5.5 against a stored total of 15.5.
 */
package com.android.laidianyi.model;

/**
 * The customer's income totals.
 */
public class MyIncomeInfoModel {

	private double totalIncome;
	private double waitCalcIncome;
	private double alreadyCalcIncome;

	public double getTotalIncome() { return totalIncome; }
	public void setTotalIncome(double totalIncome) { this.totalIncome = totalIncome; }
	public double getWaitCalcIncome() { return waitCalcIncome; }
	public void setWaitCalcIncome(double waitCalcIncome) { this.waitCalcIncome = waitCalcIncome; }
	public double getAlreadyCalcIncome() { return alreadyCalcIncome; }
	public void setAlreadyCalcIncome(double alreadyCalcIncome) { this.alreadyCalcIncome = alreadyCalcIncome; }
}
