// Replacement for the MVP framework library the app was built on (not published): preferences.
// Same store as com.app.lib.util.SpUtils.
package com.app.lib.prefs;

import android.content.Context;

public final class PrefsUtils {

    public static String getString(Context context, String key, String defaultValue) {
        return com.app.lib.util.SpUtils.getString(context, key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        com.app.lib.util.SpUtils.put(context, key, value);
    }
}
