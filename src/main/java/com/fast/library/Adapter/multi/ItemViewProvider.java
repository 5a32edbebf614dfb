package com.fast.library.Adapter.multi;

import android.support.annotation.NonNull;

/**
 * Binds one item class to a row layout. Register it with MultiTypeAdapter.register.
 */
public abstract class ItemViewProvider<T> {

    public OnItemClickListener<? super T> mItemClickListener;
    public OnItemLongClickListener<? super T> mItemLongClickListener;
    private MultiTypeAdapter mAdapter;

    protected abstract void convert(@NonNull MultiItemViewHolder holder, @NonNull T item, int position);

    protected abstract int getItemLayoutId();

    public void setOnItemClickListener(OnItemClickListener<? super T> listener) {
        mItemClickListener = listener;
    }

    /**
     * True when the provider picks one of several MultiItemViews per item.
     */
    public boolean isMultiType() {
        return false;
    }

    /**
     * The view used for the item; only multi-type providers have one.
     */
    public MultiItemView getMultiItemView(Item item) {
        return null;
    }

    /**
     * The adapter this provider was last registered with, or null before registration.
     */
    public MultiTypeAdapter getAdapter() {
        return mAdapter;
    }

    void setAdapter(MultiTypeAdapter adapter) {
        mAdapter = adapter;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item);
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(int position, T item);
    }
}
