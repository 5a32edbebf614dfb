/*
 * Binds the phone check screen's six views to its fields. Taps on the get-code text and the
 * confirm button both go to onViewClicked, which tells them apart by id. The clickable views are
 * kept so that unbind can detach their listeners.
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

public class FragmentCheckPhone_ViewBinding implements Unbinder {
  private FragmentCheckPhone target;

  private View tvGetCodeView;

  private View rbOkView;

  @UiThread
  public FragmentCheckPhone_ViewBinding(final FragmentCheckPhone target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: Utils throws if the view is missing or has the wrong type, and
    // names the field in the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onViewClicked'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    tvGetCodeView = view;
    // Debouncing drops rapid repeat taps, so a double tap does not start the countdown or the
    // validation twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rb_ok, "field 'rbOk' and method 'onViewClicked'");
    target.rbOk = Utils.castView(view, R.id.rb_ok, "field 'rbOk'", ConfirmButton.class);
    rbOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentCheckPhone target = this.target;
    // Calling unbind a second time throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etPhone = null;
    target.tvGetCode = null;
    target.etCode = null;
    target.tvError = null;
    target.rbOk = null;

    // Listeners are removed before the view references are dropped, so the old fragment can no
    // longer be reached through the views.
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;

    rbOkView.setOnClickListener(null);
    rbOkView = null;
  }
}
