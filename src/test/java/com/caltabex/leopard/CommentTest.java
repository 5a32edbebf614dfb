/*
 * Drives the article screen and the all-comments screen through a user's steps against the backend
 * that the base class starts: posting through a login detour, paging, empty and error pages, and
 * liking. Rows are found by their visible text: find walks the view tree depth first, rowOf climbs
 * from the match to the view sitting directly in a RecyclerView, and scrollTo moves the list one
 * position at a time until that row is built. Every test saves the config before launching a
 * screen. Backend data comes either from the app's own Api calls or from raw HTTP posts that carry
 * a session id.
 */
package com.caltabex.leopard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltabex.common.http.OnLoadListener;
import com.caltabex.leopard.pojo.NewsBean;
import com.caltabex.leopard.request.Api;
import com.caltabex.leopard.ui.activity.ActivityCommonBindFragment;
import com.caltabex.leopard.ui.fragment.FragmentAllPingLun;
import com.caltabex.leopard.ui.fragment.FragmentLogin;
import com.caltabex.leopard.ui.fragment.FragmentNewsDetail;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12 commenting, J13 all comments, J14 liking comments. */
public class CommentTest extends AppTestBase {

    @Test
    public void commentGoesThroughLoginAndShowsAtOnce() {
        ActivityCommonBindFragment article = openArticle("n2");
        // The user is not logged in yet, so tapping the write-comment row starts the login screen;
        // login follows that screen and hands its result back before the dialog is used.
        click(scrollTo(article, "写评论…"));
        login(article);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Tapping OK with an empty field must only toast and keep the dialog open.
        click(dialog.findViewById(R.id.rb_ok));
        assertEquals("请输入你的评论", toast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_comment)).setText("期待动画");
        click(dialog.findViewById(R.id.rb_ok));
        waitForToast("发表成功");
        // The new comment must appear in the article's own list without reopening the article.
        waitFor(() -> scrollTo(article, "期待动画") != null);

        // the all-comments bar, now logged in: the comment goes to the top of the list at once
        click(scrollTo(article, "查看更多评论"));
        ActivityCommonBindFragment all = follow(article);
        waitFor(() -> rowOf(all, "期待动画") != null);
        // Now logged in, the bottom bar opens the comment dialog directly, with no login screen in
        // between.
        click(all, R.id.ll_bottom);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_comment)).setText("第二条");
        click(dialog.findViewById(R.id.rb_ok));
        waitFor(() -> scrollTo(all, "第二条") != null);
        // Adapter position 0 is the top of the list, so the new comment was inserted first instead
        // of being appended after a reload.
        assertEquals(0, list(all).getChildAdapterPosition(rowOf(all, "第二条")));
    }

    @Test
    public void allCommentsArePaged() throws Exception {
        // Seven comments are created over raw HTTP with a percent-encoded content plus the loop
        // index, so each row reads differently and the article holds more than one page.
        for (int i = 1; i <= 7; i++) {
            post("/v1/comment/create?newId=n1&content=%E8%AF%84%E8%AE%BA" + i, loginSession());
        }
        ActivityCommonBindFragment article = openArticle("n1");
        click(scrollTo(article, "查看更多评论"));
        ActivityCommonBindFragment all = follow(article);
        // The newest comment is the one to wait for, since it lands on the first page.
        waitFor(() -> rowOf(all, "评论7") != null);
        // An older comment is not reachable even after scrollTo has walked every loaded row, which
        // shows that only the first page was loaded.
        assertNull(scrollTo(all, "终于等到了！"));
        // dragging the list up to its end loads the next page
        list(all).scrollToPosition(0);
        // Each poll drags the list once and then lets waitFor idle the looper, so the next page
        // request can go out and its reply be bound; this repeats until the end-of-list footer row
        // shows.
        waitFor(() -> {
            drag(list(all));
            return rowOf(all, "没有更多了") != null;
        });
        assertNotNull(scrollTo(all, "终于等到了！"));
        // The bottom bar for writing stays visible after paging.
        assertEquals(View.VISIBLE, all.findViewById(R.id.ll_bottom).getVisibility());
    }

    @Test
    public void allCommentsEmptyAndErrorPages() {
        saveConfig();
        NewsBean n3 = news("n3");
        // Article n3 has no comments, so the list shows the empty state and still keeps its bottom
        // bar.
        ActivityCommonBindFragment empty = launch(ActivityCommonBindFragment.class, screen(FragmentAllPingLun.class).putExtra("Item", n3));
        waitFor(() -> "暂无数据".equals(text(empty, R.id.tv_error_state)));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.ll_bottom).getVisibility());

        // news("n1") goes through Api and must run while leopard.api still points at the backend,
        // so this intent is built before the URL is broken below.
        Intent n1 = screen(FragmentAllPingLun.class).putExtra("Item", news("n1"));
        // Port 1 on loopback has no listener, so the list request fails with a connection error.
        System.setProperty("leopard.api", "http://127.0.0.1:1/message");
        ActivityCommonBindFragment error = launch(ActivityCommonBindFragment.class, n1);
        waitFor(() -> error.findViewById(R.id.tv_error_state) != null);
        assertEquals("网络连接错误", text(error, R.id.tv_error_state));
        // On the error page the bottom bar is hidden, unlike on the empty page.
        assertEquals(View.GONE, error.findViewById(R.id.ll_bottom).getVisibility());
        // a tap on the error page loads again
        System.setProperty("leopard.api", server.baseUrl());
        // The tap goes to the error text's parent, and it happens after leopard.api is restored,
        // so the reload reaches the backend.
        click((View) error.findViewById(R.id.tv_error_state).getParent());
        waitFor(() -> scrollTo(error, "期待第二季。") != null);
        assertEquals(View.VISIBLE, error.findViewById(R.id.ll_bottom).getVisibility());
    }

    @Test
    public void likeAndUnlikeChangeOnlyWhenTheBackendAgrees() {
        ActivityCommonBindFragment article = openArticle("n1");
        click(scrollTo(article, "查看更多评论"));
        ActivityCommonBindFragment all = follow(article);
        waitFor(() -> rowOf(all, "期待第二季。") != null);
        // c1 was liked by this user before: the backend refuses, nothing changes
        click(scrollTo(all, "终于等到了！").findViewById(R.id.ll_zan));
        login(all);
        waitForToast("已经点过赞了");
        // A refused like leaves both the count and the grey tint unchanged.
        assertZan(all, "终于等到了！", "1", "#2b2b2b");

        click(scrollTo(all, "期待第二季。").findViewById(R.id.ll_zan));
        // After a like that the backend accepts, the count becomes 1 and the icon takes the blue
        // tint; the second tap below undoes both.
        waitFor(() -> "1".equals(zanOf(all, "期待第二季。")));
        assertZan(all, "期待第二季。", "1", "#5a96f0");
        // The row is already on screen, so rowOf is enough here and the list is not scrolled
        // again.
        click(rowOf(all, "期待第二季。").findViewById(R.id.ll_zan));
        waitFor(() -> "0".equals(zanOf(all, "期待第二季。")));
        assertZan(all, "期待第二季。", "0", "#2b2b2b");
    }

    private void assertZan(Activity a, String content, String count, String color) {
        assertEquals(count, zanOf(a, content));
        ImageView icon = rowOf(a, content).findViewById(R.id.iv_zan);
        // Relies on PorterDuffColorFilter comparing equal by color and mode, so a fresh filter can
        // stand for the expected tint.
        assertEquals(new PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP), icon.getColorFilter());
    }

    private String zanOf(Activity a, String content) {
        return ((TextView) rowOf(a, content).findViewById(R.id.tv_zan)).getText().toString();
    }

    /** Logs in on the login screen the opener started, as a user would, and returns to the opener. */
    private void login(ActivityCommonBindFragment opener) {
        ActivityCommonBindFragment login = follow(opener);
        // The screen that was started must host the login fragment in its container; any other
        // screen fails here.
        assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.fl_bind_fragment_container) instanceof FragmentLogin);
        type(login, R.id.et_phone, "13800138000");
        type(login, R.id.et_code, "123456");
        click(login, R.id.rb_ok);
        // Login ends by finishing its screen; only then are its result code and intent set, so
        // returnResult waits for that.
        waitFor(login::isFinishing);
        returnResult(opener, login);
    }

    private ActivityCommonBindFragment openArticle(String newId) {
        saveConfig();
        // The article screen gets the news id string as "Item", while the all-comments screen in
        // allCommentsEmptyAndErrorPages gets a whole NewsBean under the same key.
        ActivityCommonBindFragment article = launch(ActivityCommonBindFragment.class, screen(FragmentNewsDetail.class).putExtra("Item", newId));
        // the share icon shows once the article has loaded
        waitFor(() -> article.findViewById(R.id.iv_right_img).getVisibility() == View.VISIBLE);
        return article;
    }

    private NewsBean news(String newId) {
        // A one-element array lets the anonymous listener store the bean that the waiting code
        // reads; only onSuccess is overridden, so a failed load leaves it null until waitFor fails
        // after 15 seconds.
        NewsBean[] bean = new NewsBean[1];
        Api.newsInfo("", newId, new OnLoadListener<NewsBean>() {
            @Override
            public void onSuccess(String msg, NewsBean data) {
                bean[0] = data;
            }


        });
        waitFor(() -> bean[0] != null);
        return bean[0];
    }

    private RecyclerView list(Activity a) {
        return a.findViewById(R.id.recycler_view);
    }

    private void drag(View list) {
        long t = SystemClock.uptimeMillis();
        // Down at y 300, moves to 150 and then 0 within 30 ms, up at 0: an upward swipe of 300
        // pixels that pushes the list toward its end.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 150, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 0, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 0, 0));
    }

    /** Scrolls the list as a user would until the row with the given text shows. */
    private View scrollTo(Activity a, String text) {
        RecyclerView list = list(a);
        // Stops as soon as the row is shown or once every adapter position has been tried; idling
        // after each scroll lets the RecyclerView lay the new rows out before the next check.
        for (int i = 0; rowOf(a, text) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Null when no position in the adapter brings the text on screen.
        return rowOf(a, text);
    }

    /** The list row holding the given text, or null when none is shown. */
    private View rowOf(Activity a, String text) {
        View view = find(a.getWindow().getDecorView(), text);
        // Climbs until the parent is a RecyclerView; a match outside any list reaches the non-View
        // root and yields null.
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    private static View find(View view, String text) {
        // Only shown views whose whole text equals the given text count; among several matches the
        // first in child order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A session of the stand-in backend for user 13800138000, made over plain HTTP. */
    private String loginSession() throws Exception {
        String reply = post("/v1/user/loginByAccount?loginName=13800138000&password=123456", null);
        // The session id is read from the sessionId field of the login reply.
        return com.google.gson.JsonParser.parseString(reply).getAsJsonObject().get("sessionId").getAsString();
    }

    private String post(String path, String session) throws Exception {
        // The session is joined with "&", so path must already carry a query string; with a null
        // session the URL is left as it is.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path + (session == null ? "" : "&sessionId=" + session)).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // Closing the empty output stream sends the POST with no body; every parameter travels in
        // the query string.
        c.getOutputStream().close();
        try (java.io.InputStream in = c.getInputStream()) {
            // getInputStream throws on an error status, so a refused call fails the test here.
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
