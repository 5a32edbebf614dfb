/*
 * A footer for a SwipeMenuRecyclerView that shows the load-more state: a spinner with a loading
 * text, a tap-to-load prompt, a message text, or nothing. The recycler view drives it through the
 * LoadMoreView callbacks. LoadMoreHelper sets and reads the hasMore flag to decide whether a tap
 * starts another page load. It starts hidden and collapses to zero height once no more data is
 * expected.
 */
package com.caltabex.leopard.ui.fragment.list;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltabex.leopard.R;
import com.yanzhenjie.loading.LoadingView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class DefineLoadView extends LinearLayout implements View.OnClickListener, SwipeMenuRecyclerView.LoadMoreView {
    private TextView mTvMessage;
    private LoadingView mLoadingView;
    private SwipeMenuRecyclerView.LoadMoreListener mLoadMoreListener;
    /**
     * Defaults to true and is set by setHasMore and onLoadFinish. It is read through hasMore(),
     * which LoadMoreHelper checks before starting a load on tap.
     */
    private boolean hasMore = true;

    public DefineLoadView(Context context) {
        super(context);
        init(context);
    }

    public DefineLoadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DefineLoadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Converts 40dp to pixels, rounding to nearest: at density 2.75 this is 110 + 0.5 = 110.5,
     * truncated to 110.
     */
    private int getMinHeight() {
        return (int) (40 * getResources().getDisplayMetrics().density + 0.5);
    }

    private void init(Context context) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        // Stays hidden until a load-more callback shows it, so an empty list shows no footer.
        setVisibility(GONE);
        setMinimumHeight((int) (40 * getResources().getDisplayMetrics().density + 0.5));
        inflate(context, R.layout.layout_define_loadmore, this);

        mLoadingView = findViewById(R.id.loading_view);
        mTvMessage = findViewById(R.id.tv_message);
        int color1 = ContextCompat.getColor(getContext(), R.color.app);
        int color2 = ContextCompat.getColor(getContext(), R.color.app);
        int color3 = ContextCompat.getColor(getContext(), R.color.app);
        mLoadingView.setCircleColors(color1, color2, color3);
        // LoadMoreHelper.init replaces this listener with its own, so onClick below only runs for
        // footers not set up there.
        setOnClickListener(this);
    }

    @Override
    public void onLoading() {
        setVisibility(VISIBLE);
        mLoadingView.setVisibility(VISIBLE);
        mTvMessage.setVisibility(VISIBLE);
        mTvMessage.setText(R.string.str_loading_more);
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public void onLoadFinish(boolean dataEmpty, boolean hasMore) {
        this.hasMore = hasMore;
        // With no more data the footer is hidden and its height forced to 0, so it takes no space
        // at the end of the list.
        if (!hasMore) {
            setVisibility(GONE);
            setMinimumHeight(0);
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = 0;
            setLayoutParams(params);
            return;
        }
        setVisibility(VISIBLE);
        setMinimumHeight(getMinHeight());
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = getMinHeight();
        setLayoutParams(params);
    }

    @Override
    public void onWaitToLoadMore(SwipeMenuRecyclerView.LoadMoreListener loadMoreListener) {
        // Keeps the listener so that a tap on the footer can call it through onClick.
        this.mLoadMoreListener = loadMoreListener;
        setVisibility(VISIBLE);
        mLoadingView.setVisibility(GONE);
        mTvMessage.setVisibility(VISIBLE);
        mTvMessage.setText(R.string.str_click_loading_more);
    }

    @Override
    public void onLoadError(int errorCode, String errorMessage) {
        setVisibility(VISIBLE);
        mLoadingView.setVisibility(GONE);
        mTvMessage.setVisibility(VISIBLE);
        mTvMessage.setText(errorMessage);
    }

    @Override
    public void onClick(View v) {
        if (mLoadMoreListener != null)
            mLoadMoreListener.onLoadMore();
    }

    public boolean hasMore() {
        return hasMore;
    }

}
