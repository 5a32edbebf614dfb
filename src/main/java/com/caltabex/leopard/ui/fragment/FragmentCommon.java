/*
 * Base for fragments with a custom toolbar. It looks up the title bar views and lets subclasses
 * fill the right-side image and text. It styles the bar dark or light and adds a back arrow that
 * finishes the screen.
 */
package com.caltabex.leopard.ui.fragment;

import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltabex.common.ui.fragment.FragmentBind;
import com.caltabex.leopard.R;
import com.fast.library.utils.UIUtils;

public abstract class FragmentCommon extends FragmentBind {

  private Toolbar mToolbar;
  protected TextView mCenterTitle;

  @Override public void onCustomTitleBar(View rootView) {
    super.onCustomTitleBar(rootView);
    setRightImage(rootView.findViewById(R.id.iv_right_img));
    TextView rightText = rootView.findViewById(R.id.tv_right_text);
    // White is set before setRightText runs, so a subclass can still change the color.
    rightText.setTextColor(Color.WHITE);
    setRightText(rightText);

    mToolbar = rootView.findViewById(R.id.toolbar_custom);
    mCenterTitle = rootView.findViewById(R.id.tv_custom_title);
    if (isDarkTitleBar()) {
      mCenterTitle.setTextColor(UIUtils.getColor(R.color.white));
      mToolbar.setBackgroundResource(R.drawable.title_background);
    } else {
      mToolbar.setBackgroundColor(Color.WHITE);
      mCenterTitle.setTextColor(Color.parseColor("#333333"));
    }
    if (isShowTitleBarBack()) {
      // The icon follows the same dark or light choice as the background.
      mToolbar.setNavigationIcon(
        isDarkTitleBar() ? R.drawable.abc_vector_test : R.drawable.abc_ic_ab_back_material);
      mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          finish();
        }
      });
    }
  }

  /**
   * These are empty hooks, and subclasses override only the ones they need; FragmentAddSuggest,
   * for example, fills the right text.
   */
  protected void setRightImage(ImageView iv_right_img) {

  }

  protected void setRightText(TextView rightText) {

  }
}
