/*
 * Coordinates the first load of a news list. A network result fills the item list, while a network
 * failure or an empty result falls back to the local NewsDao cache. Both paths end in
 * setLoadNewsFinish(), which either hands the collected items to the fragment's adapter or reports
 * an empty first load. isLoadFromNet records which source supplied the data.
 */
package com.caltabex.leopard.config;

import com.caltabex.common.http.OnLoadListener;
import com.caltabex.leopard.datebase.NewsDao;
import com.caltabex.leopard.pojo.NewsBean;
import com.caltabex.leopard.request.NewsReqeust;
import com.caltabex.leopard.ui.fragment.list.FragmentCommonList;
import com.fast.library.Adapter.multi.Item;

import java.util.ArrayList;
import java.util.List;

public class HomeHelper {

    /**
     * Gate checked by refresh(); it stays true until reset() is called before the next load.
     */
    private boolean loadNewsFinish = false;
    private NewsBean.Item mNewsBeanItem;
    private ArrayList<Item> mItems = new ArrayList<>();
    private boolean isLoadFromNet = false;
    private FragmentCommonList mFragment;

    public HomeHelper(FragmentCommonList fragmentCommonList) {
        mFragment = fragmentCommonList;
    }


    public void setLoadNewsFinish() {
        this.loadNewsFinish = true;
        refresh();
    }

    public void reset() {
        this.loadNewsFinish = false;
    }


    public boolean isLoadFromNet() {
        return isLoadFromNet;
    }


    /**
     * An empty network list falls back to the cache, whose callback then runs setLoadNewsFinish().
     */
    public void loadFirstSuccess(NewsReqeust reqeust, NewsBean.Item item) {
        mNewsBeanItem = item;
        ArrayList<NewsBean> list = item.getItems(reqeust.getType());
        if (list == null || list.isEmpty()) {
            loadFirstError(reqeust);
            return;
        } else {
            isLoadFromNet = true;
            mItems.clear();
            mItems.addAll(list);
        }
        setLoadNewsFinish();
    }

    public void loadFirstError(NewsReqeust reqeust) {
        isLoadFromNet = false;
        NewsDao.query(reqeust, new OnLoadListener<List<NewsBean>>() {
            @Override
            public void onSuccess(String key, List<NewsBean> list) {
                // An empty cache leaves mItems as it was, so items from an earlier load would
                // still be shown.
                if (list != null && !list.isEmpty()) {
                    mItems.clear();
                    mItems.addAll(list);
                }
                setLoadNewsFinish();
            }
        });
    }


    private void refresh() {

        if (loadNewsFinish) {
            // The adapter gets its own list, so clearing mItems on a later load does not change
            // the list it was handed.
            ArrayList<Item> cons = new ArrayList<>();
            if (!mItems.isEmpty()) {
                cons.addAll(mItems);
            }
            if (cons.isEmpty()) {
                mFragment.firstLoadEmpty();
            } else {
                mFragment.getAdapter().refresh(cons);
                // When no network item has been stored, more pages are assumed, so paging stays
                // enabled.
                mFragment.firstLoadSuccess(mNewsBeanItem == null ? true : mNewsBeanItem.hasMore());
            }
        }
    }
}
