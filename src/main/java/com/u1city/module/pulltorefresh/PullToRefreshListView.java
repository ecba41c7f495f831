package com.u1city.module.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * A pull-to-refresh ListView. Its start label is the list's first header, so list positions
 * start at 1 for the first row of the caller's own headers or items.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context, attrs);
    }

    @Override
    protected void addHeader(View header) {
        // The frame keeps the header row at no height while the label is hidden.
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(header);
        refreshableView.addHeaderView(frame, null, false);
    }

    @Override
    public void addFooter(View footer) {
        refreshableView.addFooterView(footer, null, false);
    }
}
