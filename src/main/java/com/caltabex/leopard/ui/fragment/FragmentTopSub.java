/*
 * Shows one ranking list, chosen by the "type" int in its arguments, as a single page with no
 * load-more. onLoadData fetches the list through Api.getTopList and drives the base class's
 * first-load states: loading, error, empty or a filled adapter. TopProvider draws each row,
 * colours the rank by position and opens or closes a row on click. For an open row with a video
 * URL it fetches a playable URL and starts the inline player. Open and playing flags live in each
 * TopBean, and every click also posts a "changeColor" event with the row position for the host
 * fragment.
 */
package com.caltabex.leopard.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.caltabex.common.http.OnLoadListener;
import com.caltabex.leopard.R;
import com.caltabex.leopard.pojo.TopBean;
import com.caltabex.leopard.request.Api;
import com.caltabex.leopard.ui.fragment.list.FragmentCommonList;
import com.caltabex.leopard.view.JzvdStdList;
import com.fast.frame.event.EventCenter;
import com.fast.frame.event.EventUtils;
import com.fast.library.Adapter.multi.ItemViewProvider;
import com.fast.library.Adapter.multi.MultiItemViewHolder;
import com.fast.library.Adapter.multi.MultiTypeAdapter;

import java.util.ArrayList;

public class FragmentTopSub extends FragmentCommonList {

    private int type;

    @Override
    protected void getBundleData(Bundle bundle) {
        super.getBundleData(bundle);

        // getInt returns 0 when the key is absent, which loads the type-0 list.
        type = bundle.getInt("type");
    }

    @Override
    protected boolean enableLoadMore() {
        // The whole list arrives in one request, so onLoadMoreData has nothing to do.
        return false;
    }

    @Override
    protected void initAdapter(MultiTypeAdapter adapter) {
        adapter.register(TopBean.class, new TopProvider());
    }

    @Override
    public void onLoadData() {
        Api.getTopList(getHttpTaskKey(), type, new OnLoadListener<ArrayList<TopBean>>() {
            @Override
            public void onStart() {
                loading();
            }

            @Override
            public void onError(int code, String msg) {
                firstLoadError(msg);
            }

            @Override
            public void onSuccess(String msg, ArrayList<TopBean> model) {
                // An empty list shows the empty state instead of an empty adapter.
                if (model.isEmpty()) {
                    firstLoadEmpty();
                } else {
                    getAdapter().refresh(model);
                    firstLoadSuccess(false);
                }
            }

            @Override
            public boolean showToastError() {
                return false;
            }
        });
    }

    @Override
    public void onLoadMoreData() {

    }

    private class TopProvider extends ItemViewProvider<TopBean> {

        /**
         * Last clicked row, shared by all rows of this provider so that opening one row can close
         * the one opened before; null until the first click.
         */
        private TopBean curItem;

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_top;
        }

        @Override
        protected void convert(@NonNull MultiItemViewHolder help, @NonNull TopBean item, int position) {
            help.setText(R.id.item_top_title, item.getTitle());

            TextView tvSort = help.getTextView(R.id.item_top_sort_tv);
            tvSort.setVisibility(View.VISIBLE);
            // Rank is 1-based: position 0 shows "1".
            tvSort.setText((position + 1) + "");

            int color;
            // Rows are recycled, so every branch sets both the colour and the background;
            // otherwise a reused view would keep the top-three styling. Positions 0, 1 and 2 each
            // get their own pair, and all others share the default.
            switch (position) {
                case 0:
                    color = Color.parseColor("#FFD700");
                    help.itemView.setBackgroundResource(R.drawable.shadow_item_1);
                    break;
                case 1:
                    color = Color.parseColor("#C0C0C0");
                    help.itemView.setBackgroundResource(R.drawable.shadow_item_2);
                    break;
                case 2:
                    color = Color.parseColor("#C69145");
                    help.itemView.setBackgroundResource(R.drawable.shadow_item_3);
                    break;
                default:
                    color = Color.parseColor("#FC6020");
                    help.itemView.setBackgroundResource(R.drawable.shadow_item);
                    break;
            }
            tvSort.setTextColor(color);

            JzvdStdList videoView = help.getView(R.id.item_top_video);
            // Marks the row this view shows now, so a late URL reply for another row is dropped.
            videoView.setTag(R.id.item_top_video, item);
            help.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 释放所有的视频
                    Jzvd.releaseAllVideos();

                    // Seeds curItem on the first click so the comparison below always has a row.
                    if (null == curItem) {
                        curItem = item;
                    }

                    // If a different row is still open, close it; the clicked row is tracked
                    // from now on.
                    if (curItem != item && curItem.isOpen()) {
                        curItem.setOpen(false);
                    }
                    curItem = item;

                    // Clearing the flag lets the next fetched URL start the player again; without
                    // it onSuccess would return early for a row that had played before.
                    curItem.setPlaying(false);
                    // Toggles the row: a click on an open row closes it, and a click on a closed
                    // row opens it.
                    item.setOpen(!item.isOpen());
                    // Rebinds every row, so both the closed previous row and the toggled row
                    // redraw from their TopBean flags. convert then runs again for the opened row,
                    // which starts the URL fetch below.
                    getAdapter().notifyDataSetChanged();

                    // 通知外层修改颜色
                    EventUtils.post(new EventCenter<>("changeColor", position));
                }
            });

            help.setText(R.id.item_top_hot, item.getHotIndex() + "");
            // The hot index and the video are shown only while the row is open.
            if (item.isOpen()) {
                videoView.setVisibility(View.VISIBLE);
                help.setVisible(R.id.item_top_hot);
            } else {
                videoView.setVisibility(View.GONE);
                help.setGone(R.id.item_top_hot);
            }

            // Runs on every bind of an open row, including rebinds from notifyDataSetChanged. The
            // isPlaying check in onSuccess stops a second start once one reply has started
            // playback.
            if (item.getVideoUrl() != null && item.isOpen()) {
                Api.getVideoUrl(FragmentTopSub.this.getHttpTaskKey(), item.getVideoUrl(), new OnLoadListener<String>() {
                    @Override
                    public void onSuccess(String msg, String url) {
                        // Drops the reply if this row already plays, or if the view has since been
                        // rebound to another row, which the tag set above reveals.
                        if (item.isPlaying() || videoView.getTag(R.id.item_top_video) != item) {
                            return;
                        }

                        videoView.setUp(url, "");
                        videoView.startVideo();
                        // Marks the row as playing so later URL replies for it return early.
                        item.setPlaying(true);
                    }
                });
            }

            ImageView imageView = help.getImageView(R.id.top_item_arrow);
            // The arrow points up while the row is open and down while it is closed.
            imageView.setImageResource(item.isOpen() ? R.drawable.icon_arrows_up : R.drawable.icon_arrows_down);
        }
    }
}
