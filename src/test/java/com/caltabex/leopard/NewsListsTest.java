/*
 * Opens two list fragments through the router from a bare activity and checks their rows against
 * the test server's data. The shared helper jumps to a fragment, follows the host activity that
 * starts, finds the list in the bound container and waits for the expected row count. One test
 * pages the video list and plays a video. The other stops the server and reopens the list to see
 * the rows it cached.
 */
package com.caltabex.leopard;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.VideoView;

import com.caltabex.common.helper.CommonRouter;
import com.caltabex.leopard.pojo.NewsBean;
import com.caltabex.leopard.ui.fragment.FragmentVideo;
import com.caltabex.leopard.ui.fragment.FragmentZhouBian;
import com.caltabex.leopard.ui.fragment.list.FragmentCommonList;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;

import static com.caltabex.leopard.NewsFeedTest.row;
import static com.caltabex.leopard.NewsFeedTest.title;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J45 the video list and J46 the 周边 list, hosted as routed fragments (nothing routes to them). */
public class NewsListsTest extends AppTestBase {

    /**
     * Each test gets a new instance, so each test gets its own starting activity for router jumps.
     */
    private final Activity from = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Returns only after the adapter reports exactly `rows` items, so a list that loads more or
     * fewer rows never reaches the assertions.
     */
    private FragmentCommonList open(Class<? extends FragmentCommonList> fragment, int rows) {
        CommonRouter.jumpBindFragment(from, fragment).jump();
        FragmentActivity host = follow(from);
        FragmentCommonList list = (FragmentCommonList) host.getSupportFragmentManager()
                .findFragmentById(R.id.fl_bind_fragment_container);
        // The adapter is checked for null first because the fragment may not have set it when
        // waiting begins.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return list;
    }

    @Test
    public void videoListOpensAVideo() {
        FragmentCommonList list = open(FragmentVideo.class, 10);
        assertEquals("星之旅人 预告", title(row(this, list, 1)));
        // the next page is added below the first
        assertEquals("没有更多了", NewsFeedTest.loadMore(this, list));
        // Row 10 is the first row of the second page, so the first page held rows 0 to 9.
        assertEquals("樱花庄 先导预告", title(row(this, list, 10)));
        click(row(this, list, 0));
        FragmentActivity player = follow(list.getActivity());
        VideoView video = player.findViewById(R.id.videoView);
        // Polls until the player has given the VideoView a path, since it may not be set when the
        // activity is first followed.
        waitFor(() -> shadowOf(video).getVideoPath() != null);
        assertEquals(server.baseUrl() + "/video/video_v1.mp4", shadowOf(video).getVideoPath());
    }

    @Test
    public void zhouBianListShowsItsRowsAndCachesThem() {
        FragmentCommonList list = open(FragmentZhouBian.class, 3);
        assertEquals("限定手办开箱体验", title(row(this, list, 0)));
        assertEquals("原画展门票开售", title(row(this, list, 2)));
        // opened again offline, it shows the rows it cached as 周边
        waitFor(() -> LitePal.count(NewsBean.class) == 3);
        server.stop();
        // With the server stopped, the reopened list still has to reach three rows, so they can
        // only come from the local store.
        assertEquals("限定手办开箱体验", title(row(this, open(FragmentZhouBian.class, 3), 0)));
    }
}
