/*
 * Gives a pull-to-refresh grid rows of headers above its items by wrapping the caller's adapter.
 * HeadableGridView keeps the header holders and the caller's adapter. setAdapter hands the grid
 * either that adapter unchanged or a HeaderAdapter, which puts one row of cells per header ahead
 * of the items. addHeaderView runs setAdapter again, so a header added after the adapter still
 * shows. The "no more" footer goes into the container rather than into the grid.
 */
package com.u1city.module.pulltorefresh;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A pull-to-refresh GridView that takes header views above its items. The "no more" footer sits
 * below the grid.
 */
public class PullToRefreshHeadableGridView extends PullToRefreshAdapterViewBase<PullToRefreshHeadableGridView.HeadableGridView> {

    public PullToRefreshHeadableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected HeadableGridView createRefreshableView(Context context, AttributeSet attrs) {
        return new HeadableGridView(context, attrs);
    }

    @Override
    public void addFooter(View footer) {
        // The container holds the start label, the grid and the end label, so index count minus
        // one places the footer after the grid and above the end label.
        addView(footer, getChildCount() - 1);
    }

    /**
     * A GridView whose headers each fill a whole row: the first cell of the row holds the header
     * at the grid's width and the other cells stay blank at its height. Item positions count the
     * header rows' cells.
     */
    public static class HeadableGridView extends GridView {
        private final List<FrameLayout> headers = new ArrayList<FrameLayout>();
        private ListAdapter adapter;

        public HeadableGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void addHeaderView(View view) {
            // The holder always measures at the grid's inner width, whatever the cell allows, so
            // the header spans the whole row. For example, a grid 1080px wide with 20px padding on
            // each side gives 1040px.
            FrameLayout holder = new FrameLayout(getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    int width = HeadableGridView.this.getMeasuredWidth() - HeadableGridView.this.getPaddingLeft()
                            - HeadableGridView.this.getPaddingRight();
                    super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
                }
            };
            holder.addView(view);
            headers.add(holder);
            // Rebuilding the adapter is needed so that the new header's cells are counted and
            // shown.
            if (adapter != null) {
                setAdapter(adapter);
            }
        }

        @Override
        public void setAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // With no headers, or a null adapter, the caller's adapter is used directly, and
            // positions are not shifted.
            super.setAdapter(adapter == null || headers.isEmpty() ? adapter : new HeaderAdapter());
        }

        private int columns() {
            // A column count below 1 is treated as 1, so the division and modulo in getView never
            // divide by zero.
            return Math.max(1, getNumColumns());
        }

        /** The items after the header cells; the grid's observers watch the caller's adapter. */
        private class HeaderAdapter extends BaseAdapter {

            private int headerCells() {
                // For example, 2 headers in 3 columns take 6 cells, so the caller's item 0 is at
                // position 6.
                return headers.size() * columns();
            }

            @Override
            public int getCount() {
                return headerCells() + adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return position < headerCells() ? null : adapter.getItem(position - headerCells());
            }

            @Override
            public long getItemId(int position) {
                return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
            }

            @Override
            public int getViewTypeCount() {
                // No extra view type is needed because header cells use IGNORE_ITEM_VIEW_TYPE and
                // are never recycled.
                return adapter.getViewTypeCount();
            }

            @Override
            public int getItemViewType(int position) {
                return position < headerCells() ? IGNORE_ITEM_VIEW_TYPE : adapter.getItemViewType(position - headerCells());
            }

            @Override
            public boolean areAllItemsEnabled() {
                // False because header cells are disabled.
                return false;
            }

            @Override
            public boolean isEnabled(int position) {
                return position >= headerCells() && adapter.isEnabled(position - headerCells());
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (position >= headerCells()) {
                    return adapter.getView(position - headerCells(), convertView, parent);
                }
                // position divided by the column count picks the header row. For example, position
                // 4 with 3 columns is header 1, and 4 % 3 is 1, so that cell gets a blank filler.
                final FrameLayout holder = headers.get(position / columns());
                if (position % columns() == 0) {
                    return holder;
                }
                return new View(getContext()) {
                    @Override
                    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                        // The filler takes the holder's measured height so that every cell in the
                        // header row lines up.
                        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), holder.getMeasuredHeight());
                    }
                };
            }

            @Override
            public void registerDataSetObserver(DataSetObserver observer) {
                // Observers are registered on the caller's adapter, so its notifyDataSetChanged
                // reaches the grid. The counts are computed again on every call.
                adapter.registerDataSetObserver(observer);
            }

            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {
                adapter.unregisterDataSetObserver(observer);
            }
        }
    }
}
