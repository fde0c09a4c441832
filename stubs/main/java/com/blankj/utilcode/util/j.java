// Replacement for AndroidUtilCode's FileUtils (obfuscated name as the app calls it): file exists.
package com.blankj.utilcode.util;

import java.io.File;

public final class j {

    public static boolean b(String path) {
        return new File(path).exists();
    }
}
