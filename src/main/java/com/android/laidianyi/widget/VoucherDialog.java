/*
 * Reuses the 5/6-width confirm dialog with its left button hidden, leaving only the right button.
 * Its text setters map onto the title, the message line and that right button.
 */
package com.android.laidianyi.widget;

import android.content.Context;
import android.view.View;

/**
 * Tells that a coupon was received: the text, the coupon number and one button to the vouchers.
 */
public class VoucherDialog extends ModifyConfirmDialog {

    public interface OnVoucherDialogClick {
        void toVouchers(VoucherDialog dialog);
    }

    public VoucherDialog(Context context) {
        super(context);
        // Hidden so that the right button is the only action.
        getLeftButton().setVisibility(View.GONE);
    }

    public void setOnVoucherDialogListener(final OnVoucherDialogClick listener) {
        setKeepListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the dialog over without dismissing it, so the listener has to close it.
                listener.toVouchers(VoucherDialog.this);
            }
        });
    }

    public void setContentText(CharSequence text) {
        getTitleView().setText(text);
    }

    public void setNumText(CharSequence text) {
        setMessage(text);
    }

    /**
     * Overridden because the inherited setter writes to the left button, which is hidden here.
     */
    @Override
    public void setConfirmText(String text) {
        setKeepText(text);
    }
}
