/*
 * Connects FragmentUserCenter to its inflated layout. The constructor looks up each required view,
 * stores the five views the fragment keeps as fields, and attaches a debouncing click listener to
 * all nine clickable views; every listener forwards to onViewClicked. Each view that has a
 * listener is also held in a private field so unbind can detach it. unbind clears the fragment's
 * fields and the listeners, and calling it a second time throws.
 */
package com.caltabex.leopard.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltabex.leopard.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FragmentUserCenter_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is what lets unbind detect a second call.
   */
  private FragmentUserCenter target;

  /**
   * These views are kept only so unbind can remove their click listeners.
   */
  private View civHeaderView;
  private View tvUsernameView;
  private View llUpdatePwdView;
  private View llLoginOutView;
  private View llHeaderView;
  private View llPinglunView;
  private View llDianzanView;
  private View llYijianView;
  private View llCleanView;

  /**
   * findRequiredView throws if an id is missing from the layout; the description string names the
   * field or method for that error. castView checks the view's type before storing it.
   */
  @UiThread
  public FragmentUserCenter_ViewBinding(FragmentUserCenter target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.civ_header, "field 'civHeader' and method 'onViewClicked'");
    target.civHeader = Utils.castView(view, R.id.civ_header, "field 'civHeader'", CircleImageView.class);
    civHeaderView = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a fast double tap does not open
    // two dialogs or screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_username, "field 'tvUsername' and method 'onViewClicked'");
    target.tvUsername = Utils.castView(view, R.id.tv_username, "field 'tvUsername'", TextView.class);
    tvUsernameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The divider has no click handler, so it is stored on the fragment but not kept here.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    view = Utils.findRequiredView(source, R.id.ll_update_pwd, "field 'llUpdatePwd' and method 'onViewClicked'");
    target.llUpdatePwd = Utils.castView(view, R.id.ll_update_pwd, "field 'llUpdatePwd'", LinearLayout.class);
    llUpdatePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_login_out, "field 'llLoginOut' and method 'onViewClicked'");
    target.llLoginOut = Utils.castView(view, R.id.ll_login_out, "field 'llLoginOut'", LinearLayout.class);
    llLoginOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These four views only carry a click handler and are not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.ll_header, "method 'onViewClicked'");
    llHeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pinglun, "method 'onViewClicked'");
    llPinglunView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_dianzan, "method 'onViewClicked'");
    llDianzanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_yijian, "method 'onViewClicked'");
    llYijianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clean, "method 'onViewClicked'");
    llCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the target reference first, then nulls the fragment's fields, then detaches and drops
   * each listener.
   */
  @Override
  @CallSuper
  public void unbind() {
    FragmentUserCenter target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civHeader = null;
    target.tvUsername = null;
    target.viewLine = null;
    target.llUpdatePwd = null;
    target.llLoginOut = null;

    civHeaderView.setOnClickListener(null);
    civHeaderView = null;
    tvUsernameView.setOnClickListener(null);
    tvUsernameView = null;
    llUpdatePwdView.setOnClickListener(null);
    llUpdatePwdView = null;
    llLoginOutView.setOnClickListener(null);
    llLoginOutView = null;
    llHeaderView.setOnClickListener(null);
    llHeaderView = null;
    llPinglunView.setOnClickListener(null);
    llPinglunView = null;
    llDianzanView.setOnClickListener(null);
    llDianzanView = null;
    llYijianView.setOnClickListener(null);
    llYijianView = null;
    llCleanView.setOnClickListener(null);
    llCleanView = null;
  }
}
