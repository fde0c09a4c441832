// Replacement for AndroidUtilCode's LogUtils (obfuscated name as the app calls it): android.util.Log.
package com.blankj.utilcode.util;

import android.util.Log;

import java.util.Arrays;

public final class q {

    private static final String TAG = "LogUtils";

    /** Debug log of the contents. */
    public static void b(Object... contents) {
        Log.d(TAG, text(contents));
    }

    /** Info log of the contents. */
    public static void c(Object... contents) {
        Log.i(TAG, text(contents));
    }

    private static String text(Object[] contents) {
        return contents.length == 1 ? String.valueOf(contents[0]) : Arrays.toString(contents);
    }
}
