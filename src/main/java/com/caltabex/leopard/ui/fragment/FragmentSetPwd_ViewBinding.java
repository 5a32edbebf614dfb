/*
 * Binds FragmentSetPwd's five view fields by id and forwards rb_ok clicks to the no-argument
 * onViewClicked. unbind reverses both and may be called only once.
 */
package com.caltabex.leopard.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltabex.leopard.R;
import com.caltabex.leopard.view.ConfirmButton;

public class FragmentSetPwd_ViewBinding implements Unbinder {
  private FragmentSetPwd target;

  private View rbOkView;

  @UiThread
  public FragmentSetPwd_ViewBinding(final FragmentSetPwd target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing from the layout or has the wrong type, and the
    // quoted field name appears in the error.
    target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'etNewPwd'", EditText.class);
    target.etNewAgainPwd = Utils.findRequiredViewAsType(source, R.id.et_new_again_pwd, "field 'etNewAgainPwd'", EditText.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // rb_ok is both a field and a click target, so it is fetched once, cast to ConfirmButton for
    // rbOk, and kept in rbOkView.
    view = Utils.findRequiredView(source, R.id.rb_ok, "field 'rbOk' and method 'onViewClicked'");
    target.rbOk = Utils.castView(view, R.id.rb_ok, "field 'rbOk'", ConfirmButton.class);
    rbOkView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap cannot send setPassword twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentSetPwd target = this.target;
    // A second call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNewPwd = null;
    target.etNewAgainPwd = null;
    target.tvError = null;
    target.tvTitle = null;
    target.rbOk = null;

    // Removing the listener drops its hold on target, whose fields were just set to null.
    rbOkView.setOnClickListener(null);
    rbOkView = null;
  }
}
