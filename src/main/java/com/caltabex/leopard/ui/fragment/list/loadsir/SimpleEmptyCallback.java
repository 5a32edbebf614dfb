/*
 * Supplies the LoadSir empty-list state view on the simple error layout. After inflation it writes
 * the empty-list string into the layout's error TextView, so the state reads as empty rather than
 * failed.
 */
package com.caltabex.leopard.ui.fragment.list.loadsir;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.caltabex.leopard.R;
import com.fast.library.tools.ViewTools;
import com.kingja.loadsir.callback.Callback;

public class SimpleEmptyCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.load_sir_simple_error;
    }

    @Override
    protected void onViewCreate(Context context, View view) {
        super.onViewCreate(context, view);
        TextView textView = view.findViewById(R.id.tv_error_state);
        ViewTools.setText(textView, R.string.str_empty_list);
    }
}
