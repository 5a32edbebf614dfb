/*
 * Wraps one inflated view and looks up its children by id, caching each lookup in a SparseArray so
 * that repeated access skips findViewById. Every setter helper goes through getView, so they all
 * share that cache.
 */
package com.fast.frame.dialog;

import android.util.SparseArray;
import android.view.View;

import com.fast.library.tools.ViewTools;

public class ViewHolder {
    /**
     * Cache from view id to the child that was found; a null from findViewById is stored too, but
     * get then returns null again, so the lookup is retried next time.
     */
    private SparseArray<View> views;
    private View convertView;

    /**
     * Private, so create is the only way to build an instance.
     */
    private ViewHolder(View convertView) {
        this.convertView = convertView;
        views = new SparseArray<>();
    }

    public static ViewHolder create(View convertView) {
        return new ViewHolder(convertView);
    }

    /**
     * 获得 需要操作的 view
     *
     * @param viewId id
     * @param <T>    view
     * @return view
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }

        // Unchecked cast: the T the caller picks must match the real view type, or a
        // ClassCastException is thrown where the result is assigned.
        return (T) view;
    }

    /**
     * 获得加载的 view
     *
     * @return View
     */
    public View getConvertView() {
        return convertView;
    }


    /**
     * for TextView
     *
     * @param viewId id
     * @param text   text
     */
    public void setText(int viewId, String text) {
        ViewTools.setText(getView(viewId), text);
    }

    public void setText(int viewId, int resId) {
        ViewTools.setText(getView(viewId), resId);
    }

    public void setTextColor(int viewId, int textColor) {
        ViewTools.setTextColor(getView(viewId), textColor);
    }

    /**
     * for common
     */
    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        // An id that is not in the layout gives null here and a NullPointerException; the two
        // background setters below behave the same way.
        getView(viewId).setOnClickListener(listener);
    }

    public void setBackgroundResource(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
    }

    public void setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
    }

}
