package com.u1city.module.util;

/**
 * Number parsing that never throws: text that is empty or not a number gives 0.
 */
public class NumberUtil {

    /** "12" gives 12, "12.8" gives 12, "", null or "abc" give 0. */
    public static int toInt(String text) {
        return (int) toDouble(text);
    }

    /** "12.5" gives 12.5, "", null or "abc" give 0. */
    public static double toDouble(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
