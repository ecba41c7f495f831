package com.android.laidianyi.widget;

import android.content.Context;
import android.view.View;

/**
 * A confirm dialog 5/6 of the screen wide: the confirm button on the left, the keep button on
 * the right.
 */
public class ModifyConfirmDialog extends ConfirmDialog {

    public ModifyConfirmDialog(Context context) {
        super(context, context.getResources().getDisplayMetrics().widthPixels * 5 / 6);
    }

    public void setCustomTitle(String title) {
        getTitleView().setText(title);
    }

    public void setConfirmText(String text) {
        getLeftButton().setText(text);
    }

    public void setKeepText(String text) {
        getRightButton().setText(text);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        setLeftButtonListener(listener);
    }

    public void setKeepListener(View.OnClickListener listener) {
        setRightButtonListener(listener);
    }
}
