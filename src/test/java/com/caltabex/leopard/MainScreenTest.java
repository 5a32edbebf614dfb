/*
 * Tests the main screen: its three tabs and their pages, toolbar menu entries that open a fragment
 * host, leaving with a double back press, and recolouring on the "changeColor" event. openMain
 * goes from the start screen to the main screen and cancels the policy dialog, which each test
 * needs before it can use the screen. tab and page read the tab strip and the pager directly. menu
 * fires a toolbar item and returns the host activity that item starts.
 */
package com.caltabex.leopard;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltabex.leopard.config.UserHelper;
import com.caltabex.leopard.ui.activity.ActivityCommonBindFragment;
import com.caltabex.leopard.ui.activity.ActivityMain;
import com.caltabex.leopard.ui.activity.ActivityStart;
import com.caltabex.leopard.ui.fragment.FragmentLogin;
import com.caltabex.leopard.ui.fragment.FragmentMessage;
import com.caltabex.leopard.ui.fragment.FragmentNews;
import com.caltabex.leopard.ui.fragment.FragmentPics;
import com.caltabex.leopard.ui.fragment.FragmentTop;
import com.caltabex.leopard.ui.fragment.FragmentUserCenter;
import com.fast.frame.event.EventCenter;
import com.fast.frame.event.EventUtils;
import com.fast.library.utils.UIUtils;
import com.flyco.tablayout.SlidingTabLayout;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J05 main screen: tabs, overflow menu, back to exit, the changeColor event. */
public class MainScreenTest extends AppTestBase {

    private ActivityMain openMain() {
        Activity start = launch(ActivityStart.class, null);
        // The start screen launches the main screen asynchronously, so the test waits for the
        // started intent before following it.
        waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        ActivityMain main = follow(start);
        click(AppStartTest.dialog(main, "policy").getDialog().findViewById(R.id.btn_cancel));
        return main;
    }

    private static TextView tab(ActivityMain main, int i) {
        SlidingTabLayout tabs = main.findViewById(R.id.tabLayout);
        // The first child of SlidingTabLayout is the strip of tabs, and its i-th child is the
        // TextView of tab i.
        return (TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(i);
    }

    private static Fragment page(ActivityMain main, int i) {
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Asks the pager's adapter for the item at position i, so the class check runs against the
        // fragment the adapter gives for that page.
        return (Fragment) pager.getAdapter().instantiateItem(pager, i);
    }

    private Activity menu(ActivityMain main, int id) {
        // performIdentifierAction returns true only if the menu item was handled. follow then
        // picks up the activity that the item started.
        assertTrue(main.mToolbar.getMenu().performIdentifierAction(id, 0));
        Activity host = follow(main);
        assertEquals(ActivityCommonBindFragment.class, host.getClass());
        return host;
    }

    @Test
    public void tabsMenuAndBackToExit() {
        ActivityMain main = openMain();
        assertEquals("宅pp", text(main, R.id.tv_custom_title));
        ViewPager pager = main.findViewById(R.id.viewPager);
        String[] titles = {"资讯消息", "榜单", "番剧图鉴"};
        Class<?>[] pages = {FragmentNews.class, FragmentTop.class, FragmentPics.class};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], tab(main, i).getText().toString());
            assertEquals(pages[i], page(main, i).getClass());
        }
        assertEquals(0, pager.getCurrentItem());
        click(tab(main, 2));
        // Clicking tab 2 moves the pager to page 2, and only that tab is marked selected.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tab(main, 2).isSelected());
        assertFalse(tab(main, 0).isSelected());

        // Messages go through login first, then open (refresh drops a user cached by an earlier test).
        UserHelper.refresh();
        Activity login = menu(main, R.id.id_message);
        assertTrue(AppStartTest.fragment(login) instanceof FragmentLogin);
        type(login, R.id.et_phone, "13800138000");
        type(login, R.id.et_code, "123456");
        click(login, R.id.rb_ok);
        waitFor(login::isFinishing);
        // The login result handed back to the main screen lets the menu route go on and open the
        // messages screen.
        returnResult(main, login);
        Activity messages = follow(main);
        assertTrue(AppStartTest.fragment(messages) instanceof FragmentMessage);
        assertTrue(AppStartTest.fragment(menu(main, R.id.id_user)) instanceof FragmentUserCenter);

        // Back twice within two seconds leaves; a slow second press only warns again.
        main.onBackPressed();
        assertEquals("再按一次退出", toast());
        // 2500 ms is past the two-second window, so the next press counts as a first press and
        // only warns again.
        pass(2500);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // This press comes within the window after the previous one, so the screen finishes.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void changeColorEventRecoloursToolbarAndSelectedTab() {
        ActivityMain main = openMain();
        int[] colors = {Color.parseColor("#FFD700"), Color.parseColor("#C0C0C0"), Color.parseColor("#C69145"),
                UIUtils.getColor(R.color.app)};
        for (int i = 0; i < 4; i++) {
            // The values 0, 1 and 2 select the three listed colours. 7 is outside them, and the
            // test expects the app's own colour for it.
            EventUtils.post(new EventCenter<>("changeColor", i == 3 ? 7 : i));
            assertEquals(colors[i], ((ColorDrawable) main.mToolbar.getBackground()).getColor());
            assertEquals(colors[i], tab(main, 0).getCurrentTextColor());
            // Only the selected tab, tab 0, takes the new colour; tab 1 keeps a different one.
            assertNotEquals(colors[i], tab(main, 1).getCurrentTextColor());
        }
    }
}
