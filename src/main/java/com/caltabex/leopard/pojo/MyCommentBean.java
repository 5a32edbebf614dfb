/*
 * Groups the user's comments by the news item they belong to. The comment list comes from the JSON
 * key commentDtoList. The nested page type flattens each group into adapter rows: a left-aligned
 * title row carrying the news id, then each comment followed by a thin divider.
 */
package com.caltabex.leopard.pojo;

import android.view.Gravity;

import com.caltabex.leopard.R;
import com.caltabex.leopard.config.XConstant;
import com.caltabex.leopard.ui.items.LineItem;
import com.caltabex.leopard.ui.items.TitleItem;
import com.fast.library.utils.Optional;
import com.fast.library.utils.UIUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MyCommentBean {

    private String title;

    private String newId;

    @SerializedName("commentDtoList")
    private ArrayList<CommentBean> mCommentBeans;

    private String imageUrl;

    public ArrayList<CommentBean> getCommentBeans() {
        return Optional.of(mCommentBeans).orElse(new ArrayList<>());
    }

    public String getTitle() {
        return Optional.of(title).orElse("");
    }

    public String getNewId() {
        return newId;
    }

    /**
     * Relative paths get the configured prefix from SystemConfig.joiningImageUrl, and empty input
     * becomes "".
     */
    public String getImageUrl() {
        return SystemConfig.joiningImageUrl(imageUrl);
    }

    public static class Item extends PageBean {
        private ArrayList<MyCommentBean> items;

        /**
         * Looks only at the raw group list, so a page whose groups all lack comments still counts
         * as not empty.
         */
        public boolean isEmpty() {
            return items == null || items.isEmpty();
        }

        public ArrayList<MyCommentBean> getMyCommentList() {
            return Optional.of(items).orElse(new ArrayList<MyCommentBean>(0));
        }

        /**
         * Two groups, the first with 2 comments and the second with none, give six rows: title,
         * comment, line, comment, line, title. A group's title row is added even when it has no
         * comments.
         */
        public ArrayList<com.fast.library.Adapter.multi.Item> getItems() {
            ArrayList<com.fast.library.Adapter.multi.Item> items = new ArrayList<>();
            if (this.items != null && !this.items.isEmpty()) {
                for (MyCommentBean bean : this.items) {
                    TitleItem titleItem = TitleItem.create(bean.getTitle());
                    // The news flag, plus KEY_NEWS mapped to this group's newId, marks which news
                    // item the title row heads.
                    titleItem.setPadding(15).setTextColor(UIUtils.getColor(R.color.c_333333)).setTextSize(30).setFlag(XConstant.TitleFlag.FLAG_NEWS).putData(XConstant.TitleFlag.KEY_NEWS, bean.newId).setGravity(Gravity.LEFT);
                    items.add(titleItem);
                    if (bean.mCommentBeans != null && !bean.mCommentBeans.isEmpty()) {
                        for (CommentBean comment : bean.mCommentBeans) {
                            items.add(comment);
                            items.add(LineItem.create(0.1, R.color.line, 60.0, 15.0));
                        }
                    }

                }
            }
            return items;
        }


    }


}
