// Replacement for the MVP framework library the app was built on (not published): preferences.
// Same store as com.app.lib.util.SpUtils.
package com.app.lib.utils;

import android.content.Context;

public final class SpUtils {

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return com.app.lib.util.SpUtils.prefs(context).getBoolean(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        com.app.lib.util.SpUtils.put(context, key, value);
    }

    public static void saveObject(Context context, String key, Object value) {
        com.app.lib.util.SpUtils.put(context, key, value);
    }

    public static Object getObject(Context context, String key) {
        return com.app.lib.util.SpUtils.getObject(context, key);
    }

    public static void putString(Context context, String key, String value) {
        com.app.lib.util.SpUtils.put(context, key, value);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return com.app.lib.util.SpUtils.getString(context, key, defaultValue);
    }
}
