/*
 * Connects FragmentResetPwd's four view fields to the inflated layout by id and routes clicks on
 * rb_ok to onViewClicked; unbind undoes both and may be called only once.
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

public class FragmentResetPwd_ViewBinding implements Unbinder {
  private FragmentResetPwd target;

  private View rbOkView;

  @UiThread
  public FragmentResetPwd_ViewBinding(final FragmentResetPwd target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or has the wrong type, and the quoted field name
    // appears in that error.
    target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'etNewPwd'", EditText.class);
    target.etNewAgainPwd = Utils.findRequiredViewAsType(source, R.id.et_new_again_pwd, "field 'etNewAgainPwd'", EditText.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rb_ok, "method 'onViewClicked'");
    rbOkView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap cannot start the reset request
    // twice.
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
    FragmentResetPwd target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNewPwd = null;
    target.etNewAgainPwd = null;
    target.tvError = null;
    target.tvTitle = null;

    // rbOkView is kept so its listener can be removed here. Otherwise that listener would still
    // hold target.
    rbOkView.setOnClickListener(null);
    rbOkView = null;
  }
}
