/*
 * Shows a two-column grid of pictures filtered by year and season, and opens a picture's detail
 * screen on tap. mPageReqeust holds the filter and the page. onInitCreateView seeds it with the
 * current year and season; the year and season popups change it and call onLoadData, which
 * restarts at the first page, and onLoadMoreData pages on from there. The chosen season also picks
 * the background drawables through changeUI. The year list is fetched the first time its popup is
 * asked for, while the season list is fixed in quarterItems.
 */
package com.caltabex.leopard.ui.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.caltabex.common.helper.CommonRouter;
import com.caltabex.common.http.OnLoadListener;
import com.caltabex.leopard.R;
import com.caltabex.leopard.pojo.PicBean;
import com.caltabex.leopard.pojo.QuarterBean;
import com.caltabex.leopard.request.Api;
import com.caltabex.leopard.request.PicsReqeust;
import com.caltabex.leopard.ui.fragment.list.FragmentCommonList;
import com.caltabex.leopard.utils.TimeUtils;
import com.fast.library.Adapter.divider.GridSpacingItemDecoration;
import com.fast.library.Adapter.multi.ItemViewProvider;
import com.fast.library.Adapter.multi.MultiItemViewHolder;
import com.fast.library.Adapter.multi.MultiTypeAdapter;
import com.fast.library.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentPics extends FragmentCommonList {
    @BindView(R.id.tv_year)
    TextView tv_year;
    @BindView(R.id.ll_year)
    LinearLayout ll_year;

    @BindView(R.id.tv_quarter)
    TextView tv_quarter;
    @BindView(R.id.ll_quarter)
    LinearLayout ll_quarter;

    @BindView(R.id.ll_refresh_load)
    LinearLayout ll_refresh_load;

    /**
     * Each popup is built on first use and reused afterwards.
     */
    ListPopupWindow quarterPopupWindow;
    ListPopupWindow yearPopupWindow;
    /**
     * Filled once by createQuarterList and shared by getQuarterNo, the quarter popup and its
     * adapter.
     */
    List<QuarterBean> quarterItems = new ArrayList<>();


    @Override
    protected void onInitCreateView(View rootView) {
        super.onInitCreateView(rootView);
        // Must run before getQuarterNo below, which looks the season name up in this list.
        createQuarterList();
        curYear = TimeUtils.getYear();
        curSeason = TimeUtils.getCurSeason();
        // The request starts filtered to the current year and season; if TimeUtils.getCurSeason
        // returns "夏", quarter number 1 is sent.
        mPageReqeust.setQuarterNo(getQuarterNo(curSeason));
        mPageReqeust.setYearNo(curYear);
    }

    private void createQuarterList() {
        // Each entry pairs a label with the number sent as the quarter filter; "全部" (all) uses -1,
        // the same value the year list uses for all.
        quarterItems.add(new QuarterBean("全部", -1));
        quarterItems.add(new QuarterBean("冬", 3));
        quarterItems.add(new QuarterBean("春", 0));
        quarterItems.add(new QuarterBean("夏", 1));
        quarterItems.add(new QuarterBean("秋", 2));
    }

    /**
     * The filter shown in the bar; curSeason holds a label from quarterItems and is compared
     * against to skip a repeated pick.
     */
    int curYear;
    String curSeason;

    /**
     * Linear search by label; a name that is not in the list gives -1, the same number as "全部".
     */
    private int getQuarterNo(String name) {
        for (int i = 0; i < quarterItems.size(); i++) {
            if (name.equals(quarterItems.get(i).getName())) {
                return quarterItems.get(i).getNum();
            }
        }
        return -1;
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        tv_year.setText("" + curYear);
        tv_quarter.setText(curSeason);
        // curBackground is stored, but changeUI works the drawables out again from the name.
        curBackground = getBackground(curSeason);
        changeUI(curSeason);
    }

    int curBackground;

    /**
     * Maps a season label to its full background. "全部" has no picture of its own and borrows the
     * current season's; any other unknown label gives 0.
     */
    private int getBackground(String name) {
        if (name.equals("全部")) {
            name = TimeUtils.getCurSeason();
        }
        if ("春".equals(name)) {
            return R.drawable.bac_spring;
        } else if ("夏".equals(name)) {
            return R.drawable.bac_summer;
        } else if ("秋".equals(name)) {
            return R.drawable.bac_autumn;
        } else if ("冬".equals(name)) {
            return R.drawable.bac_winter;
        }
        return 0;
    }

    /**
     * The same mapping for the rounded backgrounds of the two filter buttons; "全部" and unknown
     * labels fall through to the winter drawable.
     */
    private int getTextBackground(String name) {
        if ("春".equals(name)) {
            return R.drawable.bac_radius_spring;
        } else if ("夏".equals(name)) {
            return R.drawable.bac_radius_summer;
        } else if ("秋".equals(name)) {
            return R.drawable.bac_radius_autumn;
        } else if ("冬".equals(name)) {
            return R.drawable.bac_radius_winter;
        }
        return R.drawable.bac_radius_winter;
    }

    /**
     * Filter and paging state shared by both load methods and both popups.
     */
    private PicsReqeust mPageReqeust = new PicsReqeust();

    /**
     * Applies the season look: both filter buttons get the rounded drawable and the list container
     * gets the full background.
     */
    private void changeUI(String name) {
        int textBg = getTextBackground(name);
        int bg = getBackground(name);
        ll_quarter.setBackgroundResource(textBg);
        ll_year.setBackgroundResource(textBg);
        ll_refresh_load.setBackgroundResource(bg);
    }

    /**
     * The first tap only starts the year request; the popup appears when createYearPop runs from
     * its callback, and later taps toggle that popup.
     */
    @OnClick(R.id.ll_year)
    public void showYearPop() {
        if (yearPopupWindow == null) {
            Api.getYearList(getHttpTaskKey(), new OnLoadListener<ArrayList<Integer>>() {

                @Override
                public void onSuccess(String msg, ArrayList<Integer> response) {
                    createYearPop(response);
                }

                @Override
                public void onError(int errorNo, String errorMessage) {
                    // On failure the popup still opens, with a year range computed locally.
                    createYearPop(null);
                }
            });
        } else if (yearPopupWindow.isShowing()) {
            yearPopupWindow.dismiss();
        } else {
            yearPopupWindow.show();
        }
    }

    /**
     * Builds the year array with -1 ("全部") at index 0, then creates and shows the popup.
     */
    private void createYearPop(ArrayList<Integer> response) {
        final Integer[] items;
        if (response == null || response.isEmpty()) {
            int year = TimeUtils.getYear();
            // Fallback years count down from the current year to 2010: with the current year ten
            // past 2010, desLen is 10 and the array has 12 slots; slot 0 is filled below and slots
            // 1 to 11 hold the current year down to 2010.
            int desLen = year - 2010;
            items = new Integer[desLen + 2];
            for (int i = 1; i < desLen + 2; i++) {
                items[i] = year - i + 1;
            }
        } else {
            // One extra slot in front for -1; the server's years keep their order from slot 1 on.
            items = new Integer[response.size() + 1];
            for (int i = 1; i < items.length; i++) {
                items[i] = response.get(i - 1);
            }
        }
        // Set after both branches, so index 0 is the all entry in either case.
        items[0] = -1;

        yearPopupWindow = new ListPopupWindow(activity());
        yearPopupWindow.setAdapter(new YearAdapter(items));
        yearPopupWindow.setAnchorView(ll_year);
        yearPopupWindow.setModal(true);
        yearPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                yearPopupWindow.dismiss();
                tv_year.setText(items[position] == -1 ? "全部" : "" + String.valueOf(items[position]));
                // -1 goes into the request as well as into the label, so choosing all sends -1 as
                // the year.
                mPageReqeust.setYearNo(items[position]);
                // onLoadData resets to the first page, so the grid is replaced rather than
                // appended to.
                onLoadData();
            }
        });
        yearPopupWindow.show();
    }

    @OnClick(R.id.ll_quarter)
    public void showQuarterPop() {
        // Built once; the adapter gets quarterItems itself, so its rows follow that list.
        if (quarterPopupWindow == null) {
            QuarterAdapter arrayAdapter = new QuarterAdapter(quarterItems);
            quarterPopupWindow = new ListPopupWindow(activity());
            quarterPopupWindow.setAdapter(arrayAdapter);
            quarterPopupWindow.setAnchorView(ll_quarter);
            quarterPopupWindow.setModal(true);
            quarterPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    quarterPopupWindow.dismiss();
                    // Picking the season already shown only closes the popup and sends no request.
                    if (quarterItems.get(position).getName().equals(curSeason)) {
                        return;
                    }
                    curSeason = quarterItems.get(position).getName();
                    tv_quarter.setText(curSeason);
                    mPageReqeust.setQuarterNo(quarterItems.get(position).getNum());
                    onLoadData();
                    // changeUI gets the picked label, so "全部" shows the current season's
                    // background.
                    changeUI(quarterItems.get(position).getName());
                }
            });
        }
        // Also runs on the first tap, right after the popup is built, so the first tap already
        // shows it.
        if (quarterPopupWindow.isShowing()) {
            quarterPopupWindow.dismiss();
        } else {
            quarterPopupWindow.show();
        }
    }

    @Override
    protected RecyclerView.ItemDecoration addItemDecoration() {
        // 10 dp of spacing, converted to pixels for the screen density.
        return GridSpacingItemDecoration.create(UIUtils.dip2px(10));
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Two columns; each cell is one PicProvider row.
        return new GridLayoutManager(activity(), 2);
    }

    @Override
    protected void initAdapter(MultiTypeAdapter adapter) {
        PicProvider provider = new PicProvider();
        provider.setOnItemClickListener(new ItemViewProvider.OnItemClickListener<PicBean>() {

            @Override
            public void onItemClick(int itemPosition, PicBean item) {
                // Passes the tapped PicBean under FragmentPicDetail.PIC, the key that screen reads
                // in getBundleData.
                CommonRouter.jumpBindFragment(activity(), FragmentPicDetail.class)
                        .withSerializable(FragmentPicDetail.PIC, item)
                        .jump();
            }
        });
        adapter.register(PicBean.class, provider);
    }

    @Override
    public void onLoadMoreData() {
        // The page moves forward before the request and is rolled back in onError, so a retry asks
        // for the same page again.
        mPageReqeust.nextPage();
        Api.getPicList(getHttpTaskKey(), mPageReqeust, new OnLoadListener<PicBean.Item>() {

            @Override
            public void onError(int errorNo, String errorMessage) {
                loadMoreError(errorMessage);
                mPageReqeust.rollBack();
            }

            @Override
            public void onSuccess(String msg, PicBean.Item response) {
                List<PicBean> items = response.getItems();
                if (!items.isEmpty()) {
                    // A new page is appended to the rows already shown; an empty page adds nothing
                    // but still reports hasMore.
                    getAdapter().addAll(items);
                }
                loadMoreSuccess(response.hasMore());
            }

            @Override
            public boolean showToastError() {
                return false;//错误不提示
            }
        });
    }

    @Override
    public void onLoadData() {
        // Resets paging, so every filter change starts from page one with the current year and
        // quarter numbers.
        mPageReqeust.firstPage();
        Api.getPicList(getHttpTaskKey(), mPageReqeust, new OnLoadListener<PicBean.Item>() {
            @Override
            public void onStart() {
                loading();
            }

            @Override
            public void onError(int errorNo, String errorMessage) {
                firstLoadError(errorMessage);
            }

            @Override
            public void onSuccess(String msg, PicBean.Item entry) {
                // An empty first page is reported through firstLoadEmpty and does not refresh the
                // adapter.
                if (entry.getItems().isEmpty()) {
                    firstLoadEmpty();
                } else {
                    getAdapter().refresh(entry.getItems());
                    // hasMore tells the base list whether load-more stays available.
                    firstLoadSuccess(entry.hasMore());
                }
            }

            @Override
            public boolean showToastError() {
                return false;//错误不提示
            }
        });
    }

    @Override
    protected int getRootViewResID() {
        return R.layout.layout_pics_list;
    }

    /**
     * 图片
     */
    private class PicProvider extends ItemViewProvider<PicBean> {
        /**
         * Each grid cell shows the picture title and the image loaded by Glide from its URL.
         */
        @Override
        protected void convert(@NonNull MultiItemViewHolder holder, @NonNull PicBean item, int position) {
            holder.setText(R.id.tv_title, item.getPicTitle());
            ImageView imageView = holder.getView(R.id.iv_img);
            Glide.with(imageView.getContext()).load(item.getPicUrl()).into(imageView);
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_pic;
        }
    }

    /**
     * 季节
     */
    static class QuarterAdapter extends BaseAdapter {

        /**
         * The same list object as quarterItems, so row n matches quarterItems.get(n) in the click
         * listener.
         */
        List<QuarterBean> items;

        public QuarterAdapter(List<QuarterBean> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public QuarterBean getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            QuarterBean item = getItem(position);
            // A new row is inflated on each call, using the platform spinner dropdown layout and
            // its text1 view.
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
            TextView textView = view.findViewById(android.R.id.text1);
            textView.setText(item.getName());
            return view;
        }
    }

    /**
     * 年
     */
    static class YearAdapter extends BaseAdapter {

        /**
         * Year values as built by createYearPop, with -1 at index 0; positions match items in its
         * click listener.
         */
        Integer[] arrs;

        public YearAdapter(Integer[] arrs) {
            this.arrs = arrs;
        }

        @Override
        public int getCount() {
            return arrs.length;
        }

        @Override
        public Integer getItem(int position) {
            return arrs[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int year = getItem(position);
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
            TextView textView = view.findViewById(android.R.id.text1);
            // -1 is shown as "全部" and any other value as the plain number.
            textView.setText(year == -1 ? "全部" : "" + year);
            return view;
        }
    }

}
