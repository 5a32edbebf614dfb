/*
 * Binds FragmentPhotoView's image view from the root view and clears it on unbind.
 */
package com.caltabex.leopard.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.library.PhotoView;
import com.caltabex.leopard.R;

public class FragmentPhotoView_ViewBinding implements Unbinder {
  private FragmentPhotoView target;

  @UiThread
  public FragmentPhotoView_ViewBinding(FragmentPhotoView target, View source) {
    this.target = target;

    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", PhotoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentPhotoView target = this.target;
    // Calling unbind a second time throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
  }
}
