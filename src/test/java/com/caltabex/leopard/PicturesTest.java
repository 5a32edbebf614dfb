/*
 * Tests the picture catalogue tab of the main screen and the detail screen opened from it, against
 * seeded pictures whose titles are built from year, season word and index. Helpers open the tab,
 * pick entries from the year and season popups, find the load-more footer and open a detail.
 * Requests are made to fail by pointing the system property leopard.api at an address with nothing
 * listening, and recover when it is pointed back at the test server. The tests cover paging and
 * retry, filtering and the season backgrounds, the reviews in a detail, and posting a review
 * through the rating sheet.
 */
package com.caltabex.leopard;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.caltabex.leopard.pojo.PicBean;
import com.caltabex.leopard.ui.activity.ActivityCommonBindFragment;
import com.caltabex.leopard.ui.activity.ActivityMain;
import com.caltabex.leopard.ui.fragment.FragmentPicDetail;
import com.caltabex.leopard.ui.fragment.FragmentPics;
import com.caltabex.leopard.ui.fragment.list.DefineLoadView;
import com.caltabex.leopard.utils.TimeUtils;
import com.willy.ratingbar.ScaleRatingBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import static com.caltabex.leopard.RankingTest.DEAD_API;
import static com.caltabex.leopard.RankingTest.label;
import static com.caltabex.leopard.RankingTest.page;
import static com.caltabex.leopard.RankingTest.res;
import static com.caltabex.leopard.RankingTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17-J21: the "番剧图鉴" tab and a picture's detail. */
public class PicturesTest extends AppTestBase {

    /**
     * Taken from the app's own helper, so the expected titles and year entries follow the same
     * clock the app uses.
     */
    private static final int YEAR = TimeUtils.getYear();
    /**
     * SEASONS shares its order with WORDS and with the drawable arrays below, so `indexOf` gives a
     * season's slot in each of them.
     */
    private static final List<String> SEASONS = Arrays.asList("冬", "春", "夏", "秋");
    /**
     * The season word the seeded titles use, one per season, in SEASONS order.
     */
    private static final List<String> WORDS = Arrays.asList("冬之雪", "春之樱", "夏之海", "秋之月");

    private ActivityMain main;

    /**
     * Keeps `main` for openDetail, which follows the activity started from it. Waits for two
     * titles, the seeded count for the current season.
     */
    private FragmentPics openPics() {
        main = RankingTest.openMain(this);
        FragmentPics pics = RankingTest.tab(this, main, 2);
        waitFor(() -> titles(pics).size() == 2);
        return pics;
    }

    /** Seeded title of the n-th picture of a year's season. */
    private static String title(int year, String season, int n) {
        // For example, `title(YEAR, "春", 1)` is YEAR, a space, "春之樱" and 1.
        return year + " " + WORDS.get(SEASONS.indexOf(season)) + n;
    }

    private static List<String> titles(FragmentPics pics) {
        List<String> out = new ArrayList<>();
        // Reads the adapter's data rather than its views, so rows that are off screen still count,
        // in adapter order.
        for (Object o : pics.getAdapter().getData()) out.add(((PicBean) o).getPicTitle());
        return out;
    }

    /** Taps a filter and returns the list of the popup it shows. */
    private ListView popup(FragmentPics pics, int control) {
        click(pics.getView().findViewById(control));
        // Waits until a popup exists and is showing; its content view is taken as the entry list.
        waitFor(() -> shadowOf(app()).getLatestPopupWindow() != null && shadowOf(app()).getLatestPopupWindow().isShowing());
        return (ListView) shadowOf(app()).getLatestPopupWindow().getContentView();
    }

    private static List<String> entries(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        // Each entry's text is read from a freshly made item view, so the result does not depend
        // on what is scrolled into view.
        for (int i = 0; i < a.getCount(); i++) out.add(label(a.getView(i, null, list), android.R.id.text1));
        return out;
    }

    private void choose(ListView list, String entry) {
        // The entry must be present in the list. The click passes the index as both position and
        // id.
        int i = entries(list).indexOf(entry);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    private View footer(FragmentPics pics) {
        RecyclerView rv = pics.mRecyclerView;
        // Scrolls to the last item so the footer is laid out, then searches the attached children
        // for the load view. The test fails if none is attached.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        pass(50);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (rv.getChildAt(i) instanceof DefineLoadView) return rv.getChildAt(i);
        }
        throw new AssertionError("no footer");
    }

    /** Shows this year's winter and taps its first picture; the detail opens while the given API serves. */
    private FragmentPicDetail openDetail(String api) {
        FragmentPics pics = openPics();
        choose(popup(pics, R.id.ll_quarter), "冬");
        waitFor(() -> titles(pics).contains(title(YEAR, "冬", 1)));
        click(row(this, pics, titles(pics).indexOf(title(YEAR, "冬", 1))));
        // The API is set before following, so the detail's first requests go to the given address.
        // It is set back afterwards so later requests, such as posting a review, reach the test
        // server.
        System.setProperty("leopard.api", api);
        ActivityCommonBindFragment host = follow(main);
        System.setProperty("leopard.api", server.baseUrl());
        return (FragmentPicDetail) host.getSupportFragmentManager().findFragmentById(R.id.fl_bind_fragment_container);
    }

    private Dialog openSheet(FragmentPicDetail detail) {
        click(detail.getView().findViewById(R.id.tv_evaluate));
        // The most recently shown dialog is taken as the review sheet.
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the given star of the sheet (0 = none), types the text and sends. */
    private void send(Dialog sheet, int star, String text) {
        if (star > 0) {
            ScaleRatingBar bar = sheet.findViewById(R.id.srb_score);
            View s = bar.getChildAt(star - 1);
            // Taps the middle of the chosen star: star 4 is child 3, at its left edge plus half
            // its width, at a fixed height of 5.
            float x = s.getLeft() + s.getWidth() / 2f;
            long t = SystemClock.uptimeMillis();
            // A down event and an up event at the same point make a tap.
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 5, 0));
        }
        ((EditText) sheet.findViewById(R.id.et_evaluate)).setText(text);
        // Searched within the sheet, so this finds the sheet's send control rather than the
        // detail's control with the same id.
        click(sheet.findViewById(R.id.tv_evaluate));
    }

    @Test
    public void catalogueOpensOnCurrentSeasonAndPages() {
        FragmentPics pics = openPics();
        String season = TimeUtils.getCurSeason();
        assertEquals("" + YEAR, label(pics.getView(), R.id.tv_year));
        assertEquals(season, label(pics.getView(), R.id.tv_quarter));
        // Newest first: picture 2 sits above picture 1.
        assertEquals(Arrays.asList(title(YEAR, season, 2), title(YEAR, season, 1)), titles(pics));
        assertEquals(title(YEAR, season, 2), label(row(this, pics, 0), R.id.tv_title));
        assertEquals(2, ((GridLayoutManager) pics.mRecyclerView.getLayoutManager()).getSpanCount());

        // all twelve pictures come in pages of ten; a failed page is asked for again
        choose(popup(pics, R.id.ll_year), "全部");
        waitFor(() -> titles(pics).size() == 3);
        choose(popup(pics, R.id.ll_quarter), "全部");
        waitFor(() -> titles(pics).size() == 10);
        // With the dead API the footer tap fails and shows its retry text. After restoring the
        // API, the next tap loads the remaining two.
        System.setProperty("leopard.api", DEAD_API);
        click(footer(pics));
        waitFor(() -> "加载失败，点击重试".equals(label(footer(pics), R.id.tv_message)));
        System.setProperty("leopard.api", server.baseUrl());
        click(footer(pics));
        waitFor(() -> titles(pics).size() == 12);
        // Twelve distinct titles prove the retried page added no duplicates.
        assertEquals(12, new HashSet<>(titles(pics)).size());
        assertEquals("没有更多了", label(footer(pics), R.id.tv_message));
    }

    @Test
    public void filtersByYear() {
        FragmentPics pics = openPics();
        String season = TimeUtils.getCurSeason();
        ListView years = popup(pics, R.id.ll_year);
        // "全部" comes first, then the server's years, newest first.
        assertEquals(Arrays.asList("全部", "" + YEAR, "" + (YEAR - 1)), entries(years));
        choose(years, "" + (YEAR - 1));
        // The previous year has one seeded picture for the current season.
        waitFor(() -> titles(pics).equals(Arrays.asList(title(YEAR - 1, season, 1))));
        assertEquals("" + (YEAR - 1), label(pics.getView(), R.id.tv_year));
        choose(popup(pics, R.id.ll_year), "全部");
        // Also waits for the refresh to end, so the next check can only see a newly started
        // refresh.
        waitFor(() -> titles(pics).size() == 3 && !pics.mRefreshLayout.isRefreshing());
        assertEquals("全部", label(pics.getView(), R.id.tv_year));
        // the same year again still reloads
        choose(popup(pics, R.id.ll_year), "全部");
        // Picking the year already shown still starts a refresh, unlike picking the current
        // season.
        assertTrue(pics.mRefreshLayout.isRefreshing());
    }

    @Test
    public void yearsFallBackToLocalRangeWhenTheyFail() {
        FragmentPics pics = openPics();
        System.setProperty("leopard.api", DEAD_API);
        ListView years = popup(pics, R.id.ll_year);
        // The failed years request shows as a toast, but the popup still opens with a local range.
        assertEquals("网络连接错误", toast());
        List<String> list = entries(years);
        // The local range counts down from YEAR to 2010, which is YEAR-2010+1 years, plus the "全部"
        // entry.
        assertEquals(YEAR - 2010 + 2, list.size());
        assertEquals(Arrays.asList("全部", "" + YEAR), list.subList(0, 2));
        assertEquals("2010", list.get(list.size() - 1));
        System.setProperty("leopard.api", server.baseUrl());
        choose(years, "2010");
        // No pictures are seeded for 2010, so the empty state page shows.
        waitFor(() -> page(pics).equals("暂无数据"));
    }

    @Test
    public void filtersBySeason() {
        FragmentPics pics = openPics();
        String current = TimeUtils.getCurSeason();
        // Chosen so `other` always differs from the current season.
        String other = current.equals("春") ? "夏" : "春";
        ListView quarters = popup(pics, R.id.ll_quarter);
        assertEquals(Arrays.asList("全部", "冬", "春", "夏", "秋"), entries(quarters));
        // the season already shown only closes the popup
        choose(quarters, current);
        assertFalse(pics.mRefreshLayout.isRefreshing());
        assertFalse(shadowOf(app()).getLatestPopupWindow().isShowing());
        choose(popup(pics, R.id.ll_quarter), other);
        waitFor(() -> titles(pics).get(0).equals(title(YEAR, other, 2)));
        assertEquals(other, label(pics.getView(), R.id.tv_quarter));
        int[] page = {R.drawable.bac_winter, R.drawable.bac_spring, R.drawable.bac_summer, R.drawable.bac_autumn};
        int[] radius = {R.drawable.bac_radius_winter, R.drawable.bac_radius_spring, R.drawable.bac_radius_summer,
                R.drawable.bac_radius_autumn};
        // The page background and both filter controls switch to the chosen season's drawables.
        assertEquals(page[SEASONS.indexOf(other)], res(pics.getView().getBackground()));
        assertEquals(radius[SEASONS.indexOf(other)], res(pics.getView().findViewById(R.id.ll_quarter).getBackground()));
        assertEquals(radius[SEASONS.indexOf(other)], res(pics.getView().findViewById(R.id.ll_year).getBackground()));

        choose(popup(pics, R.id.ll_quarter), "全部");
        // All seasons of this year gives eight pictures.
        waitFor(() -> titles(pics).size() == 8);
        assertEquals("全部", label(pics.getView(), R.id.tv_quarter));
        // With "全部" the page keeps the current season's background, but the filter controls use
        // the winter radius drawable.
        assertEquals(page[SEASONS.indexOf(current)], res(pics.getView().getBackground()));
        assertEquals(R.drawable.bac_radius_winter, res(pics.getView().findViewById(R.id.ll_quarter).getBackground()));
    }

    @Test
    public void detailShowsReviews() {
        FragmentPicDetail detail = openDetail(server.baseUrl());
        // Four items: the header, the count row and two reviews.
        waitFor(() -> detail.getAdapter().getItemCount() == 4);
        View header = row(this, detail, 0);
        assertEquals(title(YEAR, "冬", 1), label(header, R.id.tv_title));
        // Formats the same instant in the local zone, so the check does not depend on the
        // machine's time zone.
        assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(new Date(1796083200000L)), label(header, R.id.tv_time));
        assertEquals("2条", label(row(this, detail, 1), R.id.tv_size));
        View review = row(this, detail, 2);
        assertEquals("还不错。", label(review, R.id.tv_content));
        assertEquals("小豹", label(review, R.id.tv_user));
        ScaleRatingBar stars = review.findViewById(R.id.srb_score);
        // This review's bar has four stars, all of them filled.
        assertEquals(4, stars.getNumStars());
        assertEquals(4f, stars.getRating(), 0);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1797307200000L)), label(review, R.id.tv_time));
        assertEquals("阿狸", label(row(this, detail, 3), R.id.tv_user));
    }

    @Test
    public void reviewNeedsStarsAndTextThenShowsFirst() {
        FragmentPicDetail detail = openDetail(server.baseUrl());
        waitFor(() -> detail.getAdapter().getItemCount() == 4);
        Dialog sheet = openSheet(detail);
        send(sheet, 0, "好看");
        // Missing stars are refused and the sheet stays open. Toasts are reset so the next check
        // only sees a new toast.
        assertEquals("请填写完整内容", toast());
        assertTrue(sheet.isShowing());
        ShadowToast.reset();
        send(sheet, 4, "");
        // Four stars give the label "推荐".
        assertEquals("推荐", label(sheet.getWindow().getDecorView(), R.id.tv_score));
        assertEquals("请填写完整内容", toast());
        // stars cleared again: no label
        ((ScaleRatingBar) sheet.findViewById(R.id.srb_score)).setRating(0);
        assertEquals("", label(sheet.getWindow().getDecorView(), R.id.tv_score));

        send(sheet, 4, "好看");
        waitForToast("发表成功");
        assertFalse(sheet.isShowing());
        // The count goes from 2 to 3, and the new review takes position 2, first among the
        // reviews.
        assertEquals("3条", label(row(this, detail, 1), R.id.tv_size));
        assertEquals("好看", label(row(this, detail, 2), R.id.tv_content));
        assertEquals(4f, ((ScaleRatingBar) row(this, detail, 2).findViewById(R.id.srb_score)).getRating(), 0);
    }

    @Test
    public void reviewAfterFailedListStillShows() {
        FragmentPicDetail detail = openDetail(DEAD_API);
        // With the list request failing, only the header is present, but the list stays in view
        // rather than the error page.
        waitFor(() -> detail.getAdapter().getItemCount() == 1 && page(detail).equals("list"));
        send(openSheet(detail), 5, "补一条");
        waitForToast("发表成功");
        // The count goes from none to 1 after posting.
        assertEquals("1条", label(row(this, detail, 1), R.id.tv_size));
        assertEquals("补一条", label(row(this, detail, 2), R.id.tv_content));
    }
}
