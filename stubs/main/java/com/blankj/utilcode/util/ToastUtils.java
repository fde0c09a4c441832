// Replacement for AndroidUtilCode's ToastUtils (members under the obfuscated names the app calls):
// android.widget.Toast on the application context, shown on the main thread.
package com.blankj.utilcode.util;

import android.widget.Toast;

public final class ToastUtils {

    /** Shows a long toast. */
    public static void b(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    /** Shows a short toast. */
    public static void c(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    private static void show(CharSequence text, int duration) {
        ac.a(() -> Toast.makeText(d_2.app(), text, duration).show());
    }
}
