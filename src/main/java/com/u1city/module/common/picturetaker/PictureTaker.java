package com.u1city.module.common.picturetaker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.u1city.module.util.ToastUtil;

import java.io.InputStream;

/**
 * Gets a picture for an activity: a photo from the camera (saved to the pictures folder under the
 * given sub-folder) or an image picked from the gallery. With crop set, the centre square is cut
 * out and scaled to 300 x 300. The activity passes every onActivityResult here; the listener then
 * gets the Bitmap, or null when the user cancelled or the picture could not be read.
 */
public class PictureTaker {

    public interface OnTakePictureListener {
        void onPictureTaked(Bitmap bitmap);
    }

    /** Request codes, kept clear of the small codes the screens use. */
    private static final int REQUEST_CAMERA = 0x7A01, REQUEST_GALLERY = 0x7A02;
    /** Pictures are decoded no larger than about this many pixels a side. */
    private static final int MAX_SIDE = 1024, CROP_SIDE = 300;

    private final Activity activity;
    private final String dir;
    private boolean crop;
    private Uri photoUri;
    private OnTakePictureListener listener;

    /** dir is the sub-folder of the pictures folder that camera photos go to, e.g. "/LDY". */
    public PictureTaker(Activity activity, String dir) {
        this.activity = activity;
        this.dir = dir;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public void setOnTakePictureListener(OnTakePictureListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the camera. The photo is written to a new picture entry; where none can be made (no
     * storage permission) the camera's small preview picture is used.
     */
    public void takePhoto() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "photo_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + dir);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            photoUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        } catch (RuntimeException e) {
            photoUri = null;
        }
        start(intent, REQUEST_CAMERA);
    }

    /** Opens the gallery to pick one image. */
    public void pickPhoto() {
        start(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*"), REQUEST_GALLERY);
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(activity, "没有可用的应用");
        }
    }

    /** Handles the results of its own requests and ignores all others. */
    public void onActivityResult(Intent data, int requestCode) {
        Uri uri;
        if (requestCode == REQUEST_CAMERA) {
            uri = photoUri;
        } else if (requestCode == REQUEST_GALLERY) {
            uri = data == null ? null : data.getData();
        } else {
            return;
        }
        Bitmap bitmap = uri != null ? decode(uri)
                : data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap
                ? (Bitmap) data.getExtras().get("data") : null;
        if (bitmap == null && requestCode == REQUEST_CAMERA && uri != null) {
            // No photo was taken: drop the empty entry.
            activity.getContentResolver().delete(uri, null, null);
        }
        if (bitmap != null && crop) {
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
            bitmap = Bitmap.createScaledBitmap(square, CROP_SIDE, CROP_SIDE, true);
        }
        if (listener != null) {
            listener.onPictureTaked(bitmap);
        }
    }

    /** Reads the image at uri, scaled down by a power of two to about MAX_SIDE; null if unreadable. */
    private Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = activity.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = activity.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
