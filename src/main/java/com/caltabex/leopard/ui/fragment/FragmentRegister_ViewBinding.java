/*
 * Connects FragmentRegister to its layout. The constructor assigns the eight view fields and
 * routes clicks from six views to onViewClicked, and unbind reverses both. Four views (get code,
 * agree, service and WeChat) serve as both fields and click sources. rb_ok and tv_login only take
 * clicks and are kept here solely so their listeners can be removed. Every lookup is required, so
 * a missing id or a wrong view type fails during construction.
 */
package com.caltabex.leopard.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltabex.leopard.R;

public class FragmentRegister_ViewBinding implements Unbinder {
  private FragmentRegister target;

  /**
   * Views are kept here only so unbind can remove their click listeners.
   */
  private View tvGetCodeView;

  private View tvAgreeView;

  private View tvServiceView;

  private View ivWechatView;

  private View rbOkView;

  private View tvLoginView;

  @UiThread
  public FragmentRegister_ViewBinding(final FragmentRegister target, View source) {
    this.target = target;

    // Reused for each clickable lookup. Each view is found once, cast into the typed field, and
    // stored for unbind.
    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onViewClicked'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    tvGetCodeView = view;
    // ButterKnife's debouncing listener drops a click that follows too closely after one already
    // handled, so a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    target.cbox = Utils.findRequiredViewAsType(source, R.id.cbox, "field 'cbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_agree, "field 'tvAgree' and method 'onViewClicked'");
    target.tvAgree = Utils.castView(view, R.id.tv_agree, "field 'tvAgree'", TextView.class);
    tvAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_service, "field 'tvService' and method 'onViewClicked'");
    target.tvService = Utils.castView(view, R.id.tv_service, "field 'tvService'", TextView.class);
    tvServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wechat, "field 'ivWechat' and method 'onViewClicked'");
    target.ivWechat = Utils.castView(view, R.id.iv_wechat, "field 'ivWechat'", ImageView.class);
    ivWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rb_ok has no field, so only its click is bound. The description string names just the method
    // and is used in the missing-view error.
    view = Utils.findRequiredView(source, R.id.rb_ok, "method 'onViewClicked'");
    rbOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onViewClicked'");
    tvLoginView = view;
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
    FragmentRegister target = this.target;
    // Clearing target first makes a second unbind call throw IllegalStateException instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.tvGetCode = null;
    target.etCode = null;
    target.tvError = null;
    target.cbox = null;
    target.tvAgree = null;
    target.tvService = null;
    target.ivWechat = null;

    // Listeners are removed before the views are dropped, so the views no longer call into the
    // fragment after unbinding.
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    tvAgreeView.setOnClickListener(null);
    tvAgreeView = null;
    tvServiceView.setOnClickListener(null);
    tvServiceView = null;
    ivWechatView.setOnClickListener(null);
    ivWechatView = null;
    rbOkView.setOnClickListener(null);
    rbOkView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
  }
}
