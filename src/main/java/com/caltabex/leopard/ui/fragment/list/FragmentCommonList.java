/*
 * Base fragment for a refreshable, paged list: subclasses supply the item providers and the data
 * loading, and report results back through the IRefreshState callbacks implemented here. On first
 * becoming visible it puts a LoadSir page over the refresh layout for full-screen loading, empty
 * and error states, and builds a LoadMoreHelper around the recycler view. Unless autoLoad returns
 * false, it then calls onLoadData. First-page results switch between those full-screen states, the
 * pull-refresh spinner and a toast, depending on whether the adapter already holds items; later
 * pages go to the LoadMoreHelper footer.
 */
package com.caltabex.leopard.ui.fragment.list;

import android.support.annotation.ColorRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.caltabex.leopard.R;
import com.caltabex.leopard.ui.fragment.FragmentCommon;
import com.caltabex.leopard.ui.fragment.list.loadsir.EmptyCallback;
import com.caltabex.leopard.ui.fragment.list.loadsir.LoadingCallback;
import com.caltabex.leopard.ui.fragment.list.loadsir.NetErrorCallback;
import com.fast.library.Adapter.multi.MultiTypeAdapter;
import com.fast.library.ui.ToastUtils;
import com.fast.library.utils.ToolUtils;
import com.fast.library.utils.UIUtils;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public abstract class FragmentCommonList extends FragmentCommon implements IRefreshState {
    @BindView(R.id.recycler_view)
    public SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    public SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.ll_refresh_load)
    public LinearLayout mLlRefreshLoad;
    protected LoadMoreHelper mLoadMoreHelper;
    private LoadSir.Builder mLoadBuilder;
    private LoadService mLoadService;

    protected boolean enablePullRefresh() {
        return true;
    }

    protected boolean enableLoadMore() {
        return true;
    }

    @Override
    protected int getRootViewResID() {
        return R.layout.layout_refresh_load_list;
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // All setup happens here, so mLoadService and mLoadMoreHelper stay null until the fragment
        // is first shown. getAdapter, loading and loadMoreSuccess dereference mLoadMoreHelper and
        // need this to have run.
        mLoadBuilder = new LoadSir.Builder();
        mLoadBuilder.addCallback(new LoadingCallback())
                .addCallback(new EmptyCallback())
                .addCallback(new NetErrorCallback());
        // Called before build so subclasses can add their own callbacks to the three defaults.
        initLoadSir(mLoadBuilder);
        LoadSir mLoadSir = mLoadBuilder.build();
        // Wraps the refresh layout so full-screen states cover the list; a reload from such a
        // state runs onLoadData again.
        mLoadService = mLoadSir.register(mRefreshLayout, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                onLoadData();
            }
        });
        mLoadMoreHelper = new LoadMoreHelper(activity(), mRecyclerView);
        // Runs before init so the subclass registers its item providers before the adapter is
        // attached to the recycler view.
        initAdapter(mLoadMoreHelper.getAdapter());
        mLoadMoreHelper
                .addItemDecoration(addItemDecoration())
                .setLayoutManager(getLayoutManager())
                .setLoadMoreListener(enableLoadMore() ? new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onLoadMoreData();
                    }
                } : null)
                .init();
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);//解决刷新闪烁问题
        initRefreshLayout();
        mRefreshLayout.setEnabled(enablePullRefresh());//是否开启下拉刷新
        // A value of 0 means no color resource was chosen, leaving the layout's own background.
        if (setBackgroudColor() != 0) {
            //设置背景色
            mLlRefreshLoad.setBackgroundColor(UIUtils.getColor(setBackgroudColor()));
        }
        if (autoLoad())//自动加载
            onLoadData();
    }

    //隐藏titlebar
    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    //隐藏titlebar上的返回键
    @Override
    public boolean isShowTitleBarBack() {
        return false;
    }

    public boolean autoLoad() {
        return true;
    }

    @ColorRes
    public int setBackgroudColor() {
        return 0;
    }

    protected RecyclerView.ItemDecoration addItemDecoration() {
        return null;
    }

    /**
     * 初始化adapter数据
     */
    protected abstract void initAdapter(MultiTypeAdapter adapter);

    /**
     * 初始化LoadSir
     */
    protected void initLoadSir(LoadSir.Builder loadBuilder) {

    }

    /**
     * 初始化RefreshLayout
     */
    public void initRefreshLayout() {
        mRefreshLayout.setColorSchemeColors(UIUtils.getColor(R.color.app));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                FragmentCommonList.this.onLoadData();
            }
        });
    }

    public MultiTypeAdapter getAdapter() {
        return mLoadMoreHelper.getAdapter();
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(activity());
    }

    /**
     * 加载数据
     */
    @Override
    public void loading() {
        // Acts only while the activity check passes. An empty adapter gets the full-screen
        // LoadingCallback, unless setLoadingCallback returns true to say the subclass showed its
        // own. A list that already has items shows the pull-refresh spinner instead, so the old
        // items stay visible.
        if (ToolUtils.isNotFinish(activity())) {
            MultiTypeAdapter adapter = getAdapter();
            if (adapter.isEmpty()) {
                if (mLoadService != null && !setLoadingCallback(mLoadService)) {
                    mLoadService.showCallback(LoadingCallback.class);
                }
            } else {
                if (mRefreshLayout != null)
                    mRefreshLayout.setRefreshing(true);
            }
        }
    }

    /**
     * 首次数据请求回调
     *
     * @param hasMore
     */
    @Override
    public void firstLoadSuccess(boolean hasMore) {
        if (ToolUtils.isNotFinish(activity())) {
            if (mLoadService != null)
                mLoadService.showSuccess();
            if (mRefreshLayout != null)
                mRefreshLayout.setRefreshing(false);
            // Passes hasMore on so the footer shows either the next-page state or the end-of-list
            // state.
            if (mRecyclerView != null)
                loadMoreSuccess(hasMore);
        }
    }

    /**
     * 首次数据为空时回调
     */
    @Override
    public void firstLoadEmpty() {
        if (ToolUtils.isNotFinish(activity())) {
            // The subclass hook returns true when it has displayed its own empty view, which skips
            // the default one.
            if (mLoadService != null && !setEmptyCallback(mLoadService)) {
                mLoadService.showCallback(EmptyCallback.class);
            }
            if (mRefreshLayout != null)
                mRefreshLayout.setRefreshing(false);
            // Ends load-more with dataEmpty true and hasMore false, telling the recycler view
            // there is no next page.
            if (mRecyclerView != null)
                mRecyclerView.loadMoreFinish(true, false);
        }
    }

    protected boolean setEmptyCallback(LoadService mLoadService) {
        return false;
    }

    /**
     * 首次数据请求失败时回调
     *
     * @param errorMessage
     */
    @Override
    public void firstLoadError(String errorMessage) {
        if (ToolUtils.isNotFinish(activity())) {
            MultiTypeAdapter adapter = getAdapter();
            // An empty adapter means there is nothing to keep on screen, so the full-screen error
            // is used unless setErrorCallback returns true.
            if (adapter.isEmpty()) {
                if (mLoadService != null && !setErrorCallback(mLoadService, errorMessage))
                    NetErrorCallback.showCallBack(mLoadService, errorMessage);
            } else//如果是刷新,弹出错误提示
                ToastUtils.get().shortToast(errorMessage);
            if (mRefreshLayout != null)
                mRefreshLayout.setRefreshing(false);
            if (mRecyclerView != null)
                mRecyclerView.loadMoreFinish(true, false);
        }
    }

    /**
     * 如果需要自定义错误布局，添加setErrorCallback方法
     *
     * @param loadService LoadService
     * @param message 错误信息
     * @return true：生成自定义错误布局 false：使用默认错误样式布局
     */
    protected boolean setErrorCallback(LoadService loadService, String message) {
        return false;
    }

    @Override
    public void loadMoreSuccess(boolean hasMore) {
        // Later pages only touch the footer; the full-screen state is left as it is.
        mLoadMoreHelper.loadMoreSuccess(hasMore);
    }

    @Override
    public void loadMoreError(String errorMessage) {
        mLoadMoreHelper.loadMoreError(errorMessage);
    }

    protected Class<? extends Callback> setLoadingCallback() {
        return null;
    }

    /**
     * Return true after showing a custom loading view on the given service, to suppress the
     * default LoadingCallback.
     */
    protected boolean setLoadingCallback(LoadService mLoadService) {
        return false;
    }
}
