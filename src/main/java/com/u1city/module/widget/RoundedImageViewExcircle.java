package com.u1city.module.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A round image with a light 2dp ring around it.
 */
public class RoundedImageViewExcircle extends RoundedImageView {

    public RoundedImageViewExcircle(Context context) {
        this(context, null);
    }

    public RoundedImageViewExcircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringWidth = 2 * getResources().getDisplayMetrics().density;
    }
}
