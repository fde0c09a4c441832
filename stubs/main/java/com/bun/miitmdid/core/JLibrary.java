// Stand-in for the MSA OAID SDK's JLibrary: OAID is not supported here, so there is nothing to load.
package com.bun.miitmdid.core;

import android.content.Context;

public final class JLibrary {

    /**
     * Empty here, where the MSA SDK loads its library.
     */
    public static void InitEntry(Context context) {
    }
}
