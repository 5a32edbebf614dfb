/*
 * Draws a divider row: the item's left and right margins become horizontal padding on the root
 * frame, and the inner line view takes the item's height and colour.
 */
package com.caltabex.leopard.ui.providers;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

import com.caltabex.leopard.R;
import com.caltabex.leopard.ui.items.LineItem;
import com.fast.library.Adapter.multi.ItemViewProvider;
import com.fast.library.Adapter.multi.MultiItemViewHolder;

public class LineProvider extends ItemViewProvider<LineItem> {

    @Override
    protected void convert(@NonNull MultiItemViewHolder holder, @NonNull LineItem item, int position) {
        FrameLayout rootView = holder.getView(R.id.fl_root);
        rootView.setPadding(item.marginLeft, 0, item.marginRight, 0);
        View view = holder.getView(R.id.view_line);
        // The cast holds only while view_line sits directly inside a FrameLayout in item_line; the
        // params are written back with setLayoutParams so the new height is applied on the next
        // layout pass.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.height = item.height;
        view.setLayoutParams(params);
        view.setBackgroundColor(item.color);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_line;
    }
}
