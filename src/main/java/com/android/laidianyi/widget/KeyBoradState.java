package com.android.laidianyi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A layout that tells when the soft keyboard shows or hides, from its own height: shrinking by
 * more than a quarter means shown, growing back by as much means hidden.
 */
public class KeyBoradState extends LinearLayout {

    public interface OnSoftKeyboardListener {
        void onShown();

        void onHidden();

        /** The first time the keyboard shows. */
        void onShownFarist();
    }

    private OnSoftKeyboardListener listener;
    private boolean shownBefore = false;

    public KeyBoradState(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSoftKeyboardListener(OnSoftKeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener == null || oldh == 0) {
            return;
        }
        if (h < oldh * 3 / 4) {
            if (shownBefore) {
                listener.onShown();
            } else {
                shownBefore = true;
                listener.onShownFarist();
            }
        } else if (oldh < h * 3 / 4) {
            listener.onHidden();
        }
    }
}
