package com.stub.im;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the outside chat (IM) service and its chat screen, which can't be had here: a plain
 * dialog with the messages sent to one contact during this run and a box to send another. Each
 * message sent is kept and reported to the listener with its time (epoch milliseconds).
 */
public final class ChatService {

    public interface OnMessageSentListener {
        void onMessageSent(String text, long time);
    }

    private static final Map<String, List<String>> history = new HashMap<String, List<String>>();

    private ChatService() {
    }

    public static void openChat(Activity activity, String contactId, String title, final OnMessageSentListener listener) {
        if (!history.containsKey(contactId)) {
            history.put(contactId, new ArrayList<String>());
        }
        final List<String> messages = history.get(contactId);
        final EditText input = new EditText(activity);
        new AlertDialog.Builder(activity).setTitle(title)
                .setMessage(messages.isEmpty() ? "还没有消息" : TextUtils.join("\n", messages))
                .setView(input).setNegativeButton("关闭", null)
                .setPositiveButton("发送", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = input.getText().toString().trim();
                        if (text.length() > 0) {
                            messages.add(text);
                            listener.onMessageSent(text, System.currentTimeMillis());
                        }
                    }
                }).show();
    }
}
