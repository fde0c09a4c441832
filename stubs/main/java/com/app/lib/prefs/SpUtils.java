// Replacement for the MVP framework library the app was built on (not published): preferences.
// Same store as com.app.lib.util.SpUtils.
package com.app.lib.prefs;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public final class SpUtils {

    public static void remove(Context context, String key) {
        com.app.lib.util.SpUtils.put(context, key, null);
    }

    public static void putStringSet(Context context, String key, Set<String> values) {
        com.app.lib.util.SpUtils.put(context, key, new HashSet<>(values));
    }

    /**
     * @return a modifiable copy of the stored set, or null when the key is absent
     */
    public static Set<String> getStringSet(Context context, String key) {
        Set<String> values = com.app.lib.util.SpUtils.prefs(context).getStringSet(key, null);
        return values == null ? null : new HashSet<>(values);
    }
}
