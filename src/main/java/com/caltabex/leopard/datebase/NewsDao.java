/*
 * Caches fetched news in the LitePal table, deduplicated by the newId and type pair, and reads it
 * back page by page. insert trims the table at MAX_COUNT rows, then queues saves for unseen items.
 * setRead and isRead track a per-row read flag. query pages one type by id descending through a
 * callback. Deletes and saves run asynchronously and only log their outcome.
 */
package com.caltabex.leopard.datebase;

import com.caltabex.common.http.OnLoadListener;
import com.caltabex.leopard.pojo.NewsBean;
import com.caltabex.leopard.request.NewsReqeust;
import com.fast.library.utils.LogUtils;
import com.fast.library.utils.Optional;
import com.fast.library.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;
import org.litepal.crud.callback.FindMultiCallback;
import org.litepal.crud.callback.SaveCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class NewsDao {

    private static final int MAX_COUNT = 1000;
    private static final int MIN_COUNT = 200;

    private static final String TAG = "NewsDao";

    public static void insert(ArrayList<NewsBean> list) {
        if (list != null && !list.isEmpty()) {
            int count = LitePal.count(NewsBean.class);

            // 达到1000条时删除多余记录，只保留200条
            if (count >= MAX_COUNT) {
                // With 1000 stored rows this removes 1000 - 200 = 800, and with 1050 it removes
                // 850, taken from the start of an unordered query.
                count -= MIN_COUNT;
                List<NewsBean> oldList = LitePal.limit(count).find(NewsBean.class);
                if (oldList != null && !oldList.isEmpty()) {
                    for (NewsBean newsBean : oldList) {
                        // Deletes are queued asynchronously, so the saves below may begin before
                        // trimming ends.
                        newsBean.deleteAsync().listen(new UpdateOrDeleteCallback() {
                            @Override
                            public void onFinish(int rowsAffected) {
                                LogUtils.e(TAG, String.format("删除  id=%s,result=%s", newsBean.getNewId(), rowsAffected));
                            }
                        });
                    }
                }
            }

            // Walking backwards queues the list's first item last. If saves finish in queue order,
            // it gets the highest id and appears first under query's id-descending order.
            for (int i = list.size() - 1; i >= 0; i--) {
                NewsBean saveNews = list.get(i);
                // Items whose pair is already stored are skipped, so re-fetched news keeps its
                // read flag.
                NewsBean newsBean = LitePal.where("newId = ? and type = ?", saveNews.getNewId(), saveNews.getType() + "").findFirst(NewsBean.class);
                if (newsBean == null) {
                    saveNews.saveAsync().listen(new SaveCallback() {
                        @Override
                        public void onFinish(boolean success) {
                            LogUtils.e(TAG, String.format("添加  id=%s,result=%s", saveNews.getNewId(), success));
                        }
                    });
                }
            }
        }

    }

    public static void setRead(NewsBean newsBean) {
        if (newsBean != null && StringUtils.isNotEmpty(newsBean.getNewId())) {
            NewsBean bean = LitePal.where("newId = ? and type = ?", newsBean.getNewId(), newsBean.getType() + "").findFirst(NewsBean.class);
            if (bean != null) {
                bean.setRead();
                // updateAll writes the flag to every row with this pair.
                bean.updateAll("newId = ? and type = ?", newsBean.getNewId(), newsBean.getType() + "");
            }
        }
    }

    public static boolean isRead(NewsBean newsBean) {
        boolean read = false;
        // Returns false for an empty id or no matching row.
        if (StringUtils.isNotEmpty(newsBean.getNewId())) {
            NewsBean bean = LitePal.where("newId = ? and type = ?", newsBean.getNewId(), newsBean.getType() + "").findFirst(NewsBean.class);
            if (bean != null) {
                read = bean.isRead();
            }
        }
        return read;
    }

    public static void query(NewsReqeust reqeust, OnLoadListener<List<NewsBean>> queryListener) {
        // Pages start at 1: page 3 with size 20 gives offset 40, which is rows 41 to 60.
        int offset = (reqeust.getPageNo() - 1) * reqeust.getPageSize();
        LitePal.limit(reqeust.getPageSize())
                .offset(offset)
                .order("id desc")
                .where("type = ?", "" + reqeust.getType())
                .findAsync(NewsBean.class)
                .listen(new FindMultiCallback<NewsBean>() {
                    @Override
                    public void onFinish(List<NewsBean> list) {
                        if (queryListener != null) {
                            // A missing result becomes an empty list.
                            queryListener.onSuccess("", Optional.of(list).orElse(new ArrayList<NewsBean>(0)));
                        }
                    }
                });
    }
}
