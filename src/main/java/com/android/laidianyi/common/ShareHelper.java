package com.android.laidianyi.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.laidianyi.model.U1CityShareModel;
import com.u1city.module.util.StringUtil;

/**
 * Shares a page through the Android share sheet: title as subject; summary, picture and link as
 * text.
 */
public class ShareHelper {

    private final Activity activity;
    /** Where the share starts from (e.g. 2 = shop page), kept for the chooser title. */
    private int source;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    /** The share sheet keeps no state across recreation; only the source is kept. */
    public void onCreate(Bundle savedInstanceState, int source) {
        this.source = source;
    }

    /** The share sheet returns no result to the page. */
    public void onNewIntent(Intent intent) {
    }

    /** imageOnly shares only the picture link. */
    public void share(U1CityShareModel model, boolean imageOnly) {
        String image = StringUtil.isEmpty(model.getImageurl()) ? "" : "\n" + model.getImageurl();
        String text = imageOnly ? image.trim() : model.getSummary() + image + "\n" + model.getTargeturl();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, model.getTitle()).putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(send, source == 2 ? "分享店铺" : "分享"));
    }
}
