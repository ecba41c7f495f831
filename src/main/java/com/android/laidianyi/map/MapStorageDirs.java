package com.android.laidianyi.map;

import android.content.Context;

import java.io.File;

/**
 * Where the map keeps its files: "amap" in the app's external files folder, or in its internal
 * one when there is no external storage.
 */
public class MapStorageDirs {

    public static String getDir(Context context) {
        File base = context.getExternalFilesDir(null);
        File dir = new File(base == null ? context.getFilesDir() : base, "amap");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
