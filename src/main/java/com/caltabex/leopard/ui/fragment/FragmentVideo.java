/*
 * Shows a paged list of videos. initAdapter registers a provider that draws each VideoBean's title
 * and banner and, on tap, opens FragmentVideoDetail with that video's URL. onLoadData resets the
 * shared page cursor and replaces the list. onLoadMoreData advances the cursor and appends items,
 * and on failure it undoes the advance, so the cursor only moves forward on success. Neither
 * request shows an error toast; errors go to the list's own error states.
 */
package com.caltabex.leopard.ui.fragment;

import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.caltabex.common.helper.CommonRouter;
import com.caltabex.common.http.OnLoadListener;
import com.caltabex.leopard.R;
import com.caltabex.leopard.pojo.VideoBean;
import com.caltabex.leopard.request.Api;
import com.caltabex.leopard.request.PageReqeust;
import com.caltabex.leopard.ui.fragment.list.FragmentCommonList;
import com.fast.library.Adapter.multi.Item;
import com.fast.library.Adapter.multi.ItemViewProvider;
import com.fast.library.Adapter.multi.MultiItemViewHolder;
import com.fast.library.Adapter.multi.MultiTypeAdapter;

public class FragmentVideo extends FragmentCommonList {

    /**
     * Shared by both loaders: firstPage is called in onLoadData, and nextPage and rollBack in
     * onLoadMoreData.
     */
    private PageReqeust mPageReqeust = new PageReqeust();

    @Override
    protected void initAdapter(MultiTypeAdapter adapter) {
        VideoProvider videoProvider = new VideoProvider();
        videoProvider.setOnItemClickListener(new ItemViewProvider.OnItemClickListener<Item>() {
            @Override
            public void onItemClick(int position, Item item) {
                // The cast holds because this provider is registered only for VideoBean.
                VideoBean videoBean=(VideoBean)item;
                CommonRouter.jumpBindFragment(activity(),FragmentVideoDetail.class).with(FragmentVideoDetail.VIDEO_URL,videoBean.getVideoUrl()).jump();
            }
        });
        adapter.register(VideoBean.class, videoProvider);
    }

    @Override
    public void onLoadMoreData() {
        // The page is advanced before the request is sent; rollBack in onError undoes that advance
        // when the load fails.
        mPageReqeust.nextPage();
        Api.getVideoList(getHttpTaskKey(), mPageReqeust, new OnLoadListener<VideoBean.Item>() {

            @Override
            public boolean showToastError() {
                return false;
            }


            @Override
            public void onError(int code, String msg) {
                loadMoreError(msg);
                mPageReqeust.rollBack();
            }

            @Override
            public void onSuccess(String key, VideoBean.Item pojo) {
                 // addAll appends the new page, whereas the first load uses refresh to replace the
                 // list; hasMore decides whether load-more stays enabled.
                 getAdapter().addAll(pojo.getItems());
                 loadMoreSuccess(pojo.hasMore());
            }
        });
    }

    @Override
    public void onLoadData() {
        mPageReqeust.firstPage();
        Api.getVideoList(getHttpTaskKey(), mPageReqeust, new OnLoadListener<VideoBean.Item>() {
            @Override
            public void onStart() {
                loading();
            }

            @Override
            public boolean showToastError() {
                return false;
            }

            @Override
            public void onError(int code, String msg) {
                firstLoadError(msg);
            }

            @Override
            public void onSuccess(String key, VideoBean.Item pojo) {
                // An empty first page shows the empty state and leaves the adapter untouched.
                if (pojo.getItems().isEmpty()) {
                    firstLoadEmpty();
                } else {
                    getAdapter().refresh(pojo.getItems());
                    firstLoadSuccess(pojo.hasMore());
                }
            }
        });
    }

    private class VideoProvider extends ItemViewProvider<VideoBean> {
        @Override
        protected void convert(@NonNull MultiItemViewHolder holder, @NonNull VideoBean videoBean, int position) {
            holder.setText(R.id.tv_title, videoBean.getTitle());
            ImageView iv_img = holder.getView(R.id.iv_img);
            // Uses the view's own context, so Glide ties the image request to the host of that
            // view.
            Glide.with(iv_img.getContext()).load(videoBean.getBanner()).into(iv_img);
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_video;
        }
    }

}
