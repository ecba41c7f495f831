package com.u1city.module.pulltorefresh;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.zalletix.a15405.R;

/**
 * A container holding one scrolling view (the refreshable view, made with the container's XML
 * attributes) between a label above it and one below it. Dragging down while the view is at its
 * start refreshes from the start; reaching its end refreshes from the end when the mode allows.
 * While refreshing, the label of that side shows; {@link #onRefreshComplete()} hides it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    // ====== Types ======

    /** A drag down always refreshes from the start; with BOTH, reaching the end refreshes from there too. */
    public enum Mode {
        PULL_FROM_START, BOTH
    }

    /** Told of a refresh from either side. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Told of a refresh from the start (pull down) and from the end (pull up) apart. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /** Sets the labels of one or both sides. */
    public static class LoadingLayoutProxy {
        private final LoadingLayout[] layouts;

        LoadingLayoutProxy(LoadingLayout... layouts) {
            this.layouts = layouts;
        }

        public void setPullLabel(CharSequence label) {
            set(0, label);
        }

        public void setReleaseLabel(CharSequence label) {
            set(1, label);
        }

        public void setRefreshingLabel(CharSequence label) {
            set(2, label);
        }

        public void setLastUpdatedLabel(CharSequence label) {
            set(3, label);
        }

        private void set(int index, CharSequence label) {
            for (LoadingLayout layout : layouts) {
                layout.labels[index] = label;
                layout.show(layout.state);
            }
        }
    }

    /** The label of one side: hidden (-1), pull (0), release (1) or refreshing (2), plus the last-updated line. */
    static class LoadingLayout extends TextView {
        final CharSequence[] labels;
        int state = -1;

        LoadingLayout(Context context) {
            super(context);
            labels = new CharSequence[]{context.getString(R.string.fwbase_pull_label),
                    context.getString(R.string.fwbase_release_label), context.getString(R.string.fwbase_refreshing_label), ""};
            setGravity(Gravity.CENTER);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            setPadding(0, padding, 0, padding);
            show(-1);
        }

        void show(int state) {
            this.state = state;
            setVisibility(state < 0 ? GONE : VISIBLE);
            if (state >= 0) {
                setText(TextUtils.isEmpty(labels[3]) ? labels[state] : TextUtils.concat(labels[state], "\n", labels[3]));
            }
        }
    }

    // ====== Fields ======

    protected final T refreshableView;
    final LoadingLayout header, footer;
    private Mode mode = Mode.PULL_FROM_START;
    private boolean refreshing;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    /** Where a drag from the start began, or -1. */
    private float downY = -1;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new LoadingLayout(context);
        footer = new LoadingLayout(context);
        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setId(NO_ID);
        addHeader(header);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Puts the start label above the refreshable view. */
    protected void addHeader(View header) {
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** True when the view shows its start, so a drag down pulls. */
    protected boolean isReadyForPullStart() {
        return !refreshableView.canScrollVertically(-1);
    }

    // ====== Public calls ======

    public T getRefreshableView() {
        return refreshableView;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public LoadingLayoutProxy getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    public LoadingLayoutProxy getLoadingLayoutProxy(boolean start, boolean end) {
        return start && end ? new LoadingLayoutProxy(header, footer) : new LoadingLayoutProxy(start ? header : footer);
    }

    /** Ends the refresh: the labels hide. */
    public void onRefreshComplete() {
        refreshing = false;
        header.show(-1);
        footer.show(-1);
    }

    // ====== Refreshing ======

    /** Starts a refresh from the start or the end and tells the listener. */
    protected void refresh(boolean fromStart) {
        refreshing = true;
        (fromStart ? header : footer).show(2);
        if (onRefreshListener2 != null) {
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        } else if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    /** Called when the view reaches its end: refreshes from there if the mode allows. */
    protected void onEndReached() {
        if (mode == Mode.BOTH && !refreshing) {
            refresh(false);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = isReadyForPullStart() ? event.getY() : -1;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return downY >= 0 && event.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = !refreshing && isReadyForPullStart() ? event.getY() : -1;
        }
        if (downY < 0) {
            return false;
        }
        // A drag of 60dp is far enough to refresh on release.
        boolean release = event.getY() - downY > 60 * getResources().getDisplayMetrics().density;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                header.show(release ? 1 : 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                if (release && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    refresh(true);
                } else {
                    header.show(-1);
                }
                break;
        }
        return true;
    }
}
