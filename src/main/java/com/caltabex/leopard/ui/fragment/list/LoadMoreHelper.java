/*
 * Sets up a SwipeMenuRecyclerView with a multi-type adapter, an optional item decoration, a layout
 * manager and, when a load-more listener is given, a DefineLoadView footer for paging. The
 * configuration methods only store values and return this; nothing reaches the recycler view until
 * init, so they must be called first. Item clicks and long clicks are routed to the provider
 * registered for the clicked item's class. After init, loadMoreSuccess and loadMoreError turn page
 * results into footer states.
 */
package com.caltabex.leopard.ui.fragment.list;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caltabex.leopard.R;
import com.caltabex.leopard.ui.items.LineItem;
import com.caltabex.leopard.ui.providers.LineProvider;
import com.fast.library.Adapter.multi.Item;
import com.fast.library.Adapter.multi.ItemViewProvider;
import com.fast.library.Adapter.multi.Items;
import com.fast.library.Adapter.multi.MultiItemView;
import com.fast.library.Adapter.multi.MultiTypeAdapter;
import com.fast.library.utils.ToolUtils;
import com.fast.library.utils.UIUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeItemLongClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class LoadMoreHelper {
    private Activity mActivity;
    private SwipeMenuRecyclerView rvItems;
    private RecyclerView.LayoutManager mLayoutManager;
    private MultiTypeAdapter mAdapter;
    private View.OnClickListener mLoadMoreListener;
    private DefineLoadView mLoadView;
    private RecyclerView.ItemDecoration mItemDecoration;

    public LoadMoreHelper(Activity activity, SwipeMenuRecyclerView recyclerView) {
        // Fails early, since every later step writes to the recycler view.
        if (recyclerView == null)
            throw new RuntimeException("rvItems is null!!!");
        mActivity = activity;
        mAdapter = new MultiTypeAdapter(new Items());
        // LineItem is registered by default, so every list built here can show LineItem rows
        // without further registration.
        mAdapter.register(LineItem.class, new LineProvider());
        rvItems = recyclerView;
        fixItemClick();
    }

    //将列表项点击分发给对应provider的监听器
    private void fixItemClick() {
        rvItems.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is used directly as the index into the adapter data. A single-type
                // provider holds one click listener, while a multi-type provider resolves the
                // per-item MultiItemView and uses its listener. A click on an item with no
                // provider or no listener does nothing.
                Item item = mAdapter.getData().get(position);
                ItemViewProvider itemViewProvider = mAdapter.getProviderByClass(item.getClass());
                if (itemViewProvider != null) {
                    if (!itemViewProvider.isMultiType()) {
                        if (itemViewProvider.mItemClickListener != null) {
                            itemViewProvider.mItemClickListener.onItemClick(position, item);
                        }
                    } else {
                        MultiItemView multiItemView = itemViewProvider.getMultiItemView(item);
                        if (multiItemView.getOnItemClickListener() != null) {
                            multiItemView.getOnItemClickListener().onItemClick(position, item);
                        }
                    }
                }
            }
        });
        // Long presses go to the long-click listeners, the same way.
        rvItems.setSwipeItemLongClickListener(new SwipeItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                Item item = mAdapter.getData().get(position);
                ItemViewProvider itemViewProvider = mAdapter.getProviderByClass(item.getClass());
                if (itemViewProvider != null) {
                    if (!itemViewProvider.isMultiType()) {
                        if (itemViewProvider.mItemLongClickListener != null) {
                            itemViewProvider.mItemLongClickListener.onItemLongClick(position, item);
                        }
                    } else {
                        MultiItemView multiItemView = itemViewProvider.getMultiItemView(item);
                        if (multiItemView.getOnItemLongClickListener() != null) {
                            multiItemView.getOnItemLongClickListener().onItemLongClick(position, item);
                        }
                    }
                }
            }
        });
    }

    /**
     * Chainable; registers on the same adapter the fragment exposes through getAdapter.
     */
    public LoadMoreHelper register(@NonNull Class<? extends Item> clazz, @NonNull ItemViewProvider viewProvider) {
        mAdapter.register(clazz, viewProvider);
        return this;
    }

    public LoadMoreHelper setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    public LoadMoreHelper addItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
        mItemDecoration = itemDecoration;
        return this;
    }

    public MultiTypeAdapter getAdapter() {
        return mAdapter;
    }

    public LoadMoreHelper setLoadMoreListener(View.OnClickListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    public void init() {
        // Without a listener no footer is built, so mLoadView stays null and loadMoreSuccess does
        // nothing.
        if (mLoadMoreListener != null) {
            mLoadView = new DefineLoadView(rvItems.getContext());
            // Replaces DefineLoadView's own click listener. A tap switches the footer to its
            // loading state and requests the next page, but only while hasMore is still true, so
            // taps after the last page are ignored.
            mLoadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLoadView.hasMore()) {
                        mLoadView.onLoading();
                        mLoadMoreListener.onClick(v);
                    }
                }
            });
            rvItems.addFooterView(mLoadView);
            rvItems.setLoadMoreView(mLoadView);
            // The recycler view's own load-more trigger calls the same listener, passing the
            // footer as the view.
            rvItems.setLoadMoreListener(new SwipeMenuRecyclerView.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    mLoadMoreListener.onClick(mLoadView);
                }
            });
        }
        if (mItemDecoration != null) {
            // Removing first keeps a repeated init from adding the same decoration twice.
            rvItems.removeItemDecoration(mItemDecoration);
            rvItems.addItemDecoration(mItemDecoration);
        }
        //设置列表样式
        if (mLayoutManager == null)
            mLayoutManager = new LinearLayoutManager(mActivity);
        rvItems.setLayoutManager(mLayoutManager);
        // The adapter is attached last, after the footer, decoration and layout manager are in
        // place.
        rvItems.setAdapter(mAdapter);
    }

    /**
     * 上拉加载回调
     */
    public void loadMoreSuccess(boolean hasMore) {
        // With more data, the recycler view is told the page finished and that more exists. At the
        // end, the footer's hasMore flag is cleared first so later taps are ignored, and the end
        // is reported through loadMoreError with code 0 and the finished text.
        if (ToolUtils.isNotFinish(mActivity)) {
            if (rvItems != null && mLoadView != null) {
                if (hasMore) {
                    rvItems.loadMoreFinish(false, true);
                } else {
                    mLoadView.setHasMore(false);
                    rvItems.loadMoreError(0, UIUtils.getString(R.string.str_load_more_finish));
                }
            }
        }
    }

    public void loadMoreError(String errorMessage) {
        if (ToolUtils.isNotFinish(mActivity)) {
            if (rvItems != null) {
                // Reports with error code 0 and the str_load_more_error text. The footer's hasMore
                // flag is left unchanged, so while it is true a tap requests the page again.
                rvItems.loadMoreError(0, UIUtils.getString(R.string.str_load_more_error));
            }
        }
    }
}
