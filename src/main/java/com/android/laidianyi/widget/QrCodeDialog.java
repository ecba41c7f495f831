package com.android.laidianyi.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import app.zalletix.a15405.R;

/**
 * Shows the customer's QR code, name, photo and, when there is one, bar code (dialog_qr_code).
 */
public class QrCodeDialog extends Dialog {

    private final View customView;

    public QrCodeDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        customView = LayoutInflater.from(context).inflate(R.layout.dialog_qr_code, null);
        setContentView(customView);
    }

    public View getCustomView() {
        return customView;
    }
}
