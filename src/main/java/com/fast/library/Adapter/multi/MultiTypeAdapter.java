/*
 * Drives a RecyclerView over a list of Item objects, drawing each row with the ItemViewProvider
 * registered for the item's exact class or, when that provider is multi-type, with the
 * MultiItemView it links the item to. getItemViewType resolves the drawer and gives it a view type
 * the first time it appears. onCreateViewHolder inflates that drawer's layout and wires row clicks
 * to its listener, and onBindViewHolder hands the row to the same drawer's convert. Providers must
 * be registered before rows are laid out, because an item with no provider throws.
 */
package com.fast.library.Adapter.multi;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows a list of items, each drawn by the provider registered for its class. A multi-type
 * provider's item is drawn by the MultiItemView it links to.
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<MultiItemViewHolder> {

    private final ArrayList<Item> mItems;
    /**
     * Keyed by exact class: lookup uses item.getClass(), so a subclass of a registered item class
     * needs its own registration.
     */
    private final HashMap<Class<?>, ItemViewProvider> mProviders = new HashMap<>();
    // View type = index of the provider (or linked MultiItemView) that draws the row.
    private final ArrayList<ItemViewProvider> mViewTypes = new ArrayList<>();

    public MultiTypeAdapter(List<? extends Item> items) {
        // Copies the caller's list, so later changes to that list do not reach the adapter.
        mItems = new ArrayList<>(items);
    }

    /**
     * A later registration for the same class replaces the earlier one.
     */
    public void register(Class<? extends Item> clazz, ItemViewProvider provider) {
        mProviders.put(clazz, provider);
        provider.setAdapter(this);
    }

    public ItemViewProvider getProviderByClass(Class<?> itemClass) {
        return mProviders.get(itemClass);
    }

    public List<Item> getData() {
        // Returns the adapter's own list; changing it without a notify call leaves the
        // RecyclerView out of sync.
        return mItems;
    }

    public boolean isEmpty() {
        return mItems.isEmpty();
    }

    public void refresh(List<? extends Item> list) {
        mItems.clear();
        mItems.addAll(list);
        notifyDataSetChanged();
    }

    public void addAll(List<? extends Item> list) {
        int start = mItems.size();
        mItems.addAll(list);
        // The new rows start at the old size; for example, with 3 rows and 2 added, positions 3
        // and 4 are reported as inserted.
        notifyItemRangeInserted(start, list.size());
    }

    public void add(int position, Item item) {
        mItems.add(position, item);
        notifyItemInserted(position);
    }

    public void changed(int position, Item item) {
        mItems.set(position, item);
        notifyItemChanged(position);
    }

    private ItemViewProvider viewProviderOf(Item item) {
        ItemViewProvider provider = mProviders.get(item.getClass());
        if (provider == null) {
            throw new IllegalStateException("No provider registered for " + item.getClass().getName());
        }
        // A multi-type provider is replaced here by the view it links to, so each linked
        // MultiItemView gets its own view type and layout.
        return provider.isMultiType() ? provider.getMultiItemView(item) : provider;
    }

    @Override
    public int getItemViewType(int position) {
        ItemViewProvider provider = viewProviderOf(mItems.get(position));
        // Types are given in order of first appearance and never removed, so they stay stable. For
        // example, rows drawn by P, Q, P get types 0, 1, 0.
        int type = mViewTypes.indexOf(provider);
        if (type < 0) {
            mViewTypes.add(provider);
            type = mViewTypes.size() - 1;
        }
        return type;
    }

    @NonNull
    @Override
    public MultiItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is an index into mViewTypes, which getItemViewType filled before the
        // RecyclerView asked for a holder of that type.
        final ItemViewProvider provider = mViewTypes.get(viewType);
        View view = LayoutInflater.from(parent.getContext()).inflate(provider.getItemLayoutId(), parent, false);
        final MultiItemViewHolder holder = new MultiItemViewHolder(view);
        // Dispatches the provider's click listener for plain RecyclerViews. A SwipeMenuRecyclerView
        // with an item click listener replaces this one and dispatches itself (LoadMoreHelper).
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onClick(View v) {
                // The position is read at click time rather than bind time, so rows inserted or
                // removed since binding do not shift it. It is NO_POSITION while the row is being
                // removed.
                int position = holder.getAdapterPosition();
                // The listener is the one on the drawer resolved for this row, which for
                // multi-type items is the linked view rather than the registering provider.
                if (position != RecyclerView.NO_POSITION && provider.mItemClickListener != null) {
                    provider.mItemClickListener.onItemClick(position, mItems.get(position));
                }
            }
        });
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull MultiItemViewHolder holder, int position) {
        // Picks the drawer from the holder's view type instead of resolving the item again.
        mViewTypes.get(holder.getItemViewType()).convert(holder, mItems.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
