/*
 * RecyclerView holder whose getView finds a child view by id on first use and keeps it in a
 * SparseArray for later calls on the same row. All the setter helpers go through getView.
 */
package com.fast.library.Adapter.multi;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder that finds child views by id once and caches them.
 */
public class MultiItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Maps view id to the found child; only successful lookups are stored.
     */
    private final SparseArray<View> mViews = new SparseArray<>();

    public MultiItemViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Returns null when the row has no view with this id.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            // A missing id is not cached, so later calls look it up again.
            if (view != null) {
                mViews.put(id, view);
            }
        }
        // The cast is unchecked: a caller asking for the wrong view type gets a ClassCastException
        // where the result is assigned.
        return (T) view;
    }

    public TextView getTextView(int id) {
        return getView(id);
    }

    public ImageView getImageView(int id) {
        return getView(id);
    }

    /**
     * This and the helpers below need the id to exist in the row, since getView returns null
     * otherwise.
     */
    public void setText(int id, String text) {
        TextView textView = getView(id);
        textView.setText(text);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
    }

    /**
     * Sets the same listener on each id in turn.
     */
    public void setMoreOnClickListener(View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            setOnClickListener(id, listener);
        }
    }

    public void setVisible(int id) {
        getView(id).setVisibility(View.VISIBLE);
    }

    public void setGone(int id) {
        getView(id).setVisibility(View.GONE);
    }
}
