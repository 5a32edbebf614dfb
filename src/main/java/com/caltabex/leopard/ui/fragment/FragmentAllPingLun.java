/*
 * Shows the paged comment list for one news item and lets the user add a comment from a bottom
 * bar. The news item comes from the fragment's arguments, and its id goes into every page request
 * and into PingLunHelper. onLoadData resets to the first page and replaces the list.
 * onLoadMoreData advances the page and appends, stepping back if the call fails. The bottom bar
 * becomes visible once a first load ends with data or with an empty list.
 */
package com.caltabex.leopard.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltabex.common.http.OnLoadListener;
import com.caltabex.leopard.R;
import com.caltabex.leopard.config.PingLunHelper;
import com.caltabex.leopard.config.XConstant;
import com.caltabex.leopard.pojo.CommentBean;
import com.caltabex.leopard.pojo.NewsBean;
import com.caltabex.leopard.request.Api;
import com.caltabex.leopard.request.PageReqeust;
import com.caltabex.leopard.ui.fragment.list.FragmentCommonList;
import com.caltabex.leopard.ui.providers.PingLunProvider;
import com.fast.library.Adapter.divider.HorizontalDividerItemDecoration;
import com.fast.library.Adapter.multi.MultiTypeAdapter;
import com.fast.library.http.RequestParams;
import com.fast.library.tools.ViewTools;

public class FragmentAllPingLun extends FragmentCommonList {

  @BindView(R.id.ll_bottom) LinearLayout llBottom;

  private NewsBean mNewsBean;
  /**
   * Overrides add so that every page request carries newId on top of the base paging parameters.
   * If no news item was passed, the id is left out.
   */
  private PageReqeust mPageReqeust = new PageReqeust() {
    @Override public void add(RequestParams params) {
      super.add(params);
      if (mNewsBean != null) {
        addParams("newId", mNewsBean.getNewId());
      }
    }
  };
  private PingLunHelper mPingLunHelper;

  @Override protected void getBundleData(Bundle bundle) {
    super.getBundleData(bundle);
    mNewsBean = bundle.getParcelable(XConstant.Extras.Item);
  }

  @Override protected void initAdapter(MultiTypeAdapter adapter) {
    adapter.register(CommentBean.class, new PingLunProvider(activity()));
  }

  @Override protected void onFirstUserVisible() {
    super.onFirstUserVisible();
    // Created on first visibility, after getBundleData has set mNewsBean. The bottom bar click
    // handler depends on it existing.
    mPingLunHelper = new PingLunHelper(this, mNewsBean.getNewId());
  }

  @Override protected RecyclerView.ItemDecoration addItemDecoration() {
    return new HorizontalDividerItemDecoration.Builder(activity()).sizeResId(R.dimen.dp_0_1)
      .colorResId(R.color.line)
      .marginResId(R.dimen.dp_55, R.dimen.dp_15)
      .build();
  }

  @Override public String bindTitleBarText() {
    return "全部评论";
  }

  @Override public boolean isDarkTitleBar() {
    return true;
  }

  @Override public boolean isShowTitleBar() {
    return true;
  }

  @Override public boolean isShowTitleBarBack() {
    return true;
  }

  @Override public void onLoadMoreData() {
    // The page is advanced before the call, so onError rolls it back. Without that, a failed load
    // would skip this page on the next try.
    mPageReqeust.nextPage();
    Api.commentList(getHttpTaskKey(), mPageReqeust, new OnLoadListener<CommentBean.Item>() {
      @Override public void onSuccess(String s, CommentBean.Item bean) {
        getAdapter().addAll(bean.getItems());
        loadMoreSuccess(bean.hasMore());
      }

      @Override public void onError(int code, String msg) {
        super.onError(code, msg);
        mPageReqeust.rollBack();
        loadMoreError(msg);
      }
    });
  }

  @Override public void onLoadData() {
    mPageReqeust.firstPage();
    Api.commentList(getHttpTaskKey(), mPageReqeust, new OnLoadListener<CommentBean.Item>() {
      @Override public void onStart() {
        loading();
      }

      // Errors on the first load go to firstLoadError instead of a toast.
      @Override public boolean showToastError() {
        return false;
      }

      @Override public void onError(int code, String msg) {
        firstLoadError(msg);
      }

      @Override public void onSuccess(String s, CommentBean.Item bean) {
        // An empty first page shows the empty state. Otherwise the list is replaced, and the
        // response's hasMore decides whether load more stays on.
        if (bean.getItems().isEmpty()) {
          firstLoadEmpty();
        } else {
          getAdapter().refresh(bean.getItems());
          firstLoadSuccess(bean.hasMore());
        }
      }
    });
  }

  @OnClick(R.id.ll_bottom) public void onViewClick(View v) {
    switch (v.getId()) {
      case R.id.ll_bottom: {
        mPingLunHelper.toComment(new OnLoadListener<CommentBean>() {
          @Override public void onSuccess(String s, CommentBean bean) {
            // A new comment is inserted at index 0 without reloading the list or changing the page
            // counter.
            getAdapter().add(0, bean);
          }
        });
        break;
      }
    }
  }

  @Override protected int getRootViewResID() {
    return R.layout.fragment_all_pinglun;
  }

  @Override public void firstLoadEmpty() {
    super.firstLoadEmpty();
    ViewTools.VISIBLE(llBottom);
  }

  @Override public void firstLoadSuccess(boolean hasMore) {
    super.firstLoadSuccess(hasMore);
    ViewTools.VISIBLE(llBottom);
  }
}
