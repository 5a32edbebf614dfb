package com.fast.library.Adapter.multi;

/**
 * One of the layouts a MultiItemViewProvider chooses between; it keeps its own click listeners.
 */
public abstract class MultiItemView<T> extends ItemViewProvider<T> {

    public OnItemClickListener<? super T> getOnItemClickListener() {
        return mItemClickListener;
    }

    public OnItemLongClickListener<? super T> getOnItemLongClickListener() {
        return mItemLongClickListener;
    }
}
