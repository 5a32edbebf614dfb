/*
 * Supplies the LoadSir loading state view. It inflates the loading layout and, once the view
 * exists, tints its progress bar with the R.color.app colour so the spinner follows that resource.
 */
package com.caltabex.leopard.ui.fragment.list.loadsir;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.caltabex.leopard.R;
import com.fast.library.utils.UIUtils;
import com.kingja.loadsir.callback.Callback;

public class LoadingCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.load_sir_loading;
    }

    @Override
    protected void onViewCreate(Context context, View view) {
        super.onViewCreate(context, view);
        ProgressBar progressBar = view.findViewById(R.id.cpv_loading);
        UIUtils.setProgressBarColor(progressBar, R.color.app);
    }
}
