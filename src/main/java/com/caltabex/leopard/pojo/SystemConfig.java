/*
 * Name/value settings stored through BaseBean as one JSON entry. saveConfig saves a non-empty
 * list. The static URL helpers reload the stored config on every call and look up a prefix by
 * name. They fall back to a built-in default when no config is stored or the name is absent. The
 * three feature checks return true whatever is stored.
 */
package com.caltabex.leopard.pojo;

import com.fast.library.utils.StringUtils;

import java.util.ArrayList;

public class SystemConfig extends BaseBean {

    private ArrayList<Item> mItems;
    public static final String WX_LOGIN = "wx_login";
    public static final String WX_SHARE = "wx_share";
    public static final String SINA_SHARE = "sina_share";
    public static final String DETAIL_PREFIX = "detail_url_prefix";
    public static final String ICON_PREFIX = "icon_prefix";
    
    /**
     * Scans in order and ignores case. The first matching name wins, even if its value is null,
     * and default_val is returned when nothing matches.
     */
    public String getFieldValue(String fieldName, String default_val) {
        String val = default_val;
        for (Item item : mItems) {
            if (StringUtils.isEqualsIgnoreCase(fieldName, item.fieldName)) {
                val = item.fieldValue;
                break;
            }
        }
        return val;
    }

    public static class Item {
        private String fieldName;
        private String fieldValue;

    }

    /**
     * A null or empty list saves nothing, so any earlier stored config stays.
     */
    public static void saveConfig(ArrayList<Item> items) {
        if (items != null && !items.isEmpty()) {
            SystemConfig config = new SystemConfig();
            config.mItems = items;
            config.save();
        }
    }

    public static boolean hasConfig() {
        SystemConfig systemConfig = BaseBean.get(SystemConfig.class);
        return systemConfig != null && systemConfig.mItems != null && !systemConfig.mItems.isEmpty();
    }

    /**
     * Empty input gives "". Values starting with http in any letter case, https included, pass
     * through unchanged. Other values get the icon prefix added with no separator, so "/img/a.png"
     * becomes the prefix followed by "/img/a.png".
     */
    public static String joiningImageUrl(String imageUrl) {
        if(StringUtils.isNotEmpty(imageUrl)){
            if(!imageUrl.toLowerCase().startsWith("http")){
                SystemConfig config = BaseBean.get(SystemConfig.class);
                imageUrl=(config != null ? config.getFieldValue(ICON_PREFIX, "https://www.newsportal.example/message") : "https://www.newsportal.example/message")+imageUrl;
                return imageUrl;
            }else{
                return  imageUrl;
            }
        }
        return "";
    }

    /**
     * Reloads the stored config on each call. The default is used when nothing is stored or no
     * detail_url_prefix entry exists.
     */
    public static String getDetailUrl(){
       SystemConfig config = BaseBean.get(SystemConfig.class);
       return config != null ? config.getFieldValue(DETAIL_PREFIX, "https://www.newsportal.example/message") : "https://www.newsportal.example/message";
    }

    public static boolean isOpenWxLogin() {
        return true;
    }

    public static boolean isOpenWxShare() {
        return true;
    }

    public static boolean isOpenSinaShare() {
        return true;
    }
}
