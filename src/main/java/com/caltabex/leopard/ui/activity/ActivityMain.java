/*
 * Main screen, showing a three-tab pager of FragmentNews, FragmentTop and FragmentPics under a
 * toolbar with message and user menu items. On creation it asks the update agent for a newer
 * version and shows its own update dialog, and it shows the policy dialog until the policy has
 * been read. It also registers an image-click callback for the web screen, stops video playback on
 * pause, and recolours the toolbar, status bar and selected tab when a changeColor event arrives.
 */
package com.caltabex.leopard.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import cn.jzvd.Jzvd;

import com.caltabex.common.ui.activity.ActivityWeb;
import com.caltabex.leopard.R;
import com.caltabex.leopard.config.Router;
import com.caltabex.leopard.ui.dialog.DialogUpdate;
import com.caltabex.leopard.ui.dialog.PolicyDialog;
import com.caltabex.leopard.ui.fragment.FragmentNews;
import com.caltabex.leopard.ui.fragment.FragmentPics;
import com.caltabex.leopard.ui.fragment.FragmentPicture;
import com.caltabex.leopard.ui.fragment.FragmentTop;
import com.fast.frame.event.EventCenter;
import com.fast.library.Adapter.viewpager.ViewPageInfo;
import com.fast.library.Adapter.viewpager.ViewPagerAdapter;
import com.fast.library.tools.BackExit;
import com.fast.library.tools.BackTools;
import com.fast.library.ui.ContentView;
import com.fast.library.utils.SPUtils;
import com.fast.library.utils.StatusBarUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.xiaomi.market.sdk.UpdateResponse;
import com.xiaomi.market.sdk.XiaomiUpdateAgent;
import com.xiaomi.market.sdk.XiaomiUpdateListener;

import java.util.ArrayList;

@ContentView(R.layout.activity_main)
public class ActivityMain extends ActivityCommon{


    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;

    @BindView(R.id.viewPager)
    ViewPager viewPager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Auto popup is off, so the listener decides what to show: status 0 means a new version
        // was found, and its update log feeds DialogUpdate.
        XiaomiUpdateAgent.update(this);
        XiaomiUpdateAgent.setUpdateAutoPopup(false); // 关闭自动提示
        XiaomiUpdateAgent.setUpdateListener(new XiaomiUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                if (updateStatus == 0) {
                    // 找到新版本
                    showUpdateDialog(updateInfo.updateLog);
                }
            }
        });
        showPolicyDialog();
    }
    // 未读过隐私政策时显示
    private void showPolicyDialog() {
        // The flag is read from the policy preference store, and while it is false the dialog is
        // shown again on every launch.
        boolean isNoShowPolicy = SPUtils.getInstance("policy").readBoolean("policy_read");
        if(!isNoShowPolicy) {
            PolicyDialog.getInstance().show(getSupportFragmentManager(), "policy");
        }
    }
    private void showUpdateDialog(String updateLog) {
        DialogUpdate.getInstance(updateLog).show(getSupportFragmentManager(), "update");
    }

    @Override
    public void onInitStart() {
        addChileFragment();
    }

    @Override
    public void onCustomTitleBar(View toolBar) {
        super.onCustomTitleBar(toolBar);

        // Image taps in the web screen open FragmentPicture at the tapped position; this is
        // registered through a static setter, and onDestroy calls ActivityWeb.clean.
        ActivityWeb.setWebViewImageCallBack(new ActivityWeb.OnClickActivityWebViewImageCallBack() {
            @Override
            public void clickImageCallBack(Activity activity, int position, ArrayList<String> pics) {
                FragmentPicture.show(getActivity(), position, pics);
            }
        });

        this.mToolbar.setOverflowIcon(getResources().getDrawable(R.drawable.icon_menu));
        // Returns true only for the two known menu items, so any other item falls through to
        // default handling.
        this.mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener(){
            public boolean onMenuItemClick(MenuItem item){
                if(item.getItemId() == R.id.id_message){
                    Router.myMessage(getActivity());
                    return true;
                }else if(item.getItemId() == R.id.id_user){
                    Router.userCenter(getActivity());
                    return true;
                }
                return false;
            }
        });
    }

    private void addChileFragment() {
        ArrayList<ViewPageInfo> views = new ArrayList<>(3);
        views.add(new ViewPageInfo("资讯消息", FragmentNews.class));
        views.add(new ViewPageInfo("榜单", FragmentTop.class));
        views.add(new ViewPageInfo("番剧图鉴", FragmentPics.class));
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), getActivity(), views);
        // With three pages, keeping two offscreen keeps every page alive whichever tab is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(viewPagerAdapter);
        // The tab layout takes its titles from the pager adapter, so the adapter must be set
        // first.
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void onBackPressed() {
        // BackTools decides when the app exits and calls showTips to show the press-again toast.
        BackTools.onBackPressed(new BackExit() {
            @Override
            public void showTips() {
                shortToast("再按一次退出");
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityWeb.clean();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops every video player when the screen leaves the foreground, so playback does not go
        // on behind other screens.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onHandleEvent(String tag, EventCenter event) {
        // The event data must be an Integer: 0, 1 and 2 map to fixed colours, and any other value
        // restores the app colour. The same colour goes to the toolbar, the status bar and the
        // selected tab text so they stay matched.
        if (tag.equals("changeColor")) {
            int color = 0;
            switch ((Integer) event.getData()) {
                case 0:
                    color = Color.parseColor("#FFD700");
                    break;
                case 1:
                    color = Color.parseColor("#C0C0C0");
                    break;
                case 2:
                    color = Color.parseColor("#C69145");
                    break;
                default:
                    color = getResources().getColor(R.color.app);
                    break;
            }
            mToolbar.setBackgroundColor(color);
            StatusBarUtils.setColorNoTranslucent(this, color);
            tabLayout.setTextSelectColor(color);
        }
    }

    /**
     * 有菜单, 并且图标需要深色
     */
    @Override
    public boolean isDarkTitleBar() {
        return true;
    }

    @Override
    public boolean isShowTitleBarBack() {
        return false;
    }

    @Override
    public String bindTitleBarText() {
        return "宅pp";
    }

    @Override
    public boolean isShowTitleBar() {
        return true;
    }
}
