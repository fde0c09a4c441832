// Replacement for the Walle channel reader (obfuscated name as the app calls it): this build's APK
// carries no channel mark, so there is none to read.
package com.d.a.a;

import android.content.Context;

public final class g {

    /** The channel, or null when the APK has no channel mark. */
    public static String a(Context context) {
        return null;
    }
}
