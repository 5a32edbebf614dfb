package com.caltabex.leopard.pojo;

import com.caltabex.leopard.config.UserHelper;
import com.fast.library.utils.DateUtils;
import com.fast.library.utils.NumberUtils;

import java.util.ArrayList;

/**
 * A review of a picture: text, a score of 1 to 5 stars and its author.
 */
public class PicCommentBean implements com.fast.library.Adapter.multi.Item {

    private String userName;
    private String userIcon;
    private String content;
    private int score;
    private String time;

    /**
     * Local copy of a review just posted, written by the current user (if any) now.
     */
    public static PicCommentBean create(String content, int score) {
        PicCommentBean bean = new PicCommentBean();
        UserBean user = UserHelper.getUser();
        if (user != null) {
            bean.userName = user.getNickName();
            bean.userIcon = user.getHeadImg();
        }
        bean.content = content;
        bean.score = score;
        // Epoch milliseconds as a string, like the server sends it.
        bean.time = String.valueOf(DateUtils.getUnixTime() * 1000);
        return bean;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getContent() {
        return content;
    }

    public int getScore() {
        return score;
    }

    public String getTime() {
        return DateUtils.getLongToStr(NumberUtils.toLong(time), "yyyy-MM-dd HH:mm");
    }

    /**
     * getItems returns the stored list itself (created when missing), so additions to it are kept.
     */
    public static class Item extends PageBean {
        private ArrayList<PicCommentBean> items;

        public ArrayList<PicCommentBean> getItems() {
            if (items == null) {
                items = new ArrayList<>();
            }
            return items;
        }
    }
}
