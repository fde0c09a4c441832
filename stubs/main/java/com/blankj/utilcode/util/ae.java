// Replacement for AndroidUtilCode's TimeUtils (obfuscated name as the app calls it):
// current time, spans in a unit of milliseconds, formatting.
package com.blankj.utilcode.util;

import java.text.DateFormat;
import java.util.Date;

public final class ae {

    /** Now, in milliseconds. */
    public static long a() {
        return System.currentTimeMillis();
    }

    /** (millis1 - millis2) counted in units of {@code unit} milliseconds. */
    public static long a(long millis1, long millis2, int unit) {
        return (millis1 - millis2) / unit;
    }

    /** The time formatted with the given format. */
    public static String a(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }

    /** millis plus span units of {@code unit} milliseconds. */
    public static long b(long millis, long span, int unit) {
        return millis + span * unit;
    }
}
