/*
 * Connects FragmentPics to its layout. It looks up the year and quarter labels, the two filter
 * buttons and the list container, writes them into the fragment's fields, and gives each button a
 * click listener that calls showYearPop or showQuarterPop. unbind reverses this, nulling the
 * fields and removing both listeners before the parent bindings are cleared. The fragment reads
 * these fields in onFirstUserVisible and changeUI.
 */
package com.caltabex.leopard.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.caltabex.leopard.R;
import com.caltabex.leopard.ui.fragment.list.FragmentCommonList_ViewBinding;

public class FragmentPics_ViewBinding extends FragmentCommonList_ViewBinding {
    private FragmentPics target;

    private View llYearView;
    private View llQuarterView;

    @UiThread
    @SuppressWarnings("unchecked")
    public FragmentPics_ViewBinding(final FragmentPics target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.tv_year = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tv_year'", TextView.class);
        // This view is both bound to a field and made clickable, so it is also kept in llYearView
        // for unbind.
        view = Utils.findRequiredView(source, R.id.ll_year, "field 'll_year' and method 'showYearPop'");
        target.ll_year = Utils.castView(view, R.id.ll_year, "field 'll_year'", LinearLayout.class);
        llYearView = view;
        // Debouncing drops a quick second click, so one tap does not send two year requests before
        // the popup exists.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showYearPop();
            }
        });

        target.tv_quarter = Utils.findRequiredViewAsType(source, R.id.tv_quarter, "field 'tv_quarter'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_quarter, "field 'll_quarter' and method 'showQuarterPop'");
        target.ll_quarter = Utils.castView(view, R.id.ll_quarter, "field 'll_quarter'", LinearLayout.class);
        llQuarterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showQuarterPop();
            }
        });

        target.ll_refresh_load = Utils.findRequiredViewAsType(source, R.id.ll_refresh_load, "field 'll_refresh_load'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        FragmentPics target = this.target;
        // Copied to a local first so the fragment's fields can still be cleared after this.target
        // is nulled; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_year = null;
        target.ll_year = null;
        target.tv_quarter = null;
        target.ll_quarter = null;
        target.ll_refresh_load = null;

        // Both clickable views lose their listeners before the references to them are dropped.
        llYearView.setOnClickListener(null);
        llYearView = null;
        llQuarterView.setOnClickListener(null);
        llQuarterView = null;

        super.unbind();
    }
}
