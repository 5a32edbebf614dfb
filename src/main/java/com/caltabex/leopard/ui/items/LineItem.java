/*
 * Describes a divider or spacer row for a multi-type list. The factory methods take height and
 * side margins in dp and convert them to pixels, and they resolve a colour resource to a colour
 * value. The public fields then hold ready-to-use pixel and colour values for whoever renders the
 * row.
 */
package com.caltabex.leopard.ui.items;

import android.graphics.Color;
import android.support.annotation.ColorRes;

import com.caltabex.leopard.R;
import com.fast.library.Adapter.multi.Item;
import com.fast.library.utils.UIUtils;

public class LineItem implements Item {

    /**
     * Pixel values once built by create; a LineItem made with new keeps the zero defaults and
     * gray.
     */
    public int height=0;
    public int color = Color.GRAY;
    public int marginLeft=0;
    public int marginRight=0;

    /**
     * A transparent spacer of the given dp height, with no side margins.
     */
    public static LineItem create(double height) {
        return create(height, R.color.transparent);
    }

    public static LineItem create(double height, @ColorRes int colorResId) {
       return create(height,colorResId,0,0);
    }

    /**
     * All three shorter forms end here, so every created item has its sizes converted to pixels
     * and its colour resolved from a resource id.
     */
    public static LineItem create(double height, @ColorRes int colorResId,double marginLeft,double marginRight) {
        LineItem lineItem = new LineItem();
        lineItem.height = UIUtils.dip2px(height);
        lineItem.color = UIUtils.getColor(colorResId);
        lineItem.marginLeft= UIUtils.dip2px(marginLeft);
        lineItem.marginRight= UIUtils.dip2px(marginRight);
        return lineItem;
    }


}
