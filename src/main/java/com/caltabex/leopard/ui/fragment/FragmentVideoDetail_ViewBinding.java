/*
 * Holds the target fragment from construction until unbind, filling its videoView from the source
 * view and clearing it again.
 */
package com.caltabex.leopard.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltabex.leopard.R;

/**
 * Binds the VideoView. A missing view or a wrong view type fails at bind time.
 */
public class FragmentVideoDetail_ViewBinding implements Unbinder {
  private FragmentVideoDetail target;

  @UiThread
  public FragmentVideoDetail_ViewBinding(FragmentVideoDetail target, View source) {
    this.target = target;

    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentVideoDetail target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding no longer holds the fragment.
    this.target = null;

    target.videoView = null;
  }
}
