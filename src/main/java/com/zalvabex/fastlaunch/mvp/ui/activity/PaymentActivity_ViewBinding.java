/*
 * Binds the payment screen's views when the binding is constructed. It looks up the required list
 * view by id and stores it in the activity's recyclerView field. It also gives two more views a
 * debounced click listener, and both forward to the activity's single onClick. unbind then clears
 * the field and detaches both listeners, and calling it a second time throws.
 */
package com.zalvabex.fastlaunch.mvp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvabex.fastlaunch.R;

public class PaymentActivity_ViewBinding implements Unbinder {
  private PaymentActivity target;

  /**
   * This view is held only so that unbind can detach its listener later, and viewF1 is kept for
   * the same reason.
   */
  private View viewEn;

  private View viewF1;

  @UiThread
  public PaymentActivity_ViewBinding(final PaymentActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.l8, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.en, "method 'onClick'");
    viewEn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.f1, "method 'onClick'");
    viewF1 = view;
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
    PaymentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    viewEn.setOnClickListener(null);
    viewEn = null;
    viewF1.setOnClickListener(null);
    viewF1 = null;
  }
}
