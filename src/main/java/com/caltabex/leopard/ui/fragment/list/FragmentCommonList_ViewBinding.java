/*
 * Binds the three list views of FragmentCommonList from the root view into its public fields, and
 * clears them again. The constructor looks up each view by id and casts it to the field type,
 * failing if one is missing. unbind nulls the fields and may run only once.
 */
package com.caltabex.leopard.ui.fragment.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltabex.leopard.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class FragmentCommonList_ViewBinding implements Unbinder {
  private FragmentCommonList target;

  @UiThread
  public FragmentCommonList_ViewBinding(FragmentCommonList target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mLlRefreshLoad = Utils.findRequiredViewAsType(source, R.id.ll_refresh_load, "field 'mLlRefreshLoad'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentCommonList target = this.target;
    // A second unbind throws, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mLlRefreshLoad = null;
  }
}
