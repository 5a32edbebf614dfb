/*
 * Tests the ranking tab of the main screen and provides static helpers that PicturesTest reuses.
 * The helpers open the main screen, switch tabs, find a ranking sub-page by its type argument,
 * report which state page covers a list, fetch a row's view, read a label, and turn a drawable
 * into its resource id. The tests check monthly and weekly ranks and their colours, and error and
 * empty pages that reload on tap using a throwaway local HTTP server. They also check a row that
 * expands to play its video and spreads its rank colour to the toolbar and tabs.
 */
package com.caltabex.leopard;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltabex.leopard.ui.activity.ActivityMain;
import com.caltabex.leopard.ui.fragment.FragmentTop;
import com.caltabex.leopard.ui.fragment.FragmentTopSub;
import com.caltabex.leopard.ui.fragment.list.FragmentCommonList;
import com.caltabex.leopard.view.JzvdStdList;
import com.fast.library.utils.SPUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J15, J16: the "榜单" tab. Its helpers serve PicturesTest too. */
public class RankingTest extends AppTestBase {

    /**
     * Loopback port 1 is expected to have nothing listening, so requests to it fail to connect.
     */
    static final String DEAD_API = "http://127.0.0.1:1";

    /** Saves the config as the start screen does, marks the policy read and opens the main screen. */
    static ActivityMain openMain(AppTestBase t) {
        t.saveConfig();
        // The flag is written before launch, so it is already in place when the main screen
        // starts.
        SPUtils.getInstance("policy").write("policy_read", true);
        return t.launch(ActivityMain.class, new Intent(t.app(), ActivityMain.class));
    }

    /** Taps a tab of the main screen and returns the fragment it shows. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T tab(AppTestBase t, ActivityMain main, int index) {
        // The tab layout's first child holds the tab views; index picks one. The pause lets the
        // pager settle before its current item is checked.
        t.click(((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(index));
        t.pass(100);
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(index, pager.getCurrentItem());
        // The cast is unchecked; the caller's expected type picks T.
        return (T) pager.getAdapter().instantiateItem(pager, index);
    }

    static FragmentTopSub sub(FragmentTop top, int type) {
        for (Fragment f : top.getChildFragmentManager().getFragments()) {
            // Matches the "type" argument; the tests use 0 for the month page and 1 for the week
            // page.
            if (f.getArguments().getInt("type") == type) return (FragmentTopSub) f;
        }
        throw new AssertionError("no page " + type);
    }

    /** "list" when the list shows, else the text of the state page shown over it. */
    static String page(FragmentCommonList f) {
        // The first visible sibling of the refresh layout decides the result. The refresh layout
        // gives "list", a view with an error-state text gives that text, and any other view gives
        // "loading". If nothing is visible the result is "none".
        ViewGroup frame = (ViewGroup) f.mRefreshLayout.getParent();
        for (int i = 0; i < frame.getChildCount(); i++) {
            View v = frame.getChildAt(i);
            if (v.getVisibility() != View.VISIBLE) continue;
            if (v == f.mRefreshLayout) return "list";
            TextView tv = v.findViewById(R.id.tv_error_state);
            return tv == null ? "loading" : tv.getText().toString();
        }
        return "none";
    }

    static View statePage(FragmentCommonList f) {
        ViewGroup frame = (ViewGroup) f.mRefreshLayout.getParent();
        // Starts at 1, skipping the first child of the frame, and returns the first visible view
        // after it, or null.
        for (int i = 1; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i).getVisibility() == View.VISIBLE) return frame.getChildAt(i);
        }
        return null;
    }

    static View row(AppTestBase t, FragmentCommonList f, int position) {
        f.mRecyclerView.scrollToPosition(position);
        // The pause after scrolling lets the holder for that position be laid out and bound before
        // it is looked up.
        t.pass(50);
        return f.mRecyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    static String label(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static int res(Drawable d) {
        // A null drawable maps to 0, so assertions can compare plain ints.
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    private static int rankColour(View row) {
        return ((TextView) row.findViewById(R.id.item_top_sort_tv)).getCurrentTextColor();
    }

    @Test
    public void ranksByMonthAndWeek() {
        ActivityMain main = openMain(this);
        FragmentTop top = tab(this, main, 1);
        FragmentTopSub month = sub(top, 0);
        waitFor(() -> month.getAdapter().getItemCount() == 5);
        assertEquals("list", page(month));
        View first = row(this, month, 0);
        assertEquals("冬日物语", label(first, R.id.item_top_title));
        assertEquals("1", label(first, R.id.item_top_sort_tv));
        // Rank 1 uses gold text and its own shadow background. Rank 4 below has a different
        // colour, and its hot count stays hidden until the row is opened.
        assertEquals(Color.parseColor("#FFD700"), rankColour(first));
        assertEquals(R.drawable.shadow_item_1, res(first.getBackground()));
        View fourth = row(this, month, 3);
        assertEquals("4", label(fourth, R.id.item_top_sort_tv));
        assertEquals(Color.parseColor("#FC6020"), rankColour(fourth));
        assertEquals(View.GONE, fourth.findViewById(R.id.item_top_hot).getVisibility());

        TextView monthTab = main.findViewById(R.id.top_tab_month), weekTab = main.findViewById(R.id.top_tab_week);
        click(weekTab);
        ViewPager pager = main.findViewById(R.id.top_viewPager);
        assertEquals(1, pager.getCurrentItem());
        // The selected ranking tab gets white text and a background, and the other tab loses its
        // background.
        assertEquals(Color.WHITE, weekTab.getCurrentTextColor());
        assertEquals(R.drawable.bac_top_tab, res(weekTab.getBackground()));
        assertNull(monthTab.getBackground());
        FragmentTopSub week = sub(top, 1);
        waitFor(() -> week.getAdapter().getItemCount() == 3);
        assertEquals("星之旅人", label(row(this, week, 0), R.id.item_top_title));

        click(monthTab);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(Color.WHITE, monthTab.getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.c_9f9f9f), weekTab.getCurrentTextColor());
        assertNull(weekTab.getBackground());
    }

    @Test
    public void errorAndEmptyPagesReloadOnTap() throws Exception {
        ActivityMain main = openMain(this);
        System.setProperty("leopard.api", DEAD_API);
        FragmentTopSub month = sub(tab(this, main, 1), 0);
        waitFor(() -> page(month).equals("网络连接错误"));
        // A failed first load shows as the error page, not as a toast.
        assertNull(toast());

        // Port 0 lets the system pick a free port, which is read back from the address. Every path
        // answers success with empty data.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", ex -> {
            byte[] body = "{\"retCode\":\"0\",\"retMsg\":\"成功\",\"data\":[]}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        empty.start();
        try {
            System.setProperty("leopard.api", "http://127.0.0.1:" + empty.getAddress().getPort());
            // Tapping the error page reloads, this time against the empty server.
            click(statePage(month));
            waitFor(() -> page(month).equals("暂无数据"));
        } finally {
            // Stopping inside finally frees the server even if the wait fails.
            empty.stop(0);
        }
        System.setProperty("leopard.api", server.baseUrl());
        click(statePage(month));
        waitFor(() -> month.getAdapter().getItemCount() == 5 && page(month).equals("list"));
    }

    @Test
    public void openingARowPlaysItsVideoAndRecolours() {
        ActivityMain main = openMain(this);
        FragmentTop top = tab(this, main, 1);
        FragmentTopSub month = sub(top, 0);
        waitFor(() -> month.getAdapter().getItemCount() == 5);
        click(row(this, month, 0));
        // The row is fetched again after the tap, since rebinding may have replaced its view.
        View first = row(this, month, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.item_top_hot).getVisibility());
        assertEquals("98765", label(first, R.id.item_top_hot));
        assertEquals(R.drawable.icon_arrows_up, res(((ImageView) first.findViewById(R.id.top_item_arrow)).getDrawable()));
        JzvdStdList video = first.findViewById(R.id.item_top_video);
        assertEquals(View.VISIBLE, video.getVisibility());
        // The video's data source is set some time after the tap, so the test waits for it.
        waitFor(() -> video.jzDataSource != null);
        assertEquals(server.baseUrl() + "/video/top_month_1.mp4", video.jzDataSource.getCurrentUrl());
        // the rank colour reaches the main screen and the ranking tabs
        int gold = Color.parseColor("#FFD700");
        // The gold colour of rank 1 reaches the toolbar, the main tab and the month tab's
        // background.
        assertEquals(gold, ((ColorDrawable) main.mToolbar.getBackground()).getColor());
        TextView mainTab = (TextView) ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(1);
        assertEquals(gold, mainTab.getCurrentTextColor());
        assertEquals(R.drawable.bac_top_tab_1, res(main.findViewById(R.id.top_tab_month).getBackground()));

        // opening another row closes the open one; tapping an open row closes it
        click(row(this, month, 1));
        assertEquals(View.GONE, row(this, month, 0).findViewById(R.id.item_top_video).getVisibility());
        assertEquals(View.VISIBLE, row(this, month, 1).findViewById(R.id.item_top_video).getVisibility());
        // The toolbar now takes the colour of rank 2.
        assertEquals(Color.parseColor("#C0C0C0"), ((ColorDrawable) main.mToolbar.getBackground()).getColor());
        click(row(this, month, 1));
        assertEquals(View.GONE, row(this, month, 1).findViewById(R.id.item_top_video).getVisibility());
        // Opening row 0 and then row 2 leaves only row 2 expanded.
        click(row(this, month, 0));
        click(row(this, month, 2));
        assertEquals(View.GONE, row(this, month, 0).findViewById(R.id.item_top_video).getVisibility());
        assertEquals(View.VISIBLE, row(this, month, 2).findViewById(R.id.item_top_video).getVisibility());
    }
}
