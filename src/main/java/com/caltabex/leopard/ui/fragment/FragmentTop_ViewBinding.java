/*
 * Follows ButterKnife's binding pattern. The constructor finds each view by id and writes it into
 * the fragment's fields. unbind nulls those fields and removes the listeners, and a second call to
 * unbind throws.
 */
package com.caltabex.leopard.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltabex.leopard.R;

/**
 * Binds FragmentTop's pager and tabs, and routes the two tab clicks to clickMonthTab and
 * clickWeekTab. Construct it on the UI thread.
 */
public class FragmentTop_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the bindings as already cleared.
   */
  private FragmentTop target;

  /**
   * Kept so unbind can remove the click listener even after the fragment's own field has been
   * nulled.
   */
  private View topTabMonthView;
  private View topTabWeekView;

  @UiThread
  public FragmentTop_ViewBinding(final FragmentTop target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks this id or if the view is not a ViewPager.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.top_viewPager, "field 'viewPager'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.top_tab_month, "field 'top_tab_month' and method 'clickMonthTab'");
    target.top_tab_month = Utils.castView(view, R.id.top_tab_month, "field 'top_tab_month'", TextView.class);
    topTabMonthView = view;
    // DebouncingOnClickListener ignores a further click that arrives before the first one has been
    // handled, so a double tap switches the page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMonthTab();
      }
    });
    view = Utils.findRequiredView(source, R.id.top_tab_week, "field 'top_tab_week' and method 'clickWeekTab'");
    target.top_tab_week = Utils.castView(view, R.id.top_tab_week, "field 'top_tab_week'", TextView.class);
    topTabWeekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWeekTab();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentTop target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the null check before it touches a
    // field.
    this.target = null;

    target.viewPager = null;
    target.top_tab_month = null;
    target.top_tab_week = null;

    topTabMonthView.setOnClickListener(null);
    topTabMonthView = null;
    topTabWeekView.setOnClickListener(null);
    topTabWeekView = null;
  }
}
