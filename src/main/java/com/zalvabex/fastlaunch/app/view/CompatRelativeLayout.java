/*
 * Adds the system status bar height to the layout's top padding as soon as it is built, whichever
 * constructor is used. The height is read from the platform dimension resource named
 * status_bar_height.
 */
package com.zalvabex.fastlaunch.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CompatRelativeLayout extends RelativeLayout {
    public CompatRelativeLayout(Context context) {
        super(context);
        applyStatusBarPadding();
    }

    public CompatRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStatusBarPadding();
    }

    public CompatRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStatusBarPadding();
    }

    /**
     * The height is added to the current top padding, so each call adds it again. For example, a
     * top padding of 8 with a height of 63 becomes 71, and a second call makes it 134.
     */
    public void applyStatusBarPadding() {
        int statusBarHeight = getStatusBarHeight();
        setPadding(getPaddingLeft(), getPaddingTop() + statusBarHeight, getPaddingRight(), getPaddingBottom());
    }

    public int getStatusBarHeight() {
        // Stays 0 when the platform has no such dimension, and then the padding is left unchanged.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
