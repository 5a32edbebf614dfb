/*
 * Hosts a two-page pager of ranking lists and two tab TextViews that switch pages and highlight
 * the chosen tab. Each page is a FragmentTopSub told apart by a "type" argument of 0 or 1, and the
 * pager adapter is built only when the fragment first becomes visible to the user. The tab
 * highlight combines two pieces of state: curTab, set by the tab clicks, and curTopPosition, set
 * by "changeColor" events that rows in either page post. changeColor redraws both tabs from those
 * two fields each time either one changes.
 */
package com.caltabex.leopard.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.caltabex.leopard.R;
import com.fast.frame.event.EventCenter;
import com.fast.library.Adapter.viewpager.ViewPageInfo;
import com.fast.library.Adapter.viewpager.ViewPagerAdapter;
import com.fast.library.ui.ContentView;

import java.util.ArrayList;

@ContentView(R.layout.fragment_top)
public class FragmentTop extends FragmentCommon {

    @BindView(R.id.top_tab_month)
    TextView top_tab_month;
    @BindView(R.id.top_tab_week)
    TextView top_tab_week;
    @BindView(R.id.top_viewPager)
    ViewPager viewPager;

    /**
     * Null until a tab is clicked; changeColor treats null the same as the month tab being
     * selected.
     */
    TextView curTab; // 当前选中tab试图
    /**
     * Row position from the last "changeColor" event; the start value 3, like any value outside
     * 0..2, picks the default tab background in changeColor.
     */
    int curTopPosition = 3;

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public boolean isShowTitleBarBack() {
        return false;
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();

        showChild();
    }

    @OnClick(R.id.top_tab_month)
    public void clickMonthTab() {
        // Page 0 is the type-0 list built from bundle0 in showChild.
        viewPager.setCurrentItem(0);
        curTab = top_tab_month;
        changeColor();
    }

    @OnClick(R.id.top_tab_week)
    public void clickWeekTab() {
        viewPager.setCurrentItem(1);
        curTab = top_tab_week;
        changeColor();
    }

    /**
     * 显示页面导航
     */
    private void showChild() {
        // Each ViewPageInfo carries the bundle that FragmentTopSub reads in getBundleData, where
        // "type" chooses which list Api.getTopList returns.
        ArrayList<ViewPageInfo> list = new ArrayList<>(2);

        Bundle bundle0 = new Bundle();
        bundle0.putInt("type", 0);
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 1);
        list.add(new ViewPageInfo(null, FragmentTopSub.class, bundle0));
        list.add(new ViewPageInfo(null, FragmentTopSub.class, bundle1));

        ViewPagerAdapter vadapter = new ViewPagerAdapter(getChildFragmentManager(), getActivity(), list);
        viewPager.setAdapter(vadapter);
    }

    private void changeColor() {
        // Example: a click on the second row of a list posts position 1, so resId becomes
        // bac_top_tab_2; position 5 matches no case and keeps bac_top_tab.
        int resId = R.drawable.bac_top_tab;
        switch (curTopPosition) {
            case 0:
                resId = R.drawable.bac_top_tab_1;
                break;
            case 1:
                resId = R.drawable.bac_top_tab_2;
                break;
            case 2:
                resId = R.drawable.bac_top_tab_3;
                break;
        }

        // Exactly one tab is styled as selected: it gets resId and white text, while the other has
        // its background cleared with resource 0 and gets grey text.
        if (curTab == null || curTab == top_tab_month) {
            top_tab_month.setBackgroundResource(resId);
            top_tab_month.setTextColor(Color.WHITE);
            top_tab_week.setBackgroundResource(0);
            top_tab_week.setTextColor(getResources().getColor(R.color.c_9f9f9f));
        } else {
            top_tab_week.setBackgroundResource(resId);
            top_tab_week.setTextColor(Color.WHITE);
            top_tab_month.setBackgroundResource(0);
            top_tab_month.setTextColor(getResources().getColor(R.color.c_9f9f9f));
        }
    }

    @Override
    public void onHandleEvent(String action, EventCenter eventCenter) {
        // The event data is cast to Integer and unboxed, so a posted value that is not an Integer
        // throws ClassCastException, and a null one throws NullPointerException.
        if (action.equals("changeColor")) {
            curTopPosition = (Integer) eventCenter.getData();
            changeColor();
        }
    }
}
