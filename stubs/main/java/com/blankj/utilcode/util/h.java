// Replacement for AndroidUtilCode's ImageUtils (obfuscated name as the app calls it): bitmap to drawable.
package com.blankj.utilcode.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class h {

    public static Drawable a(Bitmap bitmap) {
        return new BitmapDrawable(d_2.app().getResources(), bitmap);
    }
}
