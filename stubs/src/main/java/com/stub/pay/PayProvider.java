package com.stub.pay;

import java.math.BigDecimal;

/**
 * Billing stand-in: takes the place of the outside payment provider that
 * com.android.laidianyi.pay.PayAction pays through, which is not to be had here. It answers unpaid
 * to every payment. Only a test's own call to setPaysForTest(true) makes it take payments, and then
 * only of an amount above zero.
 */
public final class PayProvider {
	private static volatile boolean paysForTest;

	private PayProvider() {
	}

	/** Test hook, for tests only: true makes payments go through, false restores the unpaid answer. */
	public static void setPaysForTest(boolean pays) {
		paysForTest = pays;
	}

	/**
	 * Charges amount (yuan, as "12.50") for the order.
	 *
	 * @return whether the order is now paid
	 */
	public static boolean pay(String orderId, String amount) {
		try {
			return paysForTest && new BigDecimal(amount.trim()).signum() > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
