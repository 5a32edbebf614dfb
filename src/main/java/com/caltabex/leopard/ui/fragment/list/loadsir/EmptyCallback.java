/*
 * Supplies the LoadSir state view shown when a list has no items. It reuses the HTTP error layout
 * and, once that view is inflated, overwrites its error text with the empty-list string.
 */
package com.caltabex.leopard.ui.fragment.list.loadsir;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.caltabex.leopard.R;
import com.fast.library.tools.ViewTools;
import com.kingja.loadsir.callback.Callback;

public class EmptyCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.load_sir_http_error;
    }

    @Override
    protected void onViewCreate(Context context, View view) {
        super.onViewCreate(context, view);
        TextView textView = view.findViewById(R.id.tv_error_state);
        ViewTools.setText(textView, R.string.str_empty_list);
    }
}
