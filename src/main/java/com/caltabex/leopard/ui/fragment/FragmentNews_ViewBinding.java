/*
 * Binds FragmentNews's pinned tab bar and its two tab labels from the root view, on top of the
 * parent list bindings, and clears them again on unbind.
 */
package com.caltabex.leopard.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.caltabex.leopard.R;
import com.caltabex.leopard.ui.fragment.list.FragmentCommonList_ViewBinding;

public class FragmentNews_ViewBinding extends FragmentCommonList_ViewBinding {
  private FragmentNews target;

  @UiThread
  public FragmentNews_ViewBinding(FragmentNews target, View source) {
    super(target, source);

    this.target = target;

    target.info_news_tab = Utils.findRequiredView(source, R.id.info_news_tab, "field 'info_news_tab'");
    target.info_tab_message = Utils.findRequiredViewAsType(source, R.id.info_tab_message, "field 'info_tab_message'", TextView.class);
    target.info_tab_near = Utils.findRequiredViewAsType(source, R.id.info_tab_near, "field 'info_tab_near'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentNews target = this.target;
    // A second unbind throws, since target becomes null on the first call; this class's fields are
    // nulled before the parent's bindings are released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.info_news_tab = null;
    target.info_tab_message = null;
    target.info_tab_near = null;

    super.unbind();
  }
}
