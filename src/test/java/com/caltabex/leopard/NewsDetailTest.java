/*
 * Tests the article detail and video screens, using the news helpers of NewsFeedTest. Articles
 * open in a fragment host, and hosted reads the FragmentCommonList bound in it. shows asserts that
 * data row i of a list has a TextView with the given text and returns that text. The cases cover
 * marking read and hot comments, errors for unknown or unreachable content, leaving before the
 * reply comes, and video playback.
 */
package com.caltabex.leopard;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.caltabex.common.helper.CommonRouter;
import com.caltabex.leopard.config.Router;
import com.caltabex.leopard.pojo.NewsBean;
import com.caltabex.leopard.ui.fragment.FragmentNews;
import com.caltabex.leopard.ui.fragment.FragmentVideoDetail;
import com.caltabex.leopard.ui.fragment.list.FragmentCommonList;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVideoView;

import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;

import static com.caltabex.leopard.NewsFeedTest.color;
import static com.caltabex.leopard.NewsFeedTest.findText;
import static com.caltabex.leopard.NewsFeedTest.openNews;
import static com.caltabex.leopard.NewsFeedTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** J09 reading an article, J10 playing a news video. */
public class NewsDetailTest extends AppTestBase {

    private FragmentCommonList hosted(FragmentActivity host) {
        return (FragmentCommonList) host.getSupportFragmentManager().findFragmentById(R.id.fl_bind_fragment_container);
    }

    private String shows(FragmentCommonList list, int i, String text) {
        assertNotNull(text, findText(row(this, list, i), text));
        return text;
    }

    @Test
    public void rowTapMarksReadAndOpensTheArticleWithHotComments() {
        FragmentNews news = openNews(this);
        // A tap can only mark a cached row as read, so the test first waits until the ten rows of
        // the page are stored.
        waitFor(() -> LitePal.count(NewsBean.class) == 10); // the page is cached before a tap marks it read
        click(row(this, news, 0));
        FragmentActivity host = follow(news.getActivity());
        // The tapped row takes the read title colour, while its neighbour keeps the normal one.
        assertEquals(color(R.color.c_click_news_title),
                ((TextView) row(this, news, 0).findViewById(R.id.tv_title)).getCurrentTextColor());
        assertEquals(color(R.color.c_normal_news_title),
                ((TextView) row(this, news, 1).findViewById(R.id.tv_title)).getCurrentTextColor());

        FragmentCommonList detail = hosted(host);
        waitFor(() -> !detail.getAdapter().isEmpty());
        assertNotNull(findText(host.getWindow().getDecorView(), "宅pp"));
        shows(detail, 0, "冬季新番开播时间表公布");
        // The time is formatted with the same pattern in the local zone, so the expected text
        // matches the row.
        shows(detail, 1, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1797321600000L)));
        WebView page = row(this, detail, 2).findViewById(R.id.webview);
        // The article body loads from the backend's share page for the article's id.
        assertEquals(server.baseUrl() + "/v1/share/info/n1", shadowOf(page).getLastLoadedUrl());
        // the three most liked of its four comments, then the link to all of them
        shows(detail, 4, "热门评论");
        shows(detail, 5, "有没有人一起追？");
        shows(detail, 7, "时间表收藏了。");
        shows(detail, 9, "终于等到了！");
        shows(detail, 11, "查看更多评论");
        shows(detail, 12, "我要评论");
    }

    @Test
    public void unknownOrUnreachableArticleAndVideoShowTheirErrors() {
        // A bare activity serves as the caller, so each router jump can be followed from it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Router.jumpNewsDetail(from, "n404");
        FragmentActivity host = follow(from);
        waitFor(() -> findText(host.getWindow().getDecorView(), "找不到咯，看看其他的吧") != null);

        CommonRouter.jumpBindFragment(from, FragmentVideoDetail.class).with("videoUrl", "nope.mp4").jump();
        follow(from);
        waitForToast("视频不存在");

        // With the server stopped, the article screen shows the network-error text.
        server.stop();
        Router.jumpNewsDetail(from, "n1");
        FragmentActivity offline = follow(from);
        waitFor(() -> findText(offline.getWindow().getDecorView(), "网络连接错误") != null);
    }

    @Test
    public void leavingBeforeTheArticleComesDropsIt() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Socket hold = holdReplies();
        Router.jumpNewsDetail(from, "n1");
        FragmentActivity host = follow(from);
        View share = host.findViewById(R.id.iv_right_img);
        // The screen is left while the article's reply is still held, so the share icon in the
        // header is never shown.
        leave(hosted(host), hold);
        assertEquals(View.GONE, share.getVisibility());
    }

    @Test
    public void videoRowPlaysTheAddressTheBackendGives() {
        FragmentNews news = openNews(this);
        click(row(this, news, 2));
        FragmentActivity host = follow(news.getActivity());
        // The intent carries only the file name; the player is given the backend's /video/ path
        // built from it.
        assertEquals("video_n3.mp4", host.getIntent().getStringExtra("videoUrl"));
        ShadowVideoView video = shadowOf((VideoView) host.findViewById(R.id.videoView));
        waitFor(() -> video.getVideoPath() != null);
        assertEquals(server.baseUrl() + "/video/video_n3.mp4", video.getVideoPath());
        // Playback has been started.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
