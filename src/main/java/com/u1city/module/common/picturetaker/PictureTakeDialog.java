package com.u1city.module.common.picturetaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Offers the two ways to get a picture, the camera or the gallery, and starts the chosen one on
 * the PictureTaker.
 */
public class PictureTakeDialog {

    private final AlertDialog dialog;

    public PictureTakeDialog(Activity activity, final PictureTaker pictureTaker) {
        dialog = new AlertDialog.Builder(activity)
                .setItems(new String[] { "拍照", "从相册选择" }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (which == 0) {
                            pictureTaker.takePhoto();
                        } else {
                            pictureTaker.pickPhoto();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
