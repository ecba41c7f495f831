package com.u1city.module.util;

import android.util.SparseArray;
import android.view.View;

import app.zalletix.a15405.R;

/**
 * Child lookup for list rows that finds each child once and keeps it in a tag of the row, so a
 * recycled row is not searched again.
 */
public class ViewHolderUtil {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View row, int id) {
        SparseArray<View> holder = (SparseArray<View>) row.getTag(R.id.tag_view_holder);
        if (holder == null) {
            holder = new SparseArray<View>();
            row.setTag(R.id.tag_view_holder, holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = row.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
