/*
 * Shows one news article by id: onLoadData fetches the article, getHotComment then fetches its hot
 * comments, and getItems rebuilds the list from both. The article body renders in a WebView
 * through ContentProvider, followed by an optional hot-comment section ending in a row that opens
 * all comments, and then a comment entry row. Posting a comment through PingLunHelper reruns
 * onLoadData, so the whole page reloads. The share button stays hidden until an article has
 * loaded, and the WebView helper is released in onDestroyView.
 */
package com.caltabex.leopard.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltabex.common.helper.webview.OnClickWebViewImageCallBack;
import com.caltabex.common.helper.webview.WebViewHelper;
import com.caltabex.common.helper.webview.WebViewJavaScriptInterface;
import com.caltabex.common.http.OnLoadListener;
import com.caltabex.leopard.R;
import com.caltabex.leopard.config.PingLunHelper;
import com.caltabex.leopard.config.Router;
import com.caltabex.leopard.config.XConstant;
import com.caltabex.leopard.pojo.CommentBean;
import com.caltabex.leopard.pojo.NewsBean;
import com.caltabex.leopard.request.Api;
import com.caltabex.leopard.ui.fragment.list.FragmentCommonList;
import com.caltabex.leopard.ui.items.CommentItem;
import com.caltabex.leopard.ui.items.LineItem;
import com.caltabex.leopard.ui.items.TitleItem;
import com.caltabex.leopard.ui.providers.LineProvider;
import com.caltabex.leopard.ui.providers.PingLunProvider;
import com.caltabex.leopard.utils.XUtils;
import com.fast.library.Adapter.multi.Item;
import com.fast.library.Adapter.multi.ItemViewProvider;
import com.fast.library.Adapter.multi.MultiItemViewHolder;
import com.fast.library.Adapter.multi.MultiTypeAdapter;
import com.fast.library.tools.ViewTools;
import com.fast.library.utils.StringUtils;
import com.fast.library.utils.UIUtils;
import com.fast.library.view.SelectorFactory;

import java.util.ArrayList;

public class FragmentNewsDetail extends FragmentCommonList {
    /**
     * Tag set only on the "查看更多评论" row so the title click listener can tell it apart from the
     * other TitleItem rows.
     */
    private static final int FLAG_ALL_COMMENT = 100;
    /**
     * Article id read from the bundle in getBundleData; used for the article request and to build
     * PingLunHelper.
     */
    private String newId;
    private NewsBean mNewsBean;
    /**
     * Set only in the hot-comment onSuccess; while it is null or empty, getItems leaves out the
     * whole hot-comment section.
     */
    private CommentBean.Item mCommentBean;
    private ImageView mImageView;

    @Override
    protected void getBundleData(Bundle bundle) {
        super.getBundleData(bundle);
        newId = bundle.getString(XConstant.Extras.Item);
    }

    @Override
    protected boolean enableLoadMore() {
        return false;
    }

    @Override
    protected boolean enablePullRefresh() {
        return false;
    }

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected void initAdapter(MultiTypeAdapter adapter) {
        mContentProvider = new ContentProvider();
        TitleItem.Provider provider = new TitleItem.Provider();
        provider.setOnItemClickListener(new ItemViewProvider.OnItemClickListener<Item>() {
            @Override
            public void onItemClick(int position, Item item) {
                // All title rows share this provider, so only the row flagged FLAG_ALL_COMMENT
                // opens the full comment list for mNewsBean.
                if (item instanceof TitleItem && ((TitleItem) item).isFlag(FLAG_ALL_COMMENT)) {
                    Router.allPingLun(activity(), mNewsBean);
                }
            }
        });
        adapter.register(NewsBean.class, mContentProvider);
        adapter.register(LineItem.class, new LineProvider());
        adapter.register(TitleItem.class, provider);
        adapter.register(CommentItem.class, new CommentProvider());
        adapter.register(CommentBean.class, new PingLunProvider(activity()));
    }

    @Override
    public boolean isShowTitleBarBack() {
        return true;
    }

    @Override
    public String bindTitleBarText() {
        return "宅pp";
    }

    @Override
    public boolean isDarkTitleBar() {
        return true;
    }

    @Override
    protected void setRightImage(ImageView mImageView) {
        // Kept so firstLoadSuccess can reveal the button later; it starts GONE because its click
        // reads mNewsBean.getShareInfo(), which needs a loaded article.
        this.mImageView = mImageView;
        ViewTools.setImageResource(mImageView, R.drawable.icon_share);
        ViewTools.setOnClickListener(mImageView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                XUtils.share(activity(), getSupportFragmentManager(), mNewsBean.getShareInfo());
            }
        });
        ViewTools.GONE(mImageView);
    }

    private ContentProvider mContentProvider;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ContentProvider keeps a single helper reference, so only the WebViewHelper from the most
        // recent bind is released here.
        if (mContentProvider != null) {
            mContentProvider.destroy();
        }
    }

    @Override
    public void onLoadData() {
        Api.newsInfo(getHttpTaskKey(), newId, new OnLoadListener<NewsBean>() {
            @Override
            public void onStart() {
                loading();
            }

            @Override
            public void onError(int code, String msg) {
                // An empty message, or one without the substring "网络", is replaced by a fixed
                // not-found text; messages containing that substring pass through unchanged.
                if (StringUtils.isEmpty(msg) || !msg.contains("网络")) {
                    msg = "找不到咯，看看其他的吧";
                }
                firstLoadError(msg);
            }

            @Override
            public void onSuccess(String msg, NewsBean newsBean) {
                // The article is stored first because getHotComment reads its id and getItems
                // renders it; the list itself is refreshed only when the comment call finishes.
                mNewsBean = newsBean;
                getHotComment();
            }

            @Override
            public boolean showToastError() {
                return false;
            }
        });
    }

    private void getHotComment() {
        Api.hotComment(getHttpTaskKey(), mNewsBean.getNewId(), new OnLoadListener<CommentBean.Item>() {
            @Override
            public void onSuccess(String msg, CommentBean.Item item) {
                mCommentBean = item;
            }

            @Override
            public void onFinish() {
                // Rendering is tied to onFinish while mCommentBean is set only in onSuccess, and
                // getItems handles a null mCommentBean; false tells the base list there is nothing
                // more to page.
                getAdapter().refresh(getItems());
                firstLoadSuccess(false);
            }

            @Override
            public boolean showToastError() {
                return false;
            }
        });
    }

    @Override
    public void firstLoadSuccess(boolean hasMore) {
        super.firstLoadSuccess(hasMore);
        // The share button is revealed only once an article is present.
        if (mNewsBean != null) {
            ViewTools.VISIBLE(mImageView);
        }
    }

    private PingLunHelper mPingLunHelper;

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Needs newId from getBundleData; CommentProvider's click handler calls this helper, so it
        // must exist before a comment row is tapped.
        mPingLunHelper = new PingLunHelper(this, newId);
    }

    private ArrayList<Item> getItems() {
        // Rows go in this order: title, creation time, the article, a divider; then, if there are
        // hot comments, a heading, each comment with an indented divider, and the see-more row;
        // last come the comment heading, the entry row and a white spacer. With an article and two
        // comments that is 4 + 1 + 4 + 1 + 3 = 13 rows.
        ArrayList<Item> list = new ArrayList<>();
        if (mNewsBean != null) {
            list.add(TitleItem.create(mNewsBean.getTitle()).setPadding(13, 13, 13, 0).setBold(true).setTextSize(50));
            list.add(TitleItem.create(mNewsBean.getCreateTime()).setPadding(13, 10, 13, 10).setBold(false).setTextSize(22).setTextColor(Color.parseColor("#9f9f9f")));
            list.add(mNewsBean);
            list.add(LineItem.create(0.1, R.color.line, 13.0, 13.0));
        }

        if (mCommentBean != null && !mCommentBean.getItems().isEmpty()) {
            list.add(TitleItem.create("热门评论").setPadding(13, 50, 13, 10).setBold(true).setTextSize(36));
            for (CommentBean bean : mCommentBean.getItems()) {
                list.add(bean);
                list.add(LineItem.create(0.1, R.color.line, 50.0, 13.0));
            }
            list.add(TitleItem.create("查看更多评论").setGravity(Gravity.CENTER).setPadding(0, 10, 0, 10).setBold(false).setTextSize(26).setTextColor(UIUtils.getColor(R.color.c_318afd)).setFlag(FLAG_ALL_COMMENT));
        }
        list.add(TitleItem.create("我要评论").setPadding(13, 50, 13, 10).setBold(true).setTextSize(36));
        list.add(new CommentItem());
        list.add(LineItem.create(100.0, R.color.white));
        return list;
    }

    /**
     * Left empty because enableLoadMore returns false.
     */
    @Override
    public void onLoadMoreData() {
    }

    /**
     * Renders the NewsBean row as a WebView showing getNewsUrl, with image taps routed to
     * FragmentPicture.
     */
    public class ContentProvider extends ItemViewProvider<NewsBean> {
        private WebViewHelper mWebViewHelper;

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_webview;
        }

        @Override
        protected void convert(@NonNull MultiItemViewHolder holder, @NonNull NewsBean item, int position) {
            WebView webView = holder.getView(R.id.webview);
            // Each bind replaces mWebViewHelper, so destroy reaches only the helper for the last
            // bound WebView.
            mWebViewHelper = new WebViewHelper(webView);
            webView.setScrollContainer(false);
            // Image clicks reported through this bridge, registered under OBJECT_JAVASCRIPT_NAME,
            // open FragmentPicture at the given position with the given URL list.
            webView.addJavascriptInterface(new WebViewJavaScriptInterface(webView, new OnClickWebViewImageCallBack() {
                @Override
                public void clickImageCallBack(int position, ArrayList<String> listUrls) {
                    FragmentPicture.show(activity(), position, listUrls);
                }
            }), WebViewJavaScriptInterface.OBJECT_JAVASCRIPT_NAME);

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // The script named "inject_img_js" is injected only after the page has
                    // finished loading.
                    WebViewHelper.injectJs(view, "inject_img_js");
                }
            });
            mWebViewHelper.loadUrl(item.getNewsUrl());
            mWebViewHelper.setUserVisibleHint(true);
        }

        public void destroy() {
            if (mWebViewHelper != null) {
                // Marks the helper not visible before destroying it, reversing the
                // setUserVisibleHint(true) made in convert.
                mWebViewHelper.setUserVisibleHint(false);
                mWebViewHelper.destroy();
            }
        }
    }

    public class CommentProvider extends ItemViewProvider<CommentItem> {

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_news_detail_comment;
        }

        @Override
        protected void convert(@NonNull MultiItemViewHolder holder, @NonNull CommentItem item, int position) {
            TextView textView = holder.getView(R.id.tv_comment);
            // The rounded grey background is built in code on every bind.
            textView.setBackground(SelectorFactory
                    .newShapeSelector()
                    .setCornerRadius(8)
                    .setDefaultBgColor(UIUtils.getColor(R.color.c_f3f3f3))
                    .create());

            holder.setMoreOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // After a comment is posted successfully, onLoadData refetches the article and
                    // its hot comments and rebuilds the list.
                    mPingLunHelper.toComment(new OnLoadListener<CommentBean>() {
                        @Override
                        public void onSuccess(String msg, CommentBean commentBean) {
                            onLoadData();
                        }
                    });
                }
            }, R.id.ll_comment, R.id.tv_comment);
        }
    }
}
