/*
 * Wraps Dialog so that show() does nothing when getContext() is an Activity that is finishing. Any
 * exception thrown while showing is caught and ignored, so callers never see a failure from
 * show().
 */
package com.zalvabex.fastlaunch.app.view;

import android.app.Activity;
import android.app.Dialog;

import androidx.annotation.NonNull;

import com.zalvabex.fastlaunch.app.net.EmptyUtils;

public class SafeDialog extends Dialog {
    public SafeDialog(@NonNull Activity context) {
        super(context);
    }

    public SafeDialog(@NonNull Activity context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void show() {
        try {
            if (EmptyUtils.isNotNull(getContext())
                && ((getContext() instanceof Activity) && ((Activity) getContext()).isFinishing())) {
                return;
            }
            // If super.show() throws, the exception is caught silently and the dialog simply does
            // not appear.
            super.show();
        } catch (Exception e) {}
    }
}
