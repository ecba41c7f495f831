/*
 * A text field with a clear icon that shows only while it is focused and holds text; tapping the
 * icon empties the field. The constructor chooses and sizes the icon once. Focus and text changes
 * then put it into, or take it out of, the right compound-drawable slot, and a touch release over
 * it clears the text.
 */
package com.u1city.module.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * A text field with a clear icon at its right end while it has focus and text; a tap on the icon
 * empties it. The icon is the layout's drawableRight, or the platform's clear icon.
 */
public class ClearEditText extends EditText {

    private Drawable clearIcon;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.editTextStyle);
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // The chosen icon is made square at 1.5 times the text size, e.g. 48 px for 32 px text.
        int size = (int) (getTextSize() * 1.5f);
        clearIcon.setBounds(0, 0, size, size);
        showClearIcon(false);
    }

    private void showClearIcon(boolean show) {
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], show ? clearIcon : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A release counts only while the icon is shown and only from the icon's left edge to the
        // view's right edge, e.g. x >= 532 for width 600, right padding 20 and a 48 px icon.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        showClearIcon(focused && length() > 0);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        // The superclass constructor can set the initial text before clearIcon is assigned, so the
        // check skips that first call.
        if (clearIcon != null) {
            showClearIcon(hasFocus() && text.length() > 0);
        }
    }
}
