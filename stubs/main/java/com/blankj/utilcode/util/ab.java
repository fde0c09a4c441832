// Replacement for AndroidUtilCode's StringUtils (obfuscated name as the app calls it):
// strings from the application's resources.
package com.blankj.utilcode.util;

public final class ab {

    public static String a(int resId) {
        return d_2.app().getString(resId);
    }

    public static String a(int resId, Object... formatArgs) {
        return d_2.app().getString(resId, formatArgs);
    }
}
