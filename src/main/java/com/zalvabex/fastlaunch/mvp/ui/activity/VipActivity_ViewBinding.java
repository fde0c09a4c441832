/*
 * Assigns VipActivity's seven annotated view fields from the source view and attaches a click
 * listener on R.id.by that forwards to VipActivity.onClick. unbind clears the fields, detaches
 * that listener and drops the target, and it may run only once.
 */
package com.zalvabex.fastlaunch.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvabex.fastlaunch.R;

public class VipActivity_ViewBinding implements Unbinder {
  private VipActivity target;

  /**
   * Kept so that unbind can remove the click listener from the buy button.
   */
  private View viewOpen;

  @UiThread
  public VipActivity_ViewBinding(final VipActivity target, View source) {
    this.target = target;

    View view;
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.io, "field 'progressBar'", ProgressBar.class);
    target.rechargeList = Utils.findRequiredViewAsType(source, R.id.la, "field 'rechargeList'", RecyclerView.class);
    target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.pn, "field 'tvUserPhone'", TextView.class);
    target.tvUserId = Utils.findRequiredViewAsType(source, R.id.pm, "field 'tvUserId'", TextView.class);
    target.tvRechargeTitle = Utils.findRequiredViewAsType(source, R.id.pr, "field 'tvRechargeTitle'", TextView.class);
    target.vipStatus = Utils.findRequiredViewAsType(source, R.id.g6, "field 'vipStatus'", ImageView.class);
    target.vipExp = Utils.findRequiredViewAsType(source, R.id.pp, "field 'vipExp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.by, "method 'onClick'");
    viewOpen = view;
    // DebouncingOnClickListener drops repeated taps that come in quick succession, so one tap
    // starts goToPayment only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.rechargeList = null;
    target.tvUserPhone = null;
    target.tvUserId = null;
    target.tvRechargeTitle = null;
    target.vipStatus = null;
    target.vipExp = null;

    // Detaching the listener stops a late click from reaching an activity whose fields are already
    // null.
    viewOpen.setOnClickListener(null);
    viewOpen = null;
  }
}
