/*
 * Writes the three password EditTexts and the error TextView into FragmentUpdatePwd's fields and
 * routes clicks on rb_ok to onViewClicked. unbind nulls those fields and removes the listener, and
 * it throws if called a second time.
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

public class FragmentUpdatePwd_ViewBinding implements Unbinder {
  private FragmentUpdatePwd target;

  /**
   * The OK button has no field in the fragment, so unbind uses this reference to remove its
   * listener.
   */
  private View rbOkView;

  @UiThread
  public FragmentUpdatePwd_ViewBinding(final FragmentUpdatePwd target, View source) {
    this.target = target;

    target.etSrcPwd = Utils.findRequiredViewAsType(source, R.id.et_src_pwd, "field 'etSrcPwd'", EditText.class);
    target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'etNewPwd'", EditText.class);
    target.etNewAgainPwd = Utils.findRequiredViewAsType(source, R.id.et_new_again_pwd, "field 'etNewAgainPwd'", EditText.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    View view;
    // Only the view's presence is required here, not its type, because it serves only as a click
    // target.
    view = Utils.findRequiredView(source, R.id.rb_ok, "method 'onViewClicked'");
    rbOkView = view;
    // A repeated tap that arrives before the first one is handled is ignored, so it cannot send
    // two update requests.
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
    FragmentUpdatePwd target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw before it touches any field.
    this.target = null;

    target.etSrcPwd = null;
    target.etNewPwd = null;
    target.etNewAgainPwd = null;
    target.tvError = null;

    rbOkView.setOnClickListener(null);
    rbOkView = null;
  }
}
