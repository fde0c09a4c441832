// Replacement for the Walle channel reader: this build's APK carries no channel mark, so there is
// none to read.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {

    /** The channel, or null when the APK has no channel mark. */
    public static String getChannel(Context context) {
        return null;
    }
}
