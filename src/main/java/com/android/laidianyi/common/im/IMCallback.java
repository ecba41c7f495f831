package com.android.laidianyi.common.im;

/**
 * Result of an IMManager call.
 */
public interface IMCallback {

    void onSuccess();

    void onError(String reason);
}
