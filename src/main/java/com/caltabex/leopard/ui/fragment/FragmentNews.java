/*
 * Shows a paged news feed with a banner and a two-tab switcher as list headers, loading pages from
 * the network or, when mHomeHelper says so, from the local NewsDao store. onFirstUserVisible keys
 * the request and builds the headers. Tab clicks swap the NewsReqeust held in mReqeust and rerun
 * onLoadData, and onLoadMoreData then advances that same object's page. Each network page is also
 * written to NewsDao. The tab switcher exists twice, once pinned in the fragment layout and once
 * as a list header, and changeTab restyles both copies together.
 */
package com.caltabex.leopard.ui.fragment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.caltabex.common.helper.CommonRouter;
import com.caltabex.common.http.OnLoadListener;
import com.caltabex.leopard.R;
import com.caltabex.leopard.config.HomeHelper;
import com.caltabex.leopard.config.Router;
import com.caltabex.leopard.datebase.NewsDao;
import com.caltabex.leopard.pojo.BannerBean;
import com.caltabex.leopard.pojo.NewsBean;
import com.caltabex.leopard.pojo.SystemConfig;
import com.caltabex.leopard.request.Api;
import com.caltabex.leopard.request.NewsReqeust;
import com.caltabex.leopard.ui.fragment.list.FragmentCommonList;
import com.caltabex.leopard.ui.providers.NewsProvider;
import com.caltabex.leopard.utils.XUtils;
import com.fast.library.Adapter.multi.MultiTypeAdapter;
import com.fast.library.glide.GlideLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FragmentNews extends FragmentCommonList {

    /**
     * Pinned copy of the tab bar from the fragment layout; the scroll listener in initHeader shows
     * it only once the in-list copy reaches the top.
     */
    @BindView(R.id.info_news_tab)
    View info_news_tab;
    @BindView(R.id.info_tab_message)
    TextView info_tab_message;
    @BindView(R.id.info_tab_near)
    TextView info_tab_near;

    /**
     * Tab labels inside the list-header copy, looked up by hand in initHeader because ButterKnife
     * binds only the pinned copy; null until initHeader runs.
     */
    TextView info_tab_message_item;
    TextView info_tab_near_item;
    /**
     * Created in initAdapter; onLoadData and onLoadMoreData both call it, so they rely on
     * initAdapter having run first.
     */
    private HomeHelper mHomeHelper;

    public boolean isShowTitleBar() {
        return false;
    }

    public boolean isShowTitleBarBack() {
        return false;
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Keys the initial request object; changeTab keys each new instance it swaps in.
        mReqeust.setKey(getHttpTaskKey());
        initHeader();
    }

    private void initHeader() {
        // Both headers are inflated with the RecyclerView as parent but not attached, so their
        // layout params suit the list; addHeaderView then places the banner first and the tabs
        // second.
        Banner banner = (Banner) getLayoutInflater().inflate(R.layout.item_news_banner, mRecyclerView, false);
        mRecyclerView.addHeaderView(banner);
        View tab = getLayoutInflater().inflate(R.layout.item_news_tab, mRecyclerView, false);
        info_tab_message_item = tab.findViewById(R.id.info_tab_message);
        info_tab_near_item = tab.findViewById(R.id.info_tab_near);
        mRecyclerView.addHeaderView(tab);
        // Both copies of each tab call changeTab with the same index: 0 selects
        // NewsReqeust.message() and 1 selects NewsReqeust.zoubian(), so either copy can switch the
        // feed.
        info_tab_message_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeTab(0);
            }
        });
        info_tab_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeTab(0);
            }
        });
        info_tab_near_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeTab(1);
            }
        });
        info_tab_near.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeTab(1);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // getY is the header's top within the list, so a value of 0 or below means it has
                // reached or passed the top edge and the pinned bar stands in for it; for example
                // y = 40 hides the pinned bar and y = -5 shows it.
                if (tab.getY() <= 0) {
                    info_news_tab.setVisibility(View.VISIBLE);
                } else {
                    info_news_tab.setVisibility(View.GONE);
                }
            }
        });

        // Banner failures are silent: onError does nothing and no toast is shown, so the banner
        // header stays without images.
        Api.banner(getHttpTaskKey(), new OnLoadListener<ArrayList<BannerBean>>() {
            @Override
            public void onSuccess(String msg, ArrayList<BannerBean> bannerItems) {
                showBanner(banner, bannerItems);
            }

            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public boolean showToastError() {
                return false;
            }
        });
    }

    /**
     * Starts at 0, matching the initial NewsReqeust.message() request, so tapping tab 0 before any
     * switch returns early and triggers no reload.
     */
    int curTabPosition;

    private void changeTab(int position) {
        // Repeated taps on the current tab stop here, leaving the request, its page and the list
        // untouched.
        if (curTabPosition == position) {
            return;
        }
        curTabPosition = position;
        switch (position) {
            case 0:
                // Case 0 gives the left tab the filled background and white text and the right tab
                // the normal background and app colour; case 1 mirrors this, and each case writes
                // both the pinned and the header copies.
                info_tab_message.setTextColor(getResources().getColor(R.color.white));
                info_tab_message.setBackgroundResource(R.drawable.bac_info_tab_left);
                info_tab_near.setBackgroundResource(R.drawable.bac_info_tab_right_normal);
                info_tab_near.setTextColor(getResources().getColor(R.color.app));

                info_tab_message_item.setTextColor(getResources().getColor(R.color.white));
                info_tab_message_item.setBackgroundResource(R.drawable.bac_info_tab_left);
                info_tab_near_item.setBackgroundResource(R.drawable.bac_info_tab_right_normal);
                info_tab_near_item.setTextColor(getResources().getColor(R.color.app));
                // A fresh request object replaces the old one, so the previous tab's page position
                // is not kept.
                mReqeust = NewsReqeust.message();
                break;
            case 1:
                info_tab_message.setTextColor(getResources().getColor(R.color.app));
                info_tab_near.setBackgroundResource(R.drawable.bac_info_tab_right);
                info_tab_message.setBackgroundResource(R.drawable.bac_info_tab_left_normal);
                info_tab_near.setTextColor(getResources().getColor(R.color.white));

                info_tab_message_item.setTextColor(getResources().getColor(R.color.app));
                info_tab_near_item.setBackgroundResource(R.drawable.bac_info_tab_right);
                info_tab_message_item.setBackgroundResource(R.drawable.bac_info_tab_left_normal);
                info_tab_near_item.setTextColor(getResources().getColor(R.color.white));
                mReqeust = NewsReqeust.zoubian();
                break;
        }
        // The new request object comes in before the reload so that onLoadData pages through the
        // selected feed, and carries the task key so that leaving the screen cancels it.
        mReqeust.setKey(getHttpTaskKey());
        onLoadData();
    }

    private void showBanner(Banner banner, final ArrayList<BannerBean> bannerItem) {
        // A null or empty list returns before any setup, leaving the banner unconfigured and not
        // started.
        if (bannerItem == null || bannerItem.isEmpty()) {
            return;
        }
        // list and titles are filled in the same order as bannerItem, so the position passed to
        // OnBannerClick indexes straight back into bannerItem.
        final ArrayList<String> list = new ArrayList<>(bannerItem.size());
        final ArrayList<String> titles = new ArrayList<>(bannerItem.size());
        for (BannerBean bean : bannerItem) {
            list.add(SystemConfig.joiningImageUrl(bean.getImage()));
            titles.add(bean.getTitle());
        }

        //设置banner样式
        banner.setDelayTime(3000)
                .isAutoPlay(true)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // Each branch opens its target and then reports a view for bean.rowId; a
                        // bean that is none of content, news or URL does nothing and records no
                        // view.
                        BannerBean bean = bannerItem.get(position);
                        if (bean.isContent()) {
                            // Content banners carry HTML in getData, wrapped by XUtils.wrapHtml
                            // and shown under the banner title; news banners pass getData to
                            // Router.jumpNewsDetail; URL banners open getData directly.
                            CommonRouter.startWeb(getActivity(), bean.getTitle(), null, XUtils.wrapHtml(bean.getData()));
                            Api.bannerView(bean.rowId);
                        } else if (bean.isNews()) {
                            Router.jumpNewsDetail(getActivity(), bean.getData());
                            Api.bannerView(bean.rowId);
                        } else if (bean.isUrl()) {
                            CommonRouter.startWeb(getActivity(), bean.getData());
                            Api.bannerView(bean.rowId);
                        }
                    }
                })
                .setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        // path is one of the joined image URL strings passed to setImages, which
                        // is why it can be cast to String.
                        GlideLoader.into(imageView, (String) path);
                    }
                }).setBannerTitles(titles).setImages(list).setBannerStyle(3).start();
    }

    @Override
    protected void initAdapter(MultiTypeAdapter adapter) {
        mHomeHelper = new HomeHelper(this);
        // Every NewsBean row goes through one NewsProvider, which holds the text, image and video
        // sub-providers registered on it.
        adapter.register(NewsBean.class,
                new NewsProvider()
                        .register(new NewsProvider.TextProvder(activity(), adapter),
                                new NewsProvider.ImageProvder(activity(), adapter),
                                new NewsProvider.VideoProvider(activity(), adapter)));
    }

    /**
     * Starts on the message request and is replaced by changeTab; every load reads its page and
     * type from whichever instance is current.
     */
    private NewsReqeust mReqeust = NewsReqeust.message();

    @Override
    public void onLoadMoreData() {
        // The page is advanced before the request goes out, and rollBack in onError undoes that
        // step so a retry asks for the same page again.
        mReqeust.nextPage();
        if (mHomeHelper.isLoadFromNet()) {
            Api.getNewsList(mReqeust, new OnLoadListener<NewsBean.Item>() {
                @Override
                public void onSuccess(String msg, NewsBean.Item item) {
                    // Items are taken by the current request's type, shown, and then stored in
                    // NewsDao, which the else branch reads from when not loading over the network.
                    getAdapter().addAll(item.getItems(mReqeust.getType()));
                    loadMoreSuccess(item.hasMore());
                    NewsDao.insert(item.getItems(mReqeust.getType()));
                }

                @Override
                public void onError(int code, String msg) {
                    loadMoreError(msg);
                    mReqeust.rollBack();
                }

                @Override
                public boolean showToastError() {
                    return false;
                }
            });
        } else {
            // When the helper says not to use the network, the next page comes from NewsDao using
            // the same request; an empty result ends paging through loadMoreSuccess(false).
            NewsDao.query(mReqeust, new OnLoadListener<List<NewsBean>>() {
                @Override
                public void onSuccess(String msg, List<NewsBean> item) {
                    if (!item.isEmpty()) {
                        getAdapter().addAll(item);
                    }
                    loadMoreSuccess(!item.isEmpty());
                }
            });

        }
    }

    @Override
    public void onLoadData() {
        // A full reload resets the helper and returns the request to its first page before
        // fetching, so it starts over however far paging had gone.
        mHomeHelper.reset();
        mReqeust.firstPage();
        Api.getNewsList(mReqeust, new OnLoadListener<NewsBean.Item>() {
            @Override
            public void onStart() {
                loading();
            }

            @Override
            public void onError(int code, String msg) {
                // Both outcomes are handed to mHomeHelper together with the request, which shows
                // the first page; the success path also caches the items in NewsDao.
                mHomeHelper.loadFirstError(mReqeust);
            }

            @Override
            public void onSuccess(String msg, NewsBean.Item item) {
                mHomeHelper.loadFirstSuccess(mReqeust, item);
                NewsDao.insert(item.getItems(mReqeust.getType()));
            }

            @Override
            public boolean showToastError() {
                return false;
            }
        });
    }

    @Override
    protected int getRootViewResID() {
        return R.layout.layout_news_list;
    }
}
