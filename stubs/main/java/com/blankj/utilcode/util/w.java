// Replacement for AndroidUtilCode's RomUtils (obfuscated name as the app calls it):
// the maker, from Build.MANUFACTURER and Build.BRAND.
package com.blankj.utilcode.util;

import android.os.Build;

public final class w {

    /** Huawei. */
    public static boolean a() {
        return is("huawei");
    }

    /** Xiaomi. */
    public static boolean b() {
        return is("xiaomi");
    }

    /** Oppo. */
    public static boolean c() {
        return is("oppo");
    }

    private static boolean is(String name) {
        return name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND);
    }
}
