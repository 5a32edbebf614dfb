/*
 * Serializable picture entry for a multi-type adapter, with a nested page type. Unlike the other
 * entries, createTime is a long formatted with dots as year.month.day. The other fields are plain
 * strings with getters and setters.
 */
package com.caltabex.leopard.pojo;

import com.fast.library.utils.DateUtils;
import com.fast.library.utils.Optional;

import java.io.Serializable;
import java.util.ArrayList;

public class PicBean implements com.fast.library.Adapter.multi.Item, Serializable {

    private String picUrl;
    private String yearNo;
    private String quarterNo;
    private long createTime;
    private String picTitle;

    private String rowId;

    /**
     * Formats the long field directly with no parsing. A createTime never set is 0, and that 0 is
     * still passed to the formatter.
     */
    public String getCreateTime() {
        return DateUtils.getLongToStr(createTime, "yyyy.MM.dd");
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getPicTitle() {
        return picTitle;
    }

    public void setPicTitle(String picTitle) {
        this.picTitle = picTitle;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getQuarterNo() {
        return quarterNo;
    }

    public void setQuarterNo(String quarterNo) {
        this.quarterNo = quarterNo;
    }

    public String getRowId() {
        return rowId;
    }

    public void setRowId(String rowId) {
        this.rowId = rowId;
    }

    public String getYearNo() {
        return yearNo;
    }

    public void setYearNo(String yearNo) {
        this.yearNo = yearNo;
    }

    /**
     * When items is absent, getItems builds a new empty list on each call and never stores it.
     */
    public static class Item extends PageBean {
        private ArrayList<PicBean> items;

        public ArrayList<PicBean> getItems() {
            return Optional.of(items).orElse(new ArrayList<>(0));
        }
    }
}
