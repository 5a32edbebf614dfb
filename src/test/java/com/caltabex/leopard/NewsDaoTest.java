/*
 * Tests NewsDao on its LitePal cache. insert runs asynchronously, so the helper waits until the
 * table holds the expected total. page reads one page through NewsDao.query, using a request of
 * the given type moved to the given page, and returns the ids joined by spaces. The tests cover
 * skipping duplicates, newest-first paging, read marks kept per id and type, and trimming the
 * cache once it reaches a thousand rows.
 */
package com.caltabex.leopard;

import com.caltabex.common.http.OnLoadListener;
import com.caltabex.leopard.datebase.NewsDao;
import com.caltabex.leopard.pojo.NewsBean;
import com.caltabex.leopard.request.NewsReqeust;
import com.google.gson.Gson;

import org.junit.Test;
import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J50 the local news cache and read marks. */
public class NewsDaoTest extends AppTestBase {

    private static NewsBean news(String id, int type) {
        // Only newId is set, through JSON; the type is set afterwards.
        NewsBean bean = new Gson().fromJson("{\"newId\":\"" + id + "\"}", NewsBean.class);
        bean.setType(type);
        return bean;
    }

    private void insert(int total, NewsBean... beans) {
        NewsDao.insert(new ArrayList<>(Arrays.asList(beans)));
        waitFor(() -> LitePal.count(NewsBean.class) == total);
    }

    /** The ids of one cache page of the given type. */
    private String page(int type, int pageNo, int size) {
        NewsReqeust reqeust = type == 0 ? NewsReqeust.message() : NewsReqeust.zoubian();
        reqeust.setPageSize(size);
        // Pages start at 1, so nextPage is called pageNo minus 1 times; for page 21 that is 20
        // calls.
        for (int i = 1; i < pageNo; i++) reqeust.nextPage();
        StringBuilder ids = new StringBuilder();
        boolean[] done = {false};
        NewsDao.query(reqeust, new OnLoadListener<List<NewsBean>>() {
            @Override
            public void onSuccess(String msg, List<NewsBean> list) {
                for (NewsBean bean : list) ids.append(bean.getNewId()).append(' ');
                // query reports through a callback, so a flag in a one-element array lets waitFor
                // see when it has run.
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        return ids.toString().trim();
    }

    @Test
    public void insertSkipsDuplicatesAndQueryPagesNewestFirst() {
        insert(2, news("a", 0), news("b", 0));
        // The type-0 "b" is a duplicate and is skipped. The type-1 "b" is new because duplicates
        // match on id and type together, so the total is 2 + 2 = 4.
        insert(4, news("b", 0), news("b", 1), news("c", 0));
        assertEquals("c a", page(0, 1, 2));
        assertEquals("b", page(0, 2, 2));
        assertEquals("b", page(1, 1, 2));

        NewsDao.setRead(news("a", 0));
        assertTrue(NewsDao.isRead(news("a", 0)));
        // Read marks are kept per id and type: "a" of type 0 is read, but "a" of type 1 is not.
        assertFalse(NewsDao.isRead(news("a", 1)));
        assertFalse(NewsDao.isRead(news("b", 0)));
    }

    @Test
    public void reachingAThousandRowsKeepsTheNewestTwoHundred() {
        NewsBean[] beans = new NewsBean[1000];
        for (int i = 0; i < beans.length; i++) beans[i] = news("n" + i, 0);
        insert(1000, beans);
        // The table holds 1000 rows, and one more insert brings it to 201: the new row plus 200
        // kept.
        insert(201, news("x", 0));
        assertEquals("x n0 n1", page(0, 1, 3));
        // Page 21 of size 10 starts after 200 rows and holds only n199. So the kept rows are x
        // followed by n0 through n199.
        assertEquals("n199", page(0, 21, 10));
    }
}
