/*
 * Binds MineActivity's five view fields to views in the given layout root, and clears them again
 * in unbind.
 */
package com.zalvabex.fastlaunch.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvabex.fastlaunch.R;

public class MineActivity_ViewBinding implements Unbinder {
  private MineActivity target;

  @UiThread
  public MineActivity_ViewBinding(MineActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // missing or the view has another type. A layout change therefore fails here, instead of later
    // as a null.
    target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.pn, "field 'tvUserPhone'", TextView.class);
    target.tvUserId = Utils.findRequiredViewAsType(source, R.id.pm, "field 'tvUserId'", TextView.class);
    target.rvMineList = Utils.findRequiredViewAsType(source, R.id.l7, "field 'rvMineList'", RecyclerView.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.g4, "field 'ivVip'", ImageView.class);
    target.ivVipExit = Utils.findRequiredViewAsType(source, R.id.g5, "field 'ivVipExit'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied and then nulled first, so a second call to unbind throws instead of
    // running twice.
    MineActivity target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views once it is done with them.
    target.tvUserPhone = null;
    target.tvUserId = null;
    target.rvMineList = null;
    target.ivVip = null;
    target.ivVipExit = null;
  }
}
