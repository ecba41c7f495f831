package com.u1city.module.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.u1city.module.widget.LoadingDialog;

/**
 * Base of the screens: a content layout under an optional title layout, built by
 * {@link #onCreate(Bundle, int, int)} which then runs {@link #init()} (initView, then initData).
 * A screen shows the loading dialog on its first load ({@link #startLoading()}); the reply
 * ({@link com.u1city.module.common.JsonCallback}) closes it. With an intent filter set, the screen
 * receives those broadcasts in {@link #onReceiveBroadCast} from its start until it is destroyed.
 */
public class BaseActivity extends FragmentActivity {
    public static final String TAG = "U1City";

    private boolean isFirstLoading = true;
    private LoadingDialog loadingDialog;
    private IntentFilter intentFilter;
    private BroadcastReceiver receiver;

    // ====== Building the screen ======

    /** Sets the content layout below the title layout (0: no title) and runs init(). */
    protected void onCreate(Bundle savedInstanceState, int layoutId, int titleLayoutId) {
        super.onCreate(savedInstanceState);
        if (titleLayoutId == 0) {
            setContentView(layoutId);
        } else {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            getLayoutInflater().inflate(titleLayoutId, root, true);
            View content = getLayoutInflater().inflate(layoutId, root, false);
            root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            setContentView(root);
        }
        init();
    }

    public void init() {
        initView();
        initData();
    }

    public void initView() {
    }

    /** Shows the loading dialog if this is the first load; screens request their data after it. */
    public void initData() {
        startLoading();
    }

    // ====== Loading dialog ======

    /** With true the next startLoading() shows the dialog; closing the dialog sets it false. */
    public void setFirstLoading(boolean isFirstLoading) {
        this.isFirstLoading = isFirstLoading;
    }

    public void startLoading() {
        if (isFirstLoading && !isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            loadingDialog.show();
        }
    }

    public void stopLoading() {
        isFirstLoading = false;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    // ====== Broadcasts ======

    public void setIntentFilter(IntentFilter intentFilter) {
        this.intentFilter = intentFilter;
    }

    /** Registers the receiver for the filter set; done by onStart if the screen has not. */
    public void registerBroadCast() {
        if (intentFilter == null || receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onReceiveBroadCast(context, intent);
            }
        };
        register(this, receiver, intentFilter);
    }

    static void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void onReceiveBroadCast(Context context, Intent intent) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerBroadCast();
    }

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        stopLoading();
        super.onDestroy();
    }

    // ====== Navigation ======

    /** Starts the screen; with animate, it slides in. */
    public void startActivity(Intent intent, boolean animate) {
        startActivity(intent);
        slide(animate, true);
    }

    public void startActivityForResult(Intent intent, int requestCode, boolean animate) {
        startActivityForResult(intent, requestCode);
        slide(animate, true);
    }

    /** Closes the screen, sliding it out. */
    public void finishAnimation() {
        finish();
        slide(true, false);
    }

    private void slide(boolean animate, boolean in) {
        if (animate) {
            overridePendingTransition(in ? android.R.anim.slide_in_left : 0, in ? 0 : android.R.anim.slide_out_right);
        }
    }
}
