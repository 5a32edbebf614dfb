/*
 * Shows the user's messages as a paged list built on FragmentCommonList. onLoadData calls
 * firstPage on the shared PageReqeust and replaces the adapter contents. onLoadMoreData calls
 * nextPage on the same request, appends the returned rows, and calls rollBack on it if the call
 * fails. MessageProvider draws each MessageBean row. Tapping a row that has a URL marks it read,
 * redraws that row, reports it through Api.readMessage and opens the URL in a web screen titled
 * with the message title.
 */
package com.caltabex.leopard.ui.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.caltabex.common.helper.CommonRouter;
import com.caltabex.common.http.OnLoadListener;
import com.caltabex.leopard.R;
import com.caltabex.leopard.pojo.MessageBean;
import com.caltabex.leopard.request.Api;
import com.caltabex.leopard.request.PageReqeust;
import com.caltabex.leopard.ui.fragment.list.FragmentCommonList;
import com.fast.library.Adapter.divider.HorizontalDividerItemDecoration;
import com.fast.library.Adapter.multi.Item;
import com.fast.library.Adapter.multi.ItemViewProvider;
import com.fast.library.Adapter.multi.MultiItemViewHolder;
import com.fast.library.Adapter.multi.MultiTypeAdapter;
import com.fast.library.tools.ViewTools;
import com.fast.library.utils.UIUtils;

public class FragmentMessage extends FragmentCommonList {

    /**
     * The same object is passed to every Api.messageList call from both load paths. Its page state
     * is changed only through firstPage, nextPage and rollBack in those paths.
     */
    private PageReqeust mPageReqeust = new PageReqeust();

    @Override
    protected void initAdapter(MultiTypeAdapter adapter) {
        MessageProvider provider = new MessageProvider();
        provider.setOnItemClickListener(new ItemViewProvider.OnItemClickListener<Item>() {
            @Override
            public void onItemClick(int position, Item item) {
                // Rows without a URL ignore the tap entirely, so they are never marked read from
                // here.
                if (item instanceof MessageBean) {
                    MessageBean bean = (MessageBean) item;
                    if (bean.hasUrl()) {
                        // The read flag is set and the row redrawn before the server call, so the
                        // status label changes colour at once. Api.readMessage is sent only for an
                        // unread message, and the web screen opens without waiting for its result.
                        if(!bean.isRead()){
                            bean.setRead();
                            getAdapter().changed(position,bean);
                            Api.readMessage(bean.getMessageId());
                        }
                        CommonRouter.startWeb(activity(),bean.getTitle(),bean.getHref());
                    }
                }
            }
        });
        adapter.register(MessageBean.class, provider);

    }

    @Override
    protected RecyclerView.ItemDecoration addItemDecoration() {
        return new HorizontalDividerItemDecoration.Builder(activity())
                .marginResId(R.dimen.dp_15, R.dimen.dp_15)
                .colorResId(R.color.line).sizeResId(R.dimen.dp_0_1).build();
    }

    @Override
    public void onLoadMoreData() {
        // Stepped before the request is sent, so this call asks for the page after the last one
        // loaded.
        mPageReqeust.nextPage();
        Api.messageList(getHttpTaskKey(), mPageReqeust, new OnLoadListener<MessageBean.Item>() {

            @Override
            public boolean showToastError() {
                // Returning false opts out of the listener's toast; the error text reaches the
                // user through loadMoreError instead.
                return false;
            }

            @Override
            public void onSuccess(String msg, MessageBean.Item item) {
                getAdapter().addAll(item.getItems());
                loadMoreSuccess(item.hasMore());

            }

            @Override
            public void onError(int code, String msg) {
                loadMoreError(msg);
                // Paired with the nextPage call above, so a failed attempt does not leave the
                // request one page ahead for the next load-more.
                mPageReqeust.rollBack();
            }
        });
    }

    @Override
    public void onLoadData() {
        // Resets the shared request so a reload, including one after several load-more calls,
        // starts again from the first page.
        mPageReqeust.firstPage();
        Api.messageList(getHttpTaskKey(), mPageReqeust, new OnLoadListener<MessageBean.Item>() {
            @Override
            public void onStart() {
                loading();
            }

            @Override
            public boolean showToastError() {
                return false;
            }

            @Override
            public void onSuccess(String msg, MessageBean.Item item) {
                // An empty first page shows the empty state and skips both refresh and
                // firstLoadSuccess.
                if (item.getItems().isEmpty()) {
                    firstLoadEmpty();
                } else {
                    // refresh replaces rather than appends, which is how a reload discards rows
                    // from earlier pages.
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


    private class MessageProvider extends ItemViewProvider<MessageBean> {

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_message;
        }

        @Override
        protected void convert(@NonNull MultiItemViewHolder holder, @NonNull MessageBean bean, int position) {
            holder.setText(R.id.tv_title, bean.getTitle());
            holder.setText(R.id.tv_time, bean.getCreateTime());
            holder.setText(R.id.tv_content, bean.getContent());
            TextView textView = holder.getView(R.id.tv_read);
            // tv_read is shown only for messages with a URL, matching the tap rule in initAdapter.
            // It is coloured c_9f9f9f once read and c_318afd while unread, so the colour follows
            // the flag set in the click handler after getAdapter().changed redraws the row.
            if (bean.hasUrl()) {
                ViewTools.VISIBLE(textView);
                textView.setTextColor(UIUtils.getColor(bean.isRead() ? R.color.c_9f9f9f : R.color.c_318afd));
            }else {
                ViewTools.GONE(textView);
            }
        }
    }

    @Override
    public String bindTitleBarText() {
        // Title bar text; the three flags below enable a dark title bar that is shown and has a
        // back button.
        return "我的消息";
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
