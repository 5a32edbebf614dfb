/*
 * Lists the comments the user has posted, paged through Api.mysComment. The adapter mixes three
 * row types: LineItem separators, TitleItem headers and CommentBean rows drawn by PingLunProvider.
 * onLoadData starts the shared PageReqeust at its first page and replaces the list. onLoadMoreData
 * steps the request forward, appends the results and rolls it back on failure. Tapping a title
 * flagged as news opens the news detail screen with the string stored on that title.
 */
package com.caltabex.leopard.ui.fragment;

import com.caltabex.common.http.OnLoadListener;
import com.caltabex.leopard.config.Router;
import com.caltabex.leopard.config.XConstant;
import com.caltabex.leopard.pojo.CommentBean;
import com.caltabex.leopard.pojo.MyCommentBean;
import com.caltabex.leopard.request.Api;
import com.caltabex.leopard.request.PageReqeust;
import com.caltabex.leopard.ui.fragment.list.FragmentCommonList;
import com.caltabex.leopard.ui.items.LineItem;
import com.caltabex.leopard.ui.items.TitleItem;
import com.caltabex.leopard.ui.providers.LineProvider;
import com.caltabex.leopard.ui.providers.PingLunProvider;
import com.fast.library.Adapter.multi.Item;
import com.fast.library.Adapter.multi.ItemViewProvider;
import com.fast.library.Adapter.multi.MultiTypeAdapter;

public class FragmentMyPingLun extends FragmentCommonList {

    /**
     * One request object shared by both load paths. Its page position carries over between
     * load-more calls until onLoadData resets it.
     */
    private PageReqeust mPageReqeust = new PageReqeust();

    @Override
    protected void initAdapter(MultiTypeAdapter adapter) {
        adapter.register(LineItem.class, new LineProvider());
        TitleItem.Provider titleProvider = new TitleItem.Provider();
        titleProvider.setOnItemClickListener(new ItemViewProvider.OnItemClickListener<Item>() {
            @Override
            public void onItemClick(int position, Item item) {
                if (item instanceof TitleItem) {
                    TitleItem titleItem = (TitleItem) item;
                    // Both the FLAG_NEWS flag and a KEY_NEWS entry are required; any other title,
                    // or a news title without that entry, does nothing on tap. The value is cast
                    // to String, so it must have been stored as one or the cast throws.
                    if (titleItem.isFlag(XConstant.TitleFlag.FLAG_NEWS)) {
                        if (titleItem.hasKey(XConstant.TitleFlag.KEY_NEWS)) {
                            String data = (String) titleItem.getData(XConstant.TitleFlag.KEY_NEWS);
                            Router.jumpNewsDetail(activity(), data);
                        }
                    }
                }
            }
        });
        adapter.register(TitleItem.class, titleProvider);
        // PingLunProvider is given the fragment's activity when it is registered.
        adapter.register(CommentBean.class, new PingLunProvider(activity()));
    }

    @Override
    public void onLoadMoreData() {
        // Advanced before the call; rollBack in onError reverses it so the same page is asked for
        // again on the next attempt.
        mPageReqeust.nextPage();
        Api.mysComment(getHttpTaskKey(), mPageReqeust, new OnLoadListener<MyCommentBean.Item>() {

            @Override
            public boolean showToastError() {
                return false;
            }

            @Override
            public void onSuccess(String msg, MyCommentBean.Item item) {
                // getItems may hold any of the three registered row types, so separators and
                // titles are appended along with comments.
                getAdapter().addAll(item.getItems());
                loadMoreSuccess(item.hasMore());

            }

            @Override
            public void onError(int code, String msg) {
                mPageReqeust.rollBack();
                loadMoreError(msg);
            }
        });
    }

    @Override
    public void onLoadData() {
        mPageReqeust.firstPage();
        Api.mysComment(getHttpTaskKey(), mPageReqeust, new OnLoadListener<MyCommentBean.Item>() {
            @Override
            public void onStart() {
                loading();
            }

            @Override
            public boolean showToastError() {
                return false;
            }

            @Override
            public void onSuccess(String msg, MyCommentBean.Item item) {
                // Emptiness is judged by item.isEmpty(). When it is true, refresh is skipped and
                // firstLoadEmpty shows the empty state.
                if (item.isEmpty()) {
                    firstLoadEmpty();
                } else {
                    // refresh swaps out the whole list, dropping rows from any earlier pages.
                    getAdapter().refresh(item.getItems());
                    firstLoadSuccess(item.hasMore());
                }
            }

            @Override
            public void onError(int code, String msg) {
                firstLoadError(msg);
            }
        });
    }

    @Override
    public String bindTitleBarText() {
        // Title bar text; the remaining overrides request a dark title bar that is shown and has a
        // back button.
        return "我的评论";
    }

    @Override
    public boolean isDarkTitleBar() {
        return true;
    }

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public boolean isShowTitleBarBack() {
        return true;
    }
}
