/*
 * Looks up FragmentRestPwdFirst's six view fields by id and sends clicks on tv_get_code and rb_ok
 * to onViewClicked(View). The clicked view is passed on so the fragment can switch on its id.
 * unbind clears the fields and both listeners, and it may be called only once.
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

public class FragmentRestPwdFirst_ViewBinding implements Unbinder {
  private FragmentRestPwdFirst target;

  private View tvGetCodeView;

  private View rbOkView;

  @UiThread
  public FragmentRestPwdFirst_ViewBinding(final FragmentRestPwdFirst target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    // The view is fetched as a plain View first so it can be cast into the field and also kept for
    // listener removal. If the id is missing or castView finds the wrong type, the error includes
    // the quoted description.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onViewClicked'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    tvGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view itself, and the fragment's switch reads its id.
        target.onViewClicked(p0);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    // rb_ok is fetched the same way: cast to ConfirmButton for rbOk and kept in rbOkView.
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
    FragmentRestPwdFirst target = this.target;
    // target is cleared first, so a repeated unbind throws instead of clearing the fragment twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etPhone = null;
    target.tvGetCode = null;
    target.etCode = null;
    target.tvError = null;
    target.rbOk = null;

    // Both stored views lose their listeners, so neither keeps a reference to target after unbind.
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    rbOkView.setOnClickListener(null);
    rbOkView = null;
  }
}
