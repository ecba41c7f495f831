package com.android.laidianyi.common.im;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.android.laidianyi.common.AppContext;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Chat with the customer's guide. The chat is a plain local stand-in for an IM service: a dialog
 * showing this session's messages with a box to send one; the last message and its time
 * ("yyyy-MM-dd HH:mm:ss") are kept for the message screen.
 */
public class IMManager {

    private static final IMManager instance = new IMManager();
    private final List<String> messages = new ArrayList<String>();
    private String msgContent = "";
    private String msgTime = "";

    public static IMManager getInstance() {
        return instance;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getMsgTime() {
        return msgTime;
    }

    /** Opens the chat; callback (may be null) hears whether it opened. */
    public void openChat(Activity activity, IMCallback callback) {
        if (!AppContext.isLogin()) {
            if (callback != null) {
                callback.onError("未登录");
            }
            return;
        }
        final EditText input = new EditText(activity);
        new AlertDialog.Builder(activity).setTitle("联系导购")
                .setMessage(messages.isEmpty() ? "还没有消息" : TextUtils.join("\n", messages))
                .setView(input).setNegativeButton("关闭", null)
                .setPositiveButton("发送", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = input.getText().toString().trim();
                        if (text.length() > 0) {
                            msgContent = text;
                            msgTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
                            messages.add(msgTime.substring(11) + "  " + text);
                        }
                    }
                }).show();
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
