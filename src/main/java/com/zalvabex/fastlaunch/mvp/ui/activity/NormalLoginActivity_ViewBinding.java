/*
 * Binds NormalLoginActivity's seven view fields and sends clicks on four of them to
 * target.onClick, and unbind undoes both. All four listeners call the same method, so onClick
 * tells the views apart by id. The clickable views are also kept in fields of their own, so unbind
 * can still reach them after the activity's fields are nulled.
 */
package com.zalvabex.fastlaunch.mvp.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvabex.fastlaunch.R;

public class NormalLoginActivity_ViewBinding implements Unbinder {
  private NormalLoginActivity target;

  /**
   * These views are held only so unbind can detach their listeners.
   */
  private View viewClearPhone;

  private View viewAgreementCheck;

  private View viewLogin;

  private View viewGetValidate;

  @UiThread
  public NormalLoginActivity_ViewBinding(final NormalLoginActivity target, View source) {
    this.target = target;

    View view;
    // Throws an IllegalStateException naming the field when the id is missing or the view has the
    // wrong type.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.dk, "field 'etPhone'", EditText.class);
    target.etValidate = Utils.findRequiredViewAsType(source, R.id.dl, "field 'etValidate'", EditText.class);
    // A view that is both a field and a click target is looked up once with findRequiredView.
    // castView then checks its type. The error text names both the field and onClick.
    view = Utils.findRequiredView(source, R.id.ek, "field 'ibClearPhone' and method 'onClick'");
    target.ibClearPhone = Utils.castView(view, R.id.ek, "field 'ibClearPhone'", ImageButton.class);
    viewClearPhone = view;
    // DebouncingOnClickListener drops a click that arrives while a re-enable is still pending from
    // an earlier click on any of these views. This guards against near-simultaneous taps, such as
    // two on login.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.oj, "field 'tvGetValidate' and method 'onClick'");
    target.tvGetValidate = Utils.castView(view, R.id.oj, "field 'tvGetValidate'", TextView.class);
    viewGetValidate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.or, "field 'tvLogin' and method 'onClick'");
    target.tvLogin = Utils.castView(view, R.id.or, "field 'tvLogin'", TextView.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ej, "field 'ibAgreementCheck' and method 'onClick'");
    target.ibAgreementCheck = Utils.castView(view, R.id.ej, "field 'ibAgreementCheck'", ImageButton.class);
    viewAgreementCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // tvProtocol gets no listener here, because its links react through the ClickableSpans set in
    // initData.
    target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.p7, "field 'tvProtocol'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied and then nulled first, so a second call to unbind throws instead of
    // running twice.
    NormalLoginActivity target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etValidate = null;
    target.ibClearPhone = null;
    target.tvGetValidate = null;
    target.tvLogin = null;
    target.ibAgreementCheck = null;
    target.tvProtocol = null;

    // Each anonymous listener holds the final target. Removing the listeners stops the views from
    // keeping the activity reachable.
    viewClearPhone.setOnClickListener(null);
    viewClearPhone = null;
    viewGetValidate.setOnClickListener(null);
    viewGetValidate = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewAgreementCheck.setOnClickListener(null);
    viewAgreementCheck = null;
  }
}
