package com.android.laidianyi.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import app.zalletix.a15405.R;

/**
 * A dialog of a title, an optional message and two buttons (left "取消", right "确定").
 * The buttons do nothing until a listener is set.
 */
public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context, int width) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public TextView getTitleView() {
        return (TextView) findViewById(R.id.dialog_title_tv);
    }

    /** The line under the title, hidden until text is set. */
    public void setMessage(CharSequence message) {
        TextView messageView = (TextView) findViewById(R.id.dialog_message_tv);
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    public TextView getLeftButton() {
        return (TextView) findViewById(R.id.dialog_left_btn);
    }

    public TextView getRightButton() {
        return (TextView) findViewById(R.id.dialog_right_btn);
    }

    public void setLeftButtonListener(View.OnClickListener listener) {
        getLeftButton().setOnClickListener(listener);
    }

    public void setRightButtonListener(View.OnClickListener listener) {
        getRightButton().setOnClickListener(listener);
    }
}
