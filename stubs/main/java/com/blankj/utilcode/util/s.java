// Replacement for AndroidUtilCode's PathUtils (obfuscated name as the app calls it):
// the app's external files folder, or its internal files folder when there is none.
package com.blankj.utilcode.util;

import java.io.File;

public final class s {

    public static String a() {
        File dir = d_2.app().getExternalFilesDir(null);
        return (dir != null ? dir : d_2.app().getFilesDir()).getAbsolutePath();
    }
}
