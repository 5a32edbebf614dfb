/*
 * Contract between a list screen and its data loading: onLoadData and onLoadMoreData start
 * requests, and the other methods report loading and the first-page and next-page outcomes back.
 */
package com.caltabex.leopard.ui.fragment.list;

public interface IRefreshState {
    /**
     * 请求数据接口
     */
    void onLoadData();

    void onLoadMoreData();

    void loading();

    void loadMoreSuccess(boolean hasMore);

    /**
     * 首次数据请求回调
     *
     * @param hasMore
     */
    void firstLoadSuccess(boolean hasMore);

    /**
     * 首次数据请求回调
     */
    void firstLoadEmpty();

    /**
     * 首次数据请求失败时回调
     *
     * @param errorMessage
     */
    void firstLoadError(String errorMessage);

    void loadMoreError(String errorMessage);
}
