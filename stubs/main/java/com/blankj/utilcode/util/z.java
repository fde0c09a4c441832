// Replacement for AndroidUtilCode's ScreenUtils (obfuscated name as the app calls it):
// the whole screen's size and density from the default display's real DisplayMetrics.
package com.blankj.utilcode.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class z {

    /** Screen width in pixels. */
    public static int a() {
        return metrics().widthPixels;
    }

    /** Screen height in pixels. */
    public static int b() {
        return metrics().heightPixels;
    }

    /** Screen density in dpi. */
    public static int d() {
        return metrics().densityDpi;
    }

    private static DisplayMetrics metrics() {
        WindowManager wm = (WindowManager) d_2.app().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }
}
