/*
 * Assigns UserLogoutActivity's six annotated view fields by looking up their ids in the given
 * source view, and clears them all in unbind. Butter Knife's findRequiredViewAsType throws if an
 * id is missing or the view has a different type, so the layout must contain all six views.
 */
package com.zalvabex.fastlaunch.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvabex.fastlaunch.R;

public class UserLogoutActivity_ViewBinding implements Unbinder {
  private UserLogoutActivity target;

  @UiThread
  public UserLogoutActivity_ViewBinding(UserLogoutActivity target, View source) {
    this.target = target;

    // The string argument names the field in the exception message when the lookup fails.
    target.btnLogout = Utils.findRequiredViewAsType(source, R.id.bw, "field 'btnLogout'", Button.class);
    target.deleteTitle = Utils.findRequiredViewAsType(source, R.id.oa, "field 'deleteTitle'", TextView.class);
    target.deleteContent = Utils.findRequiredViewAsType(source, R.id.o_, "field 'deleteContent'", TextView.class);
    target.codeLayout = Utils.findRequiredViewAsType(source, R.id.e7, "field 'codeLayout'", RelativeLayout.class);
    target.codeEditText = Utils.findRequiredViewAsType(source, R.id.di, "field 'codeEditText'", EditText.class);
    target.getDeleteCodeButton = Utils.findRequiredViewAsType(source, R.id.e6, "field 'getDeleteCodeButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserLogoutActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLogout = null;
    target.deleteTitle = null;
    target.deleteContent = null;
    target.codeLayout = null;
    target.codeEditText = null;
    target.getDeleteCodeButton = null;
  }
}
