// Replacement for RxBinding's RxView (obfuscated name as the app calls it): click events of a view.
package com.b.a.b;

import android.view.View;

public final class a_2 {

    /** The clicks of the view. */
    public static ViewClickObservable a(View view) {
        return new ViewClickObservable(view);
    }
}
