/*
 * Binds ActivityStart's retry text view by id, sends its clicks to onViewClicked, and undoes both
 * on unbind.
 */
package com.caltabex.leopard.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltabex.leopard.R;

public class ActivityStart_ViewBinding implements Unbinder {
  private ActivityStart target;

  /**
   * Kept separately so unbind can remove the click listener after the target field has been
   * cleared.
   */
  private View tvLoadConfigErrorView;

  @UiThread
  public ActivityStart_ViewBinding(ActivityStart target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityStart_ViewBinding(final ActivityStart target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_load_config_error, "field 'tvLoadConfigError' and method 'onViewClicked'");
    target.tvLoadConfigError = Utils.castView(view, R.id.tv_load_config_error, "field 'tvLoadConfigError'", TextView.class);
    tvLoadConfigErrorView = view;
    // The debounced listener ignores quick repeat taps, which limits duplicate config reloads.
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
    ActivityStart target = this.target;
    // Calling unbind twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLoadConfigError = null;

    // Removing the listener drops its reference to the target activity.
    tvLoadConfigErrorView.setOnClickListener(null);
    tvLoadConfigErrorView = null;
  }
}
