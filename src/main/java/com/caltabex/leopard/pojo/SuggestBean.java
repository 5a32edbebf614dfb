/*
 * Feedback entry whose admin replies use the same type, plus a page type that flattens feedback
 * into adapter rows. Images come as one string split on semicolons, and getImageList turns each
 * piece into a full URL through SystemConfig. Each suggestion becomes itself, an optional picture
 * row, each admin reply with its own optional picture row, and then a divider.
 */
package com.caltabex.leopard.pojo;

import com.caltabex.leopard.R;
import com.caltabex.leopard.ui.items.LineItem;
import com.caltabex.leopard.ui.items.SuggestAdminItem;
import com.caltabex.leopard.ui.items.UpLoadPicItem;
import com.fast.library.utils.DateUtils;
import com.fast.library.utils.NumberUtils;
import com.fast.library.utils.Optional;
import com.fast.library.utils.StringUtils;

import java.util.ArrayList;

public class SuggestBean implements com.fast.library.Adapter.multi.Item {

    private String content;
    private String createTime;
    private String imageList;

    /**
     * Replies reuse SuggestBean, but getItems goes only one level deep, so replies nested inside a
     * reply are never flattened.
     */
    private ArrayList<SuggestBean> adminSuggestDaoList;


    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return DateUtils.getLongToStr(NumberUtils.toLong(createTime), "yyyy-MM-dd HH:mm");
    }

    public ArrayList<SuggestBean> getAdminList() {
        return Optional.of(adminSuggestDaoList).orElse(new ArrayList<SuggestBean>(0));
    }

    /**
     * Returns null, not an empty list, when imageList is empty, and getItems then adds no picture
     * row. "a.jpg;;b.png" gives two entries, with the blank piece dropped. A string made only of
     * separators gives an empty list that is not null, so getItems still adds a picture row.
     */
    public ArrayList<String> getImageList() {
        if (StringUtils.isNotEmpty(imageList)) {
            String[] split = imageList.split(";");
            ArrayList<String> list = new ArrayList<>();
            if (split != null && split.length > 0) {
                for (String path : split) {
                    if (StringUtils.isNotEmpty(path)) {
                        list.add(SystemConfig.joiningImageUrl(path));
                    }
                }
            }
            return list;
        } else {
            return null;
        }
    }

    public static class Item extends PageBean {
        private ArrayList<SuggestBean> items;

        public ArrayList<SuggestBean> getSuggestList() {
            return Optional.of(items).orElse(new ArrayList<SuggestBean>(0));
        }

        /**
         * Builds a new flat list on each call, in the order given in the class comment at the top.
         */
        public ArrayList<com.fast.library.Adapter.multi.Item> getItems() {
            ArrayList<com.fast.library.Adapter.multi.Item> items = new ArrayList<>();
            for (SuggestBean bean : getSuggestList()) {
                items.add(bean);
                ArrayList<String> imageList = bean.getImageList();
                if (imageList != null) {
                    items.add(new UpLoadPicItem(6).setShowAddAndDel(false).setUrls(imageList));
                }
                if (!bean.getAdminList().isEmpty()) {
                    for (SuggestBean admin : bean.getAdminList()) {
                        items.add(new SuggestAdminItem(admin));
                        ArrayList<String> images = admin.getImageList();
                        if (images != null) {
                            items.add(new UpLoadPicItem(6).setShowAddAndDel(false).setUrls(images));
                        }
                    }
                }
                // A divider ends every suggestion's group, including the last one.
                items.add(LineItem.create(10.0, R.color.line));
            }
            return items;
        }
    }
}
