package com.taobao.tae.sdk.callback;

import android.content.Intent;

/**
 * Stand-in for the Taobao login SDK's CallbackContext (the SDK is not to be had). The SDK's own
 * login screens are not part of the stand-in, so no SDK request ever waits for an activity result:
 * a result handed on is not the SDK's and is reported as not handled.
 */
public final class CallbackContext {
	private CallbackContext() {
	}

	/** Returns whether the SDK handled the result: never, as it starts no screens. */
	public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
