// Replacement for XPopup's BasePopupView: only the type is used (callback parameters).
package com.lxj.xpopup.core;

import android.content.Context;
import android.widget.FrameLayout;

public class BasePopupView extends FrameLayout {

    public BasePopupView(Context context) {
        super(context);
    }
}
