/*
 * Message entry for list display, with a nested page type. Read state lives in two flags: isRead
 * is true if either is set, and setRead sets both. createTime is kept as text and only formatted
 * when read.
 */
package com.caltabex.leopard.pojo;

import com.fast.library.utils.DateUtils;
import com.fast.library.utils.NumberUtils;
import com.fast.library.utils.Optional;
import com.fast.library.utils.StringUtils;

import java.util.ArrayList;

public class MessageBean implements com.fast.library.Adapter.multi.Item {
    private String content;
    private String title;
    private String imageList;
    private String messageId;

    private String createTime;

    private boolean viewFlag;

    private boolean immViewFlag;
    private String href;



    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return DateUtils.getLongToStr(NumberUtils.toLong(createTime), "yyyy-MM-dd HH:mm");
    }


    public String getTitle() {
        return title;
    }

    public String getMessageId() {
        return messageId;
    }

    public boolean isRead() {
        return viewFlag || immViewFlag;
    }

    public void setRead() {
        viewFlag = true;
        immViewFlag = true;
    }

    public String getHref() {
        return href;
    }

    /**
     * True only for a non-empty href. getHref can still return null or empty text when this is
     * false.
     */
    public boolean hasUrl() {
        return StringUtils.isNotEmpty(href);
    }

    /**
     * getItems gives a new empty list when the parsed items field is absent.
     */
    public static class Item extends PageBean {
        private ArrayList<MessageBean> items;

        public ArrayList<MessageBean> getItems() {
            return Optional.of(items).orElse(new ArrayList<>(0));
        }
    }
}
