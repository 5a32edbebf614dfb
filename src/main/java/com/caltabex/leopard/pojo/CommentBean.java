/*
 * Comment entry for a multi-type list, with a nested page type that holds the comments. create
 * builds a local comment from the current user in UserHelper, with zero thumbs and the current
 * time. clickZan and cancelZan change the count string and thumbFlag together.
 */
package com.caltabex.leopard.pojo;

import com.caltabex.leopard.config.UserHelper;
import com.fast.library.utils.DateUtils;
import com.fast.library.utils.NumberUtils;
import com.fast.library.utils.Optional;

import java.util.ArrayList;

public class CommentBean implements com.fast.library.Adapter.multi.Item {

    private String userIcon;
    private String userName;
    private String userId;
    private String time;
    private String thumbNum;
    private String commentId;
    private String content;
    private String newId;

    private boolean thumbFlag;

    public static CommentBean create(String newId, String content) {
        CommentBean commentBean = new CommentBean();
        commentBean.userId = UserHelper.getUser().getUserId();
        commentBean.userIcon = UserHelper.getUser().getHeadImg();
        commentBean.newId = newId;
        commentBean.content = content;
        commentBean.userName = UserHelper.getUser().getNickName();
        commentBean.thumbNum = "0";
        // The Unix time is multiplied by 1000 before being stored as text. getTime parses this
        // string back to a long to format it.
        commentBean.time = String.valueOf(DateUtils.getUnixTime() * 1000);
        return commentBean;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserName() {
        return userName;
    }


    public String getContent() {
        return content;
    }

    public String getTime() {
        return DateUtils.getLongToStr(NumberUtils.toLong(time), "yyyy-MM-dd HH:mm");
    }

    /**
     * toInt is given 0 as its fallback value, and the count is returned as text.
     */
    public String getThumbNum() {
        return String.valueOf(NumberUtils.toInt(thumbNum, 0));
    }

    public String getCommentId() {
        return commentId;
    }

    public String getNewId() {
        return newId;
    }

    public boolean isThumbFlag() {
        return thumbFlag;
    }

    /**
     * Starts from getThumbNum, not the raw field, so the sum uses the normalized count. For
     * example "4" becomes "5" and thumbFlag turns true.
     */
    public void clickZan() {
        thumbNum = String.valueOf(NumberUtils.addInt(getThumbNum(), "1"));
        thumbFlag = true;
    }

    /**
     * Subtracts one from the normalized count, so "5" becomes "4", and clears thumbFlag.
     */
    public void cancelZan() {
        thumbNum = String.valueOf(NumberUtils.toInt(getThumbNum()) - 1);
        thumbFlag = false;
    }

    /**
     * When items is absent, getItems returns a new list that is not stored, so anything added to
     * it is lost. addItem creates and keeps the list.
     */
    public static class Item extends PageBean {
        private ArrayList<CommentBean> items;

        public ArrayList<CommentBean> getItems() {
            return Optional.of(items).orElse(new ArrayList<>());
        }

        public void addItem(CommentBean bean) {
            if(items==null){
                items=new ArrayList<>();
            }
            items.add(bean);
        }
    }
}
