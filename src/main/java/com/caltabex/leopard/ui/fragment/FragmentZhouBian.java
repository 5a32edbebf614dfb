/*
 * Shows a news list for one category and keeps a local copy in NewsDao. onLoadData always asks the
 * network for the first page, hands the outcome to HomeHelper, and stores successful items in the
 * database. onLoadMoreData asks HomeHelper whether to keep using the network: if so, it appends
 * and stores the next network page, and otherwise it reads the same page from NewsDao. Both
 * loaders share one request object, so its page state carries over between them.
 */
package com.caltabex.leopard.ui.fragment;

import com.caltabex.common.http.OnLoadListener;
import com.caltabex.leopard.config.HomeHelper;
import com.caltabex.leopard.datebase.NewsDao;
import com.caltabex.leopard.pojo.NewsBean;
import com.caltabex.leopard.request.Api;
import com.caltabex.leopard.request.NewsReqeust;
import com.caltabex.leopard.ui.fragment.list.FragmentCommonList;
import com.caltabex.leopard.ui.providers.NewsProvider;
import com.fast.library.Adapter.multi.MultiTypeAdapter;

import java.util.List;

public class FragmentZhouBian extends FragmentCommonList {


  private HomeHelper mHomeHelper;
  /**
   * Unlike FragmentVideo, the http task key travels inside this request object and is only set in
   * onFirstUserVisible.
   */
  private NewsReqeust mReqeust = NewsReqeust.zoubian();

  @Override
  protected void onFirstUserVisible() {
    super.onFirstUserVisible();
    mReqeust.setKey(getHttpTaskKey());

  }

  @Override
  protected void initAdapter(MultiTypeAdapter adapter) {

    // HomeHelper is created here, so both loaders depend on initAdapter having run first.
    mHomeHelper = new HomeHelper(this);
    // One NewsBean provider with three sub-providers for text, image and video items.
    adapter.register(NewsBean.class, new NewsProvider()
        .register(new NewsProvider.TextProvder(activity(), adapter),
            new NewsProvider.ImageProvder(activity(), adapter),
            new NewsProvider.VideoProvider(activity(), adapter)));
  }


  @Override
  public void onLoadMoreData() {
    mReqeust.nextPage();
    if (mHomeHelper.isLoadFromNet()) {
      // Network path: advance the page, append the filtered items, then write the same items to
      // NewsDao; on error, rollBack undoes the page advance.
      Api.getNewsList(mReqeust, new OnLoadListener<NewsBean.Item>() {

        @Override
        public boolean showToastError() {
          return false;
        }


        @Override
        public void onError(int code, String msg) {
          loadMoreError(msg);
          mReqeust.rollBack();
        }

        @Override
        public void onSuccess(String key, NewsBean.Item pojo) {
          getAdapter().addAll(pojo.getItems(NewsReqeust.Zhoubian));
          loadMoreSuccess(pojo.hasMore());
          NewsDao.insert(pojo.getItems(NewsReqeust.Zhoubian));

        }
      });
    } else {
      // Local path: an empty result ends paging through loadMoreSuccess(false), while any
      // non-empty page, even a single row, keeps load-more enabled. This branch has no error
      // handler.
      NewsDao.query(mReqeust, new OnLoadListener<List<NewsBean>>() {
        @Override
        public void onSuccess(String key, List<NewsBean> pojo) {
          if (!pojo.isEmpty()) {
            getAdapter().addAll(pojo);
          }
          loadMoreSuccess(!pojo.isEmpty());
        }
      });
    }

  }

  @Override
  public void onLoadData() {
    // HomeHelper is reset before every first load, so the network-or-local choice starts again on
    // refresh.
    mHomeHelper.reset();
    mReqeust.firstPage();
    Api.getNewsList(mReqeust, new OnLoadListener<NewsBean.Item>() {
      @Override
      public void onStart() {
        loading();
      }

      @Override
      public boolean showToastError() {
        return false;
      }

      @Override
      public void onError(int code, String error) {
        // What happens on a first-load failure is left to HomeHelper, which receives the request
        // with its page already reset.
        mHomeHelper.loadFirstError(mReqeust);
      }

      @Override
      public void onSuccess(String key, NewsBean.Item pojo) {
        mHomeHelper.loadFirstSuccess(mReqeust, pojo);
        NewsDao.insert(pojo.getItems(NewsReqeust.Zhoubian));
      }
    });
  }

  @Override
  public boolean isShowTitleBar() {
    return false;
  }

  @Override
  public boolean isShowTitleBarBack() {
    return false;
  }


}
