// Replacement for AndroidUtilCode's TimeUtils (the one member the app calls by its real name).
package com.blankj.utilcode.util;

import java.text.DateFormat;

public final class TimeUtils {

    /** Same as {@link ae#a(long, DateFormat)}. */
    public static String millis2String(long millis, DateFormat format) {
        return ae.a(millis, format);
    }
}
