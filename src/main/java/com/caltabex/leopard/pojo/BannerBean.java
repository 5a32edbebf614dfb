/*
 * Banner entry for a multi-type adapter, where contentType picks which payload field applies and
 * the is* checks and getData turn that choice into one string.
 */
package com.caltabex.leopard.pojo;

import com.fast.library.Adapter.multi.Item;
import com.fast.library.utils.StringUtils;

public class BannerBean implements Item {

    public String rowId;

    private String image;
    private byte contentType;
    private String href;
    private String content;
    private String newId;
    private String title;

    /**
     * Each check needs both the type code and a non-empty payload, so a banner whose field is
     * missing matches none of the three checks.
     */
    public boolean isContent() {
        return contentType == 0 && StringUtils.isNotEmpty(content);
    }

    public boolean isNews() {
        return contentType == 1 && StringUtils.isNotEmpty(newId);
    }

    public boolean isUrl() {
        return contentType == 2 && StringUtils.isNotEmpty(href);
    }

    public String getImage() {
        return image;
    }

    /**
     * Content, URL and news are tried in turn. A banner has one contentType, so at most one check
     * passes, and null means none did.
     */
    public String getData() {
        if (isContent()) {
            return content;
        } else if (isUrl()) {
            return href;
        } else if(isNews()){
            return newId;
        }
        return null;
    }

    public String getTitle() {
        return title;
    }
}
