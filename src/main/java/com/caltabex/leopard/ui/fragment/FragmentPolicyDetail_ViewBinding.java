/*
 * Binds FragmentPolicyDetail.detailView to the tv_detail view of the given source, and clears it
 * again in unbind. The lookup fails when the view is absent or not a TextView. unbind nulls target
 * first, so calling it twice throws IllegalStateException.
 */
package com.caltabex.leopard.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltabex.leopard.R;

public class FragmentPolicyDetail_ViewBinding implements Unbinder {
  private FragmentPolicyDetail target;

  @UiThread
  public FragmentPolicyDetail_ViewBinding(FragmentPolicyDetail target, View source) {
    this.target = target;

    target.detailView = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'detailView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentPolicyDetail target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailView = null;
  }
}
