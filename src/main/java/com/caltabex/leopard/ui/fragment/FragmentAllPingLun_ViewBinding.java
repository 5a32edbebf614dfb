/*
 * Connects the comment list screen's bottom bar to its field and click handler, on top of the
 * bindings from FragmentCommonList_ViewBinding.
 */
package com.caltabex.leopard.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltabex.leopard.R;
import com.caltabex.leopard.ui.fragment.list.FragmentCommonList_ViewBinding;

public class FragmentAllPingLun_ViewBinding extends FragmentCommonList_ViewBinding {
  private FragmentAllPingLun target;

  private View llBottomView;

  @UiThread
  public FragmentAllPingLun_ViewBinding(final FragmentAllPingLun target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_bottom, "field 'llBottom' and method 'onViewClick'");
    target.llBottom = Utils.castView(view, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    llBottomView = view;
    // DebouncingOnClickListener ignores taps that come in quick succession, so one tap yields one
    // onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FragmentAllPingLun target = this.target;
    // A second unbind throws. This class clears its own field and listener first, then
    // super.unbind clears the inherited bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBottom = null;

    llBottomView.setOnClickListener(null);
    llBottomView = null;

    super.unbind();
  }
}
