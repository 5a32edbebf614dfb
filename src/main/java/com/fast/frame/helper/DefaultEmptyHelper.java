/*
 * Shows a loading, empty, error or content state over a container by adding one inflated status
 * layout to it. init must run first: it creates that view and finds its image, text and progress
 * children, which every other method then toggles. Empty and error share the same display, and
 * success hides the whole layout.
 */
package com.fast.frame.helper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fast.library.R;
import com.fast.library.tools.ViewTools;
import com.fast.library.utils.UIUtils;

public class DefaultEmptyHelper implements EmptyHelper {

    protected ImageView ivState;
    protected TextView tvState;
    protected ProgressBar avLoading;

    protected View mView;

    @Override
    public void init(ViewGroup viewGroup) {
        mView = UIUtils.inflate(R.layout.fast_frame_layout_error);
        tvState = ViewTools.find(mView, R.id.tv_error_state);
        ivState = ViewTools.find(mView, R.id.iv_error_state);
        avLoading = ViewTools.find(mView, R.id.cpv_loading);

        // The layout params are matched to the parent type so the status view fills the whole
        // container; a FrameLayout, for example, falls through to the generic MATCH_PARENT params.
        if (viewGroup instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mView.setLayoutParams(params);
        } else if (viewGroup instanceof LinearLayout) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mView.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mView.setLayoutParams(params);
        }

        // The view is added after the existing children, so in a LinearLayout it takes a slot
        // after them instead of covering them.
        viewGroup.addView(mView);
        // This hook runs once the view is attached and its fields are set, so an override can
        // restyle them; the default does nothing.
        onCustomUI();
    }

    @Override
    public void showEmpty(String text, View.OnClickListener listener) {
        ViewTools.VISIBLE(mView);
        ViewTools.GONE(avLoading);
        ViewTools.VISIBLE(ivState);
        ViewTools.VISIBLE(tvState);
        // tvState and ivState are dereferenced directly below, so this needs init to have run.
        ViewTools.setText(tvState, text);

        //重新加载
        tvState.setOnClickListener(listener);
        // The icon and the text retry through the same listener; a null listener removes the retry
        // action.
        ivState.setOnClickListener(listener);
    }

    @Override
    public void loading() {
        ViewTools.VISIBLE(mView);
        ViewTools.GONE(ivState);
        ViewTools.GONE(tvState);
        ViewTools.VISIBLE(avLoading);
    }

    @Override
    public void showError(String text, View.OnClickListener listener) {
        // Identical to showEmpty; only the caller's text and listener differ.
        ViewTools.VISIBLE(mView);
        ViewTools.GONE(avLoading);
        ViewTools.VISIBLE(ivState);
        ViewTools.VISIBLE(tvState);
        ViewTools.setText(tvState, text);

        //重新加载
        tvState.setOnClickListener(listener);
        ivState.setOnClickListener(listener);
    }

    @Override
    public void showSuccess() {
        // Only the outer view is hidden, and the children keep the state last set; the next show
        // call makes mView visible again.
        ViewTools.GONE(mView);
    }

    public void onCustomUI() {

    }
}
