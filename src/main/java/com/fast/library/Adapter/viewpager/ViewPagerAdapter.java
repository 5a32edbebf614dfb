package com.fast.library.Adapter.viewpager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Pages built from ViewPageInfo: each page creates its fragment class with the info's arguments,
 * and the page title is the info's title.
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    private final Context mContext;
    private final ArrayList<ViewPageInfo> mPages;

    public ViewPagerAdapter(FragmentManager fm, Context context, ArrayList<ViewPageInfo> pages) {
        super(fm);
        mContext = context;
        mPages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        ViewPageInfo info = mPages.get(position);
        return Fragment.instantiate(mContext, info.clazz.getName(), info.args);
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mPages.get(position).title;
    }
}
