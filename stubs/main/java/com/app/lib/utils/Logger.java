// Replacement for the MVP framework library the app was built on (not published): debug logger.
package com.app.lib.utils;

import android.util.Log;

import com.app.lib.mvp.Message;

/**
 * Writes texts and messages to the Android log.
 */
public final class Logger {

    private static final String TAG = "Fastlaunch";

    /**
     * Logs a text or a {@link Message}.
     */
    public static void log(Object o) {
        Log.d(TAG, String.valueOf(o));
    }

    /** Same as {@link #log(Object)}. */
    public static void logMessage(Message message) {
        log(message);
    }

    /** Same as {@link #log(Object)}. */
    public static void logText(String text) {
        log(text);
    }
}
