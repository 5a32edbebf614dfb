/*
 * Attaches FragmentPicture's view fields. The constructor looks up view_pager and tv_current in
 * the source view and assigns them, and fails if either is missing or has the wrong type. unbind
 * clears both fields. Because it nulls target first, a second unbind call throws
 * IllegalStateException.
 */
package com.caltabex.leopard.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltabex.leopard.R;

public class FragmentPicture_ViewBinding implements Unbinder {
  private FragmentPicture target;

  @UiThread
  public FragmentPicture_ViewBinding(FragmentPicture target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tvCurrent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentPicture target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tvCurrent = null;
  }
}
