// Replacement for the MVP framework library the app was built on (not published): preferences and files.
// Preferences: same store as com.app.lib.util.SpUtils.
package com.app.lib.storage;

import android.content.Context;

import com.app.lib.util.SpUtils;

import java.io.File;

public final class AppStorage {

    /** @return the stored long, 0 when absent */
    public static long getLong(Context context, String key) {
        return SpUtils.prefs(context).getLong(key, 0L);
    }

    public static void putLong(Context context, String key, long value) {
        SpUtils.put(context, key, value);
    }

    /** @return the stored boolean, false when absent */
    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return SpUtils.prefs(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SpUtils.put(context, key, value);
    }

    /** @return the stored string, "" when absent */
    public static String getString(Context context, String key) {
        return SpUtils.getString(context, key, "");
    }

    public static void putString(Context context, String key, String value) {
        SpUtils.put(context, key, value);
    }

    /**
     * Deletes everything in the application's cache directory.
     */
    public static void clearCache(Context context) {
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                deleteFile(file);
            }
        }
    }

    /**
     * Deletes the file, or the directory with everything in it.
     *
     * @return whether it is gone
     */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
