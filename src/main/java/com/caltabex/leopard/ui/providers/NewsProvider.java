/*
 * Shows a news list in which each NewsBean is drawn by one of three row views, chosen by which
 * URLs the item carries. A tap opens the article detail, or the video page for video rows. The tap
 * then marks the item read in NewsDao and refreshes the whole adapter. The text and image rows
 * colour their title by that read flag, so a tapped item's title changes colour on the redraw.
 */
package com.caltabex.leopard.ui.providers;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.caltabex.common.helper.CommonRouter;
import com.caltabex.leopard.GlideApp;
import com.caltabex.leopard.R;
import com.caltabex.leopard.config.Router;
import com.caltabex.leopard.datebase.NewsDao;
import com.caltabex.leopard.pojo.NewsBean;
import com.caltabex.leopard.pojo.SystemConfig;
import com.caltabex.leopard.ui.fragment.FragmentVideoDetail;
import com.fast.library.Adapter.multi.MultiItemView;
import com.fast.library.Adapter.multi.MultiItemViewHolder;
import com.fast.library.Adapter.multi.MultiItemViewProvider;
import com.fast.library.Adapter.multi.MultiTypeAdapter;
import com.fast.library.utils.StringUtils;
import com.fast.library.utils.UIUtils;

public class NewsProvider extends MultiItemViewProvider<NewsBean> {

    /**
     * The checks run in order and the first match wins. For example, an item with both a cover URL
     * and a content URL goes to VideoProvider, and its content URL is then used as the video
     * address. An item with neither URL falls through to TextProvder.
     */
    @Override
    protected Class withLinker(NewsBean item) {
        if (StringUtils.isNotEmpty(item.getCoverUrl())) {
            return VideoProvider.class;
        }
        if (StringUtils.isNotEmpty(item.getContentUrl())) {
            return ImageProvder.class;
        }
        return TextProvder.class;
    }

    public static class TextProvder extends MultiItemView<NewsBean> {

        private Activity activity;
        private MultiTypeAdapter mAdapter;

        /**
         * The click handler uses the activity and adapter passed to this constructor directly; the
         * handlers in ImageProvder and VideoProvider work the same way.
         */
        public TextProvder(final Activity activity, final MultiTypeAdapter adapter) {
            setOnItemClickListener(new OnItemClickListener<NewsBean>() {
                @Override
                public void onItemClick(int position, NewsBean item) {
                    Router.jumpNewsDetail(activity, item.getNewId());
                    // setRead must come before notifyDataSetChanged, so that the rebinding convert
                    // calls read the new flag through NewsDao.isRead.
                    NewsDao.setRead(item);
                    adapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        protected void convert(@NonNull MultiItemViewHolder holder, @NonNull NewsBean item, int position) {
            // The title colour is set on every bind, not only when the item is read, so a recycled
            // row does not keep the previous item's colour.
            holder.getTextView(R.id.tv_title).setTextColor(UIUtils.getColor(NewsDao.isRead(item) ? R.color.c_click_news_title : R.color.c_normal_news_title));
            holder.setText(R.id.tv_title, item.getTitle());
            holder.setText(R.id.tv_time, item.getCreateTime());
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_home_news_text;
        }
    }

    public static class ImageProvder extends MultiItemView<NewsBean> {

        private Activity activity;
        private MultiTypeAdapter mAdapter;

        public ImageProvder(final Activity activity, final MultiTypeAdapter adapter) {
            setOnItemClickListener(new OnItemClickListener<NewsBean>() {
                @Override
                public void onItemClick(int position, NewsBean item) {
                    Router.jumpNewsDetail(activity, item.getNewId());
                    NewsDao.setRead(item);
                    adapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        protected void convert(@NonNull MultiItemViewHolder holder, @NonNull NewsBean item, int position) {
            holder.getTextView(R.id.tv_title).setTextColor(UIUtils.getColor(NewsDao.isRead(item) ? R.color.c_click_news_title : R.color.c_normal_news_title));
            holder.setText(R.id.tv_title, item.getTitle());
            holder.setText(R.id.tv_time, item.getCreateTime());
            ImageView iv_img = holder.getView(R.id.iv_img);
            // The image load is skipped when the inflated layout has no iv_img view.
            if (iv_img != null) {
                // Image rows load the content URL as given, while video rows pass their cover URL
                // through SystemConfig.joiningImageUrl first.
                GlideApp.with(iv_img.getContext()).load(item.getContentUrl()).into(iv_img);
            }
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_home_news_image;
        }
    }

    public static class VideoProvider extends MultiItemView<NewsBean> {

        private Activity activity;
        private MultiTypeAdapter mAdapter;

        public VideoProvider(final Activity activity, final MultiTypeAdapter adapter) {
            setOnItemClickListener(new OnItemClickListener<NewsBean>() {
                @Override
                public void onItemClick(int position, NewsBean item) {
                    // For video rows the content URL, not the cover URL, is handed to
                    // FragmentVideoDetail under VIDEO_URL.
                    CommonRouter.jumpBindFragment(activity, FragmentVideoDetail.class)
                            .with(FragmentVideoDetail.VIDEO_URL, item.getContentUrl())
                            .jump();
                    NewsDao.setRead(item);
                    adapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        protected void convert(@NonNull MultiItemViewHolder holder, @NonNull NewsBean item, int position) {
            // Video rows bind only the title and cover image; they show no time and do not tint
            // the title by read state.
            holder.setText(R.id.tv_title, item.getTitle());
            ImageView iv_img = holder.getView(R.id.iv_img);
            Glide.with(iv_img.getContext()).load(SystemConfig.joiningImageUrl(item.getCoverUrl())).into(iv_img);
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_video;
        }
    }
}
