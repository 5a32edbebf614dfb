/*
 * Tests the my-comments and my-likes lists reached from the user center. open goes from the main
 * screen through the user-center menu and a row to the login, and returns the list screen opened
 * after login. Row order is checked by comparing getTop of rows found by their text, so a smaller
 * top means the row sits higher.
 */
package com.caltabex.leopard;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.caltabex.leopard.ui.activity.ActivityMain;
import com.caltabex.leopard.ui.fragment.FragmentMyPingLun;
import com.caltabex.leopard.ui.fragment.FragmentMyZan;
import com.caltabex.leopard.ui.fragment.FragmentNewsDetail;
import com.caltabex.leopard.ui.fragment.list.FragmentCommonList;

import org.junit.Test;

import static com.caltabex.leopard.MessageTest.fragment;
import static com.caltabex.leopard.MessageTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J39 my comments and J40 my likes, from the user center. */
public class MyListsTest extends AppTestBase {

    @Test
    public void myCommentsAreGroupedUnderTheirArticles() {
        FragmentMyPingLun list = fragment(open(R.id.ll_pinglun));
        waitFor(() -> row(list, "时间表收藏了。") != null);
        // Newest comment first, each under its article's title.
        assertTrue(top(list, "人气漫画宣布动画化") < top(list, "原作党表示很开心。"));
        assertTrue(top(list, "原作党表示很开心。") < top(list, "冬季新番开播时间表公布"));
        assertTrue(top(list, "冬季新番开播时间表公布") < top(list, "时间表收藏了。"));

        View mine = row(list, "时间表收藏了。");
        assertEquals("1", likes(mine));
        // Liking one's own comment raises its count from 1 to 2. The test polls because the update
        // arrives asynchronously.
        click(mine.findViewById(R.id.ll_zan));
        waitFor(() -> "2".equals(likes(row(list, "时间表收藏了。"))));

        // Tapping an article's title row opens the article detail, which shows the same title.
        click(row(list, "冬季新番开播时间表公布"));
        Activity detail = follow(list.getActivity());
        FragmentNewsDetail news = fragment(detail);
        waitFor(() -> row(news, "冬季新番开播时间表公布") != null);
    }

    @Test
    public void likesAreToggledFromMyLikes() {
        FragmentMyZan list = fragment(open(R.id.ll_dianzan));
        waitFor(() -> row(list, "终于等到了！") != null);
        assertTrue(top(list, "冬季新番开播时间表公布") < top(list, "有没有人一起追？"));
        assertTrue(top(list, "有没有人一起追？") < top(list, "终于等到了！"));
        assertEquals("2", likes(row(list, "有没有人一起追？")));

        // A like is a toggle: the first tap takes the count from 2 to 1, and the second puts it
        // back to 2.
        click(row(list, "有没有人一起追？").findViewById(R.id.ll_zan));
        waitFor(() -> "1".equals(likes(row(list, "有没有人一起追？"))));
        click(row(list, "有没有人一起追？").findViewById(R.id.ll_zan));
        waitFor(() -> "2".equals(likes(row(list, "有没有人一起追？"))));
    }

    /** Main screen, menu "user center", the row, login: the list screen. */
    private Activity open(int rowId) {
        ActivityMain main = MessageTest.main(this);
        MessageTest.menu(main, R.id.id_user);
        Activity center = follow(main);
        click(center, rowId);
        return MessageTest.logIn(this, center);
    }

    private static int top(FragmentCommonList list, String text) {
        return row(list, text).getTop();
    }

    private String likes(View row) {
        return ((TextView) row.findViewById(R.id.tv_zan)).getText().toString();
    }
}
