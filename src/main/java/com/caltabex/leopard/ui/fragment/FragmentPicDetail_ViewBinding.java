/*
 * Connects FragmentPicDetail to its layout: the tv_evaluate view gets a click listener that calls
 * showEvaluatePop, and unbind removes that listener and drops the references.
 * DebouncingOnClickListener ignores a click that follows too quickly, so a double tap opens one
 * sheet.
 */
package com.caltabex.leopard.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltabex.leopard.R;
import com.caltabex.leopard.ui.fragment.list.FragmentCommonList_ViewBinding;

public class FragmentPicDetail_ViewBinding extends FragmentCommonList_ViewBinding {
    private FragmentPicDetail target;

    private View tvEvaluateView;

    @UiThread
    public FragmentPicDetail_ViewBinding(final FragmentPicDetail target, View source) {
        super(target, source);

        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_evaluate, "method 'showEvaluatePop'");
        tvEvaluateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showEvaluatePop();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, because the first one cleared target.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        tvEvaluateView.setOnClickListener(null);
        tvEvaluateView = null;

        // The parent bindings are cleared last, after this class's own view.
        super.unbind();
    }
}
