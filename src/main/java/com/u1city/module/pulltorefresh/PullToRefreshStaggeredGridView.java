/*
 * Plugs the library StaggeredGridView into the pull-to-refresh container. The grid is built with
 * the container's XML attributes, and the base class handles scrolling, last-item notices and
 * refreshing from the end.
 */
package com.u1city.module.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.etsy.android.grid.StaggeredGridView;

/**
 * A pull-to-refresh StaggeredGridView (columns of unequal cells, with header and footer views).
 */
public class PullToRefreshStaggeredGridView extends PullToRefreshAdapterViewBase<StaggeredGridView> {

    public PullToRefreshStaggeredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected StaggeredGridView createRefreshableView(Context context, AttributeSet attrs) {
        return new StaggeredGridView(context, attrs);
    }

    @Override
    public void addFooter(View footer) {
        // The footer goes inside the grid, after its items, so it scrolls with them.
        refreshableView.addFooterView(footer);
    }
}
