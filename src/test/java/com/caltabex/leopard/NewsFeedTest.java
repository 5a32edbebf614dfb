/*
 * Tests the news feed tab: rows in three layouts, paging through the footer, pull to refresh,
 * falling back to the LitePal cache when offline, switching between the 新闻 and 周边 tabs with their
 * pinned copy, and the banner. The static helpers here are shared with NewsDetailTest. openNews
 * and newsOf reach a loaded FragmentNews, row scrolls a data row into view, and pull and loadMore
 * refresh and page the list as a user would, waiting until each settles. views asks the backend
 * for a banner's view count.
 */
package com.caltabex.leopard;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.caltabex.common.helper.CommonRouter;
import com.caltabex.leopard.pojo.NewsBean;
import com.caltabex.leopard.ui.activity.ActivityMain;
import com.caltabex.leopard.ui.activity.ActivityStart;
import com.caltabex.leopard.ui.fragment.FragmentNews;
import com.caltabex.leopard.ui.fragment.FragmentNewsDetail;
import com.caltabex.leopard.ui.fragment.list.DefineLoadView;
import com.caltabex.leopard.ui.fragment.list.FragmentCommonList;
import com.fast.library.utils.UIUtils;
import com.youth.banner.Banner;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;
import org.litepal.LitePal;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.server.StubServer;

import static com.caltabex.leopard.AppStartTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J06 news feed, J07 新闻 / 周边 tabs, J08 banner. Also holds the news helpers of the other news tests. */
public class NewsFeedTest extends AppTestBase {

    /** ActivityStart, then ActivityMain (policy closed) with its first tab FragmentNews loaded. */
    static FragmentNews openNews(AppTestBase t) {
        // The start screen launches the main screen asynchronously, so the test waits for that
        // start before following it.
        ActivityStart start = t.launch(ActivityStart.class, null);
        t.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        FragmentNews news = newsOf(t, t.follow(start));
        t.waitFor(() -> news.getAdapter() != null && !news.getAdapter().isEmpty());
        return news;
    }

    static FragmentNews newsOf(AppTestBase t, ActivityMain main) {
        DialogFragment policy = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("policy");
        // The policy dialog must be cancelled before the list is used; the FragmentNews is then
        // taken from the main screen's fragments.
        t.click(policy.getDialog().findViewById(R.id.btn_cancel));
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentNews) return (FragmentNews) f;
        }
        throw new AssertionError("no FragmentNews");
    }

    /** The view of data row i, scrolled into sight. */
    static View row(AppTestBase t, FragmentCommonList list, int i) {
        SwipeMenuRecyclerView rv = list.mRecyclerView;
        // Data row i sits after the header items, so its adapter position is offset by the header
        // count.
        int pos = i + rv.getHeaderItemCount();
        rv.scrollToPosition(pos);
        // scrollToPosition only lays out on a later pass, so the test waits until a holder exists
        // at that position.
        t.waitFor(() -> rv.findViewHolderForAdapterPosition(pos) != null);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static String title(View row) {
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    /** The user pulls the list down: the spinner shows and the refresh listener runs. */
    static void pull(AppTestBase t, FragmentCommonList list) throws Exception {
        // SwipeRefreshLayout has no public way to start a refresh, so its private mListener is
        // read by reflection and called with the spinner already on, as a pull would do.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        list.mRefreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(list.mRefreshLayout)).onRefresh();
        // The refresh is done once the list's load turns the spinner off.
        t.waitFor(() -> !list.mRefreshLayout.isRefreshing());
    }

    /** Scrolls to the end and taps the footer; returns its text once the next page (or none) came. */
    static String loadMore(AppTestBase t, FragmentCommonList list) {
        SwipeMenuRecyclerView rv = list.mRecyclerView;
        // The item count is taken before paging, so the wait below can tell when the list has
        // grown.
        int count = list.getAdapter().getItemCount();
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        t.waitFor(() -> find(rv, v -> v instanceof DefineLoadView) != null);
        View footer = find(rv, v -> v instanceof DefineLoadView);
        t.click(footer);
        TextView msg = footer.findViewById(R.id.tv_message);
        // The wait ends when the count changes or the footer no longer reads as loading, which
        // covers a new page, no more pages and an error.
        t.waitFor(() -> list.getAdapter().getItemCount() != count || !"正在加载…".equals(msg.getText().toString()));
        return msg.getText().toString();
    }

    static TextView findText(View root, String text) {
        return (TextView) find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    static int color(int res) {
        return UIUtils.getColor(res);
    }

    @Test
    public void feedShowsPagesOfThreeRowKindsAndRefreshes() throws Exception {
        FragmentNews news = openNews(this);
        assertEquals(10, news.getAdapter().getItemCount());
        View text = row(this, news, 0);
        assertEquals("冬季新番开播时间表公布", title(text));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1797321600000L)),
                ((TextView) text.findViewById(R.id.tv_time)).getText().toString());
        assertEquals(color(R.color.c_normal_news_title), ((TextView) text.findViewById(R.id.tv_title)).getCurrentTextColor());
        // A text row has no image; image and video rows have one, and a video row has no time.
        assertNull(text.findViewById(R.id.iv_img));
        View image = row(this, news, 1);
        assertEquals("人气漫画宣布动画化", title(image));
        assertNotNull(image.findViewById(R.id.iv_img));
        View video = row(this, news, 2);
        assertEquals("年度动画评选结果出炉", title(video));
        assertNotNull(video.findViewById(R.id.iv_img));
        assertNull(video.findViewById(R.id.tv_time));

        // The second page adds three rows, so 10 + 3 = 13, and the footer reports that there are
        // no more.
        assertEquals("没有更多了", loadMore(this, news));
        assertEquals(13, news.getAdapter().getItemCount());
        assertEquals("周边手办预约开启", title(row(this, news, 12)));
        pull(this, news);
        // A refresh goes back to the first page alone, 10 rows.
        assertEquals(10, news.getAdapter().getItemCount());
    }

    @Test
    public void offlineFeedShowsEmptyPageOrCachedPages() throws Exception {
        // A config saved by an earlier start; then the backend is down and nothing is cached yet.
        saveConfig();
        int port = server.port();
        server.stop();
        // The main screen is launched directly, and with the backend down and an empty cache the
        // list shows its empty page.
        FragmentNews news = newsOf(this, launch(ActivityMain.class, null));
        waitFor(() -> findText(news.getView(), "暂无数据") != null);

        server = StubServer.start(port);
        View page = findText(news.getView(), "暂无数据");
        while (!page.hasOnClickListeners()) page = (View) page.getParent();
        click(page);
        waitFor(() -> news.getAdapter().getItemCount() == 10);
        loadMore(this, news);
        // Both pages are now cached: 10 + 3 = 13 rows.
        waitFor(() -> LitePal.count(NewsBean.class) == 13);

        server.stop();
        pull(this, news);
        // the cache, newest row first
        assertEquals(10, news.getAdapter().getItemCount());
        assertEquals("制作公司公布新作阵容", title(row(this, news, 0)));
        loadMore(this, news);
        assertEquals(13, news.getAdapter().getItemCount());
        // Offline, the cache holds both pages, so the second loadMore finds nothing further.
        assertEquals("没有更多了", loadMore(this, news));
    }

    @Test
    public void tabsSwitchTheFeedAndKeepTheirCachesApart() throws Exception {
        FragmentNews news = openNews(this);
        View root = news.getView();
        View pinned = root.findViewById(R.id.info_news_tab);
        TextView near = news.mRecyclerView.findViewById(R.id.info_tab_near);
        click(near);
        // The 周边 tab loads its own three items.
        waitFor(() -> news.getAdapter().getItemCount() == 3);
        assertEquals(color(R.color.white), near.getCurrentTextColor());
        assertEquals(color(R.color.white), ((TextView) pinned.findViewById(R.id.info_tab_near)).getCurrentTextColor());
        // the pinned copy shows once the list header scrolls to the top
        news.mRecyclerView.scrollBy(0, 200);
        assertEquals(View.VISIBLE, pinned.getVisibility());
        assertEquals("限定手办开箱体验", title(row(this, news, 0)));
        TextView message = pinned.findViewById(R.id.info_tab_message);
        click(message);
        waitFor(() -> news.getAdapter().getItemCount() == 10);
        assertEquals("冬季新番开播时间表公布", title(row(this, news, 0)));
        // The selected tab shows white text and the unselected one the app colour, and the pinned
        // copy follows the list header's copy.
        assertEquals(color(R.color.app), near.getCurrentTextColor());
        assertEquals(color(R.color.white), message.getCurrentTextColor());

        // offline, each tab reads back its own cached items
        waitFor(() -> LitePal.count(NewsBean.class) == 13);
        server.stop();
        pull(this, news);
        assertEquals("冬季新番开播时间表公布", title(row(this, news, 0)));
        click(pinned.findViewById(R.id.info_tab_near));
        waitFor(() -> news.getAdapter().getItemCount() == 3);
        assertEquals("限定手办开箱体验", title(row(this, news, 0)));
    }

    @Test
    public void leavingRightAfterATabSwitchDropsItsPage() throws Exception {
        FragmentNews news = openNews(this);
        Socket hold = holdReplies();
        click(news.mRecyclerView.findViewById(R.id.info_tab_near));
        leave(news, hold);
        // The page asked for by the tab switch never arrives, so the list keeps its ten rows.
        assertEquals(10, news.getAdapter().getItemCount());
    }

    /** The page of the banner's current slide. */
    private View slide(Banner banner) {
        // Finds the banner's ViewPager and waits 100 ms for its scroll to settle. The current
        // slide is the child whose left edge equals the current index times the pager's width.
        ViewPager pager = (ViewPager) find(banner, v -> v instanceof ViewPager);
        pass(100);
        return find(pager, v -> v != pager && v.getLeft() == pager.getCurrentItem() * pager.getWidth());
    }

    private int views(String bannerId) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/v1/banner/view").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("bannerId=" + bannerId).getBytes(StandardCharsets.UTF_8));
        }
        // The first number after the count label in the reply is taken as the count, or -1 if the
        // label is absent.
        Matcher m = Pattern.compile("浏览次数 (\\d+)").matcher(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        return m.find() ? Integer.parseInt(m.group(1)) : -1;
    }

    @Test
    public void bannerSlidesOpenByContentTypeAndCountViews() throws Exception {
        FragmentNews news = openNews(this);
        Activity main = news.getActivity();
        Banner banner = (Banner) find(news.mRecyclerView, v -> v instanceof Banner);
        waitFor(() -> findText(banner, "冬季新番开播时间表公布") != null);
        assertNotNull(findText(banner, "1/3"));
        click(slide(banner));
        // The first slide is an article and opens FragmentNewsDetail with the item id n1.
        FragmentActivity article = follow(main);
        assertTrue(article.getSupportFragmentManager()
                .findFragmentById(R.id.fl_bind_fragment_container) instanceof FragmentNewsDetail);
        assertEquals("n1", article.getIntent().getStringExtra("Item"));

        // After 3000 ms the banner has moved on to its second slide, which opens a web link.
        pass(3000);
        assertNotNull(findText(banner, "年度动画评选"));
        click(slide(banner));
        Intent link = shadowOf(main).getNextStartedActivity();
        CommonRouter.WebConfig web = link.getParcelableExtra("WEB_CONFIG");
        assertEquals(server.baseUrl() + "/v1/share/info/n3", web.getUrl());

        pass(3000);
        assertNotNull(findText(banner, "3/3"));
        click(slide(banner));
        // The third slide opens web content with a title instead of a URL.
        web = shadowOf(main).getNextStartedActivity().getParcelableExtra("WEB_CONFIG");
        assertEquals("平台公告", web.getTitle());
        assertTrue(web.getWebContent().contains("欢迎使用，新功能已上线。"));

        // each tap counted one view: the next count the backend gives is 2
        int[] probes = {0};
        // Each call to views also counts one view. On probe k a banner tapped once reports 1 + k,
        // which is probes[0] + 1. The non-short-circuit & makes each round query all three
        // banners, so their counts stay in step.
        waitFor(() -> {
            try {
                probes[0]++;
                return views("b1") == probes[0] + 1 & views("b2") == probes[0] + 1 & views("b3") == probes[0] + 1;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }
}
