/*
 * Shows the user's feedback entries and admin replies as a paged list fetched with
 * Api.suggestList. Four row types are registered: separators, SuggestBean entries and
 * SuggestAdminItem replies drawn by the two inner providers, and UpLoadPicItem picture rows. A
 * "新增" action in the title bar opens the add-feedback screen and reloads the list from the first
 * page when that screen reports a result. The shared PageReqeust is reset by onLoadData, stepped
 * by onLoadMoreData and rolled back when a load-more fails.
 */
package com.caltabex.leopard.ui.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.caltabex.common.http.OnLoadListener;
import com.caltabex.leopard.R;
import com.caltabex.leopard.config.Router;
import com.caltabex.leopard.pojo.SuggestBean;
import com.caltabex.leopard.request.Api;
import com.caltabex.leopard.request.PageReqeust;
import com.caltabex.leopard.ui.fragment.list.FragmentCommonList;
import com.caltabex.leopard.ui.items.LineItem;
import com.caltabex.leopard.ui.items.SuggestAdminItem;
import com.caltabex.leopard.ui.items.UpLoadPicItem;
import com.caltabex.leopard.ui.providers.LineProvider;
import com.caltabex.leopard.ui.providers.UploadPicProvider;
import com.fast.frame.activity.OnActivityResultListener;
import com.fast.library.Adapter.multi.ItemViewProvider;
import com.fast.library.Adapter.multi.MultiItemViewHolder;
import com.fast.library.Adapter.multi.MultiTypeAdapter;
import com.fast.library.tools.ViewTools;

public class FragmentMySuggest extends FragmentCommonList {

    /**
     * Shared by both load paths. Only firstPage, nextPage and rollBack change it, each before or
     * after an Api.suggestList call.
     */
    private PageReqeust mPageReqeust = new PageReqeust();

    @Override
    protected void initAdapter(MultiTypeAdapter adapter) {
        adapter.register(LineItem.class, new LineProvider());
        adapter.register(SuggestBean.class, new SuggestProvider());
        // Admin rows are bound through item.getBean() in AdminProvider.convert, using the same
        // time and content fields as a user entry but a separate layout.
        adapter.register(SuggestAdminItem.class, new AdminProvider());
        adapter.register(UpLoadPicItem.class,new UploadPicProvider(activity()));
    }

    private class SuggestProvider extends ItemViewProvider<SuggestBean> {

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_suggest;
        }

        @Override
        protected void convert(@NonNull MultiItemViewHolder holder, @NonNull SuggestBean bean, int position) {
            // Binds only the creation time and content text; no per-row click handling is set.
            holder.setText(R.id.tv_time, bean.getCreateTime());
            holder.setText(R.id.tv_content, bean.getContent());
        }
    }


    private class AdminProvider extends ItemViewProvider<SuggestAdminItem> {

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_admin_suggest;
        }

        @Override
        protected void convert(@NonNull MultiItemViewHolder holder, @NonNull SuggestAdminItem item, int position) {
            holder.setText(R.id.tv_time, item.getBean().getCreateTime());
            holder.setText(R.id.tv_content, item.getBean().getContent());
        }
    }

    @Override
    protected void setRightText(TextView textView) {
       // Replaces the title bar's right-hand text and attaches the add action to it.
       ViewTools.setText(textView,"新增");
       textView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Router.addSuggest(activity(), new OnActivityResultListener() {
                   @Override
                   public void onReceiveResult(int requestCode, int resultCode, Intent data) {
                       // Reloads for any result, without checking requestCode, resultCode or data.
                       // The list returns to the first page and replaces what was shown.
                       onLoadData();
                   }
               });
           }
       });
    }

    @Override
    public void onLoadMoreData() {
        mPageReqeust.nextPage();
        // This listener does not override showToastError, unlike the other list fragments, so it
        // keeps OnLoadListener's default toast setting.
        Api.suggestList(getHttpTaskKey(), mPageReqeust, new OnLoadListener<SuggestBean.Item>() {

            @Override
            public void onSuccess(String msg, SuggestBean.Item item) {
                // Emptiness is tested on getSuggestList while rows come from getItems. When the
                // suggestion list is empty nothing is appended, but loadMoreSuccess still runs
                // with hasMore.
                if (!item.getSuggestList().isEmpty()) {
                    getAdapter().addAll(item.getItems());
                }
                loadMoreSuccess(item.hasMore());
            }

            @Override
            public void onError(int code, String msg) {
                // Undoes the nextPage step before reporting, so the next load-more asks for the
                // same page.
                mPageReqeust.rollBack();
                loadMoreError(msg);
            }
        });
    }

    @Override
    public void onLoadData() {
        mPageReqeust.firstPage();
        Api.suggestList(getHttpTaskKey(), mPageReqeust, new OnLoadListener<SuggestBean.Item>() {
            @Override
            public void onStart() {
                loading();
            }

            @Override
            public void onSuccess(String msg, SuggestBean.Item item) {
                // Uses the same getSuggestList test as load-more: an empty suggestion list shows
                // the empty state and skips refresh.
                if (item.getSuggestList().isEmpty()) {
                    firstLoadEmpty();
                } else {
                    // Replaces the whole list, which is what the reload after adding feedback
                    // relies on.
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
        // Title bar text; the following flags request a dark, visible title bar with a back
        // button.
        return "意见反馈";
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
