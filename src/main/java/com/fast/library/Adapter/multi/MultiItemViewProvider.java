package com.fast.library.Adapter.multi;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Provider for one item class that shows each item with the MultiItemView whose class
 * withLinker returns.
 */
public abstract class MultiItemViewProvider<T> extends ItemViewProvider<T> {

    private final ArrayList<MultiItemView> mViews = new ArrayList<>();

    protected abstract Class withLinker(T item);

    public MultiItemViewProvider<T> register(MultiItemView... views) {
        mViews.addAll(Arrays.asList(views));
        return this;
    }

    @Override
    public boolean isMultiType() {
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public MultiItemView getMultiItemView(Item item) {
        Class clazz = withLinker((T) item);
        for (MultiItemView view : mViews) {
            if (view.getClass() == clazz) {
                return view;
            }
        }
        throw new IllegalStateException("No MultiItemView registered for " + clazz);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void convert(@NonNull MultiItemViewHolder holder, @NonNull T item, int position) {
        getMultiItemView((Item) item).convert(holder, item, position);
    }

    /**
     * The layout depends on the item, so MultiTypeAdapter takes it from the linked view.
     */
    @Override
    protected int getItemLayoutId() {
        throw new UnsupportedOperationException("layout comes from the linked MultiItemView");
    }
}
