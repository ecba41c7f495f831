package com.u1city.module.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import app.zalletix.a15405.R;

/**
 * A small dialog with a spinner and "加载中…", shown while a screen waits for its data. Back
 * closes it.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fwbase_loading_dialog);
        setCanceledOnTouchOutside(false);
    }
}
