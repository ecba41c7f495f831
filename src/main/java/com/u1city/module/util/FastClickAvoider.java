package com.u1city.module.util;

import android.os.SystemClock;

/**
 * Tells taps that come too soon after the last accepted one, so a double tap acts once.
 */
public class FastClickAvoider {

    private static final long WINDOW_MS = 800;
    private long lastClick = -WINDOW_MS;

    /** True when called within 800 ms of the last call that returned false. */
    public boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < WINDOW_MS) {
            return true;
        }
        lastClick = now;
        return false;
    }
}
