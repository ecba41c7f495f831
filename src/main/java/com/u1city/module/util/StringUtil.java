package com.u1city.module.util;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Text helpers: empty checks, null-safe setText, coloured and bold spans, and the display forms
 * of distances, times and sized image URLs.
 */
public class StringUtil {

    /** True for null, blank text and the text "null" that a JSON null reads as. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0 || "null".equals(text);
    }

    /** Shows the text, or nothing when it is empty. */
    public static void setText(TextView textView, String text) {
        textView.setText(isEmpty(text) ? "" : text);
    }

    /** Shows the prefix followed by the text; an empty text leaves the prefix alone. */
    public static void setTextWithPrefix(TextView textView, String text, String prefix) {
        textView.setText(prefix + (isEmpty(text) ? "" : text));
    }

    // ====== spans ======

    /** Colours the text from start to its end, e.g. highlight("合计：￥5", "#f25d56", 3). */
    public static SpannableStringBuilder highlight(String text, String color, int start) {
        return highlightRange(text, color, start, text.length());
    }

    /** Colours the characters start (inclusive) to end (exclusive). */
    public static SpannableStringBuilder highlightRange(String text, String color, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /** Makes the characters start (inclusive) to end (exclusive) bold, in place; returns the builder. */
    public static SpannableStringBuilder styleRange(SpannableStringBuilder builder, int start, int end) {
        builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    // ====== display forms ======

    /** A distance in kilometres as "850m" below one kilometre, else "1.2km"; unknown (NaN) gives "". */
    public static String formatDistance(double km) {
        if (Double.isNaN(km) || km < 0) {
            return "";
        }
        return km < 1 ? Math.round(km * 1000) + "m" : new DecimalFormat("0.0").format(km) + "km";
    }

    /** A server time "yyyy-MM-dd HH:mm:ss" shown as "yyyy-MM-dd HH:mm"; other text comes back as is. */
    public static String formatTime(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time));
        } catch (Exception e) {
            return time;
        }
    }

    /** The thumbnail URL of an image at size x size pixels: the URL with e.g. "_300x300.jpg" appended for 300. */
    public static String getImageUrl(String url, int size) {
        return isEmpty(url) ? url : url + "_" + size + "x" + size + ".jpg";
    }
}
