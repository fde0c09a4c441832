// Replacement for AndroidUtilCode's SizeUtils (obfuscated name as the app calls it): dp to px.
package com.blankj.utilcode.util;

public final class aa {

    public static int a(float dp) {
        return (int) (dp * d_2.app().getResources().getDisplayMetrics().density + 0.5f);
    }
}
