/*
 * Holds an icon and title resource id pair, a check state and a click handler, all as public
 * fields.
 */
package com.zalvabex.fastlaunch.mvp.model.entity;

import android.view.View;

public class PermissionEntity {
    public int iconResId, titleResId;

    /**
     * Boxed Boolean, so it can be null as a third state besides true and false. Unboxing a null
     * value throws NullPointerException.
     */
    public Boolean checked;

    public View.OnClickListener clickListener;
}
