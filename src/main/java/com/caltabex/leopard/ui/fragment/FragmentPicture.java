/*
 * Full-screen image viewer. The static show methods turn path strings into
 * FragmentPhotoView.PicInfo items, pass them with a start index to the router, and open this
 * fragment with a scene transition. getBundleData reads both values back. onFirstUserVisible then
 * builds one FragmentPhotoView page per picture, fills the ViewPager and jumps to the start index.
 * A page-change listener keeps the "current/total" counter in tvCurrent in step with the pager.
 * When no pictures were passed, picUrls stays null and neither the pager nor the counter is set
 * up.
 */
package com.caltabex.leopard.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;

import com.caltabex.common.helper.CommonRouter;
import com.caltabex.leopard.R;
import com.fast.frame.activity.EasyRouter;
import com.fast.library.Adapter.viewpager.ViewPageInfo;
import com.fast.library.Adapter.viewpager.ViewPagerAdapter;
import com.fast.library.tools.ViewTools;
import com.fast.library.ui.ContentView;

import java.util.ArrayList;

@ContentView(R.layout.fragment_pictrue)
public class FragmentPicture extends FragmentCommon {
    /**
     * Bundle keys shared by show and getBundleData. Both sides must use the same strings, or the
     * values are silently dropped.
     */
    private static final String PIC_LIST = "PIC_LIST";
    private static final String PIC_POSITION = "PIC_POSITION";
    /**
     * Stays null until getBundleData finds PIC_LIST, and every use checks for null.
     */
    public ArrayList<FragmentPhotoView.PicInfo> picUrls;
    /**
     * Zero-based index of the page to open first. It defaults to the first picture when no
     * PIC_POSITION is passed.
     */
    private int position = 0;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tv_current)
    TextView tvCurrent;

    private PagerAdapter mPagerAdapter;

    /**
     * Varargs convenience that copies the paths in order into a list and delegates. With no paths
     * the list is empty, so no pictures reach the viewer.
     */
    public static void show(Activity from, int position, String... paths) {
        ArrayList<String> picUrls = new ArrayList<>();
        for (String path : paths) {
            picUrls.add(path);
        }
        show(from, position, picUrls);
    }

    public static void show(Activity from, int position, ArrayList<String> picUrls) {
        EasyRouter easyRouter = CommonRouter.jumpBindFragment(from, FragmentPicture.class);
        // A null or empty list adds no PIC_LIST entry, which leaves picUrls null on the receiving
        // side.
        if (picUrls != null && picUrls.size() > 0) {
            ArrayList<FragmentPhotoView.PicInfo> picInfos = new ArrayList<>();
            for (String url : picUrls) {
                picInfos.add(FragmentPhotoView.PicInfo.create(url));
            }

            easyRouter.withParcelable(PIC_LIST, picInfos);
        }

        // The transition bundle is built from the calling activity, so the caller must be an
        // Activity that is still showing.
        easyRouter.options(ActivityOptionsCompat.makeSceneTransitionAnimation(from).toBundle());
        easyRouter.with(PIC_POSITION, position)
                .jump();
    }

    @Override
    protected void getBundleData(Bundle bundle) {
        super.getBundleData(bundle);
        // The containsKey guards keep the field defaults when a key is absent.
        if (bundle.containsKey(PIC_LIST)) {
            picUrls = bundle.getParcelableArrayList(PIC_LIST);
        }
        if (bundle.containsKey(PIC_POSITION)) {
            position = bundle.getInt(PIC_POSITION);
        }
    }


    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        if (picUrls != null) {
            // Each page gets its own Bundle that carries only the URL under
            // FragmentPhotoView.ITEM, and the page title is null.
            ArrayList<ViewPageInfo> pages = new ArrayList<>(picUrls.size());
            for (FragmentPhotoView.PicInfo picUrl : picUrls) {
                Bundle data = new Bundle();
                data.putString(FragmentPhotoView.ITEM, picUrl.url);
                pages.add(new ViewPageInfo(null, FragmentPhotoView.class, data));
            }
            mPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), activity(), pages);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    setCurrentPosition(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // Setting the offscreen limit to the picture count keeps every page within range, so
            // created pages are retained while swiping instead of being rebuilt.
            viewPager.setOffscreenPageLimit(picUrls.size());
            viewPager.setAdapter(mPagerAdapter);
            // The listener may not fire when the start index is already the current item, such as
            // 0. The counter is therefore set directly as well.
            viewPager.setCurrentItem(position);
            setCurrentPosition(position);
        }
    }

    public void setCurrentPosition(int position) {
        if (picUrls != null) {
            // One-based counter over the total. For example, position 2 with 5 pictures gives
            // "3/5".
            String current = String.format("%1$s/%2$s", position + 1, picUrls.size());
            ViewTools.setText(tvCurrent, current);
        }
    }

    @Override
    public boolean isDarkTitleBar() {
        return false;
    }

    /**
     * The title bar is hidden for this viewer, so the picture fills the screen.
     */
    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public boolean isShowTitleBarBack() {
        return true;
    }
}
