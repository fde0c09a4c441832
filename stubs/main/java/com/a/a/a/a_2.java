// Replacement for the Toutiao/Hume channel reader (obfuscated name as the app calls it): this build's
// APK carries no channel mark, so there is none to read.
package com.a.a.a;

import android.content.Context;

public final class a_2 {

    /** The channel, or null when the APK has no channel mark. */
    public static String a(Context context) {
        return null;
    }
}
