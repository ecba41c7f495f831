package com.u1city.module.expandtabview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of toggle tabs of equal width. Checking a tab opens its menu window below the row and
 * closes the others; unchecking it, or closing the window, ends the other way.
 */
public class ExpandTabView extends LinearLayout {

    /** Told when a tab added with refresh set opens, so the menu's data can be loaded again. */
    public interface IRefreshCallBack {
        void refreshData();
    }

    private final List<DefaultExpandPopWindow> windows = new ArrayList<DefaultExpandPopWindow>();

    public ExpandTabView(Context context) {
        this(context, null);
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Inflates a tab from a layout holding one ToggleButton, labelled with text. */
    public View newTab(int layoutId, String text) {
        ToggleButton tab = (ToggleButton) LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        DefaultExpandPopWindow.setLabel(tab, text);
        return tab;
    }

    /** Adds the tab and the window it opens; with refresh set, opening first tells callback. */
    public void addTab(final ToggleButton tab, final DefaultExpandPopWindow window, final boolean refresh,
                       final IRefreshCallBack callback) {
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        windows.add(window);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                for (DefaultExpandPopWindow other : windows) {
                    if (other != window) {
                        other.dismiss();
                    }
                }
                if (!tab.isChecked()) {
                    window.dismiss();
                    return;
                }
                if (refresh && callback != null) {
                    callback.refreshData();
                }
                window.show(ExpandTabView.this);
            }
        });
    }

    /** Makes a touch outside an open menu close it, without the touch reaching the screen below. */
    public void windowTouchIntercepte() {
        for (DefaultExpandPopWindow window : windows) {
            window.setFocusable(true);
            window.setOutsideTouchable(true);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
