// Replacement for the MVP framework library the app was built on (not published): dp to px.
package com.app.lib.utils;

import android.content.Context;

public final class DensityUtils {

    /**
     * @return dp converted to pixels
     */
    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
