package com.android.laidianyi.common.im;

import android.app.Activity;

import com.android.laidianyi.common.AppContext;
import com.stub.im.ChatService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Chat with the customer's guide through the chat service. The last message sent and its time
 * ("yyyy-MM-dd HH:mm:ss") are kept for the message screen.
 */
public class IMManager {

    private static final IMManager instance = new IMManager();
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
        ChatService.openChat(activity, "guide" + AppContext.CustomerInfoHolder.getGuideModel().getGuiderId(), "联系导购",
                new ChatService.OnMessageSentListener() {
                    @Override
                    public void onMessageSent(String text, long time) {
                        msgContent = text;
                        msgTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
                    }
                });
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
