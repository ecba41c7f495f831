package com.android.laidianyi.pay;

import android.os.Handler;
import android.os.Looper;

import com.stub.pay.PayProvider;

/**
 * Pays an order through the payment provider and reports the outcome on the main thread.
 */
public class PayAction {
	private final Handler handler = new Handler(Looper.getMainLooper());

	/** Told whether the order was paid. */
	public interface OnPayListener {
		void onPayResult(boolean paid);
	}

	/**
	 * Pays amount (yuan, as "12.50") for the order orderId (the order's tid).
	 */
	public void pay(String orderId, String amount, final OnPayListener listener) {
		final boolean paid = PayProvider.pay(orderId, amount);
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onPayResult(paid);
			}
		});
	}
}
