/*
 * Fills each @BindView field of the permission screen from the inflated layout and clears them all
 * again on unbind. Every lookup is a required one, so a missing id or a view of the wrong type
 * fails here at bind time instead of later in initData or onResume.
 */
package com.zalvabex.fastlaunch.mvp.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvabex.fastlaunch.R;

public class PermissionActivity_ViewBinding implements Unbinder {
  private PermissionActivity target;

  @UiThread
  public PermissionActivity_ViewBinding(PermissionActivity target, View source) {
    this.target = target;

    // Each id must match the @BindView annotation on its field in PermissionActivity, while the
    // quoted text only names the field in the failure message.
    target.floatPerBar = Utils.findRequiredViewAsType(source, R.id.kt, "field 'floatPerBar'", RelativeLayout.class);
    target.floatPerSateText = Utils.findRequiredViewAsType(source, R.id.p1, "field 'floatPerSateText'", TextView.class);
    target.accessibilityPerBar = Utils.findRequiredViewAsType(source, R.id.kc, "field 'accessibilityPerBar'", RelativeLayout.class);
    target.accessibilityStateText = Utils.findRequiredViewAsType(source, R.id.nx, "field 'accessibilityStateText'", TextView.class);
    target.bounceStateText = Utils.findRequiredViewAsType(source, R.id.o2, "field 'bounceStateText'", TextView.class);
    target.notifyPerBar = Utils.findRequiredViewAsType(source, R.id.kq, "field 'notifyPerBar'", RelativeLayout.class);
    target.notifyStateText = Utils.findRequiredViewAsType(source, R.id.ox, "field 'notifyStateText'", TextView.class);
    target.autoBar = Utils.findRequiredViewAsType(source, R.id.kd, "field 'autoBar'", RelativeLayout.class);
    target.powerBar = Utils.findRequiredViewAsType(source, R.id.kw, "field 'powerBar'", RelativeLayout.class);
    target.closeLowPowerBar = Utils.findRequiredViewAsType(source, R.id.kg, "field 'closeLowPowerBar'", RelativeLayout.class);
    target.lockRecentTaskBar = Utils.findRequiredViewAsType(source, R.id.kn, "field 'lockRecentTaskBar'", RelativeLayout.class);
    target.backBounceFore = Utils.findRequiredViewAsType(source, R.id.ke, "field 'backBounceFore'", RelativeLayout.class);
    target.settingGuideButton = Utils.findRequiredViewAsType(source, R.id.pc, "field 'settingGuideButton'", TextView.class);
    // vDivider is looked up as a plain View, matching its field type, so no type check is applied
    // to it.
    target.vDivider = Utils.findRequiredView(source, R.id.q3, "field 'vDivider'");
    target.accessibilityGuideButton = Utils.findRequiredViewAsType(source, R.id.nv, "field 'accessibilityGuideButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionActivity target = this.target;
    // The target reference doubles as the bound flag, and it is cleared before the fields, so a
    // second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.floatPerBar = null;
    target.floatPerSateText = null;
    target.accessibilityPerBar = null;
    target.accessibilityStateText = null;
    target.bounceStateText = null;
    target.notifyPerBar = null;
    target.notifyStateText = null;
    target.autoBar = null;
    target.powerBar = null;
    target.closeLowPowerBar = null;
    target.lockRecentTaskBar = null;
    target.backBounceFore = null;
    target.settingGuideButton = null;
    target.vDivider = null;
    target.accessibilityGuideButton = null;
  }
}
