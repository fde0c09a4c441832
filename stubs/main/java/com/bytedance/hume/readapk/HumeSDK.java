// Replacement for the Toutiao/Hume channel reader: this build's APK carries no channel mark, so
// there is none to read.
package com.bytedance.hume.readapk;

import android.content.Context;

public final class HumeSDK {

    /** The channel, or null when the APK has no channel mark. */
    public static String getChannel(Context context) {
        // Always null here, where Hume reads the channel from the APK.
        return null;
    }
}
