package com.android.laidianyi.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Display options for Universal Image Loader.
 */
public class ImageOptionsFactory {

    /** Shows the placeholder while loading, for an empty URL and on failure; caches in memory and on disk. */
    public static DisplayImageOptions createOptions(int placeholder) {
        return new DisplayImageOptions.Builder().showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder).showImageOnFail(placeholder)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }
}
