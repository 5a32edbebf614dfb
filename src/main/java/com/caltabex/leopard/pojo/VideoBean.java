package com.caltabex.leopard.pojo;

import com.fast.library.utils.Optional;

import java.util.ArrayList;

/**
 * A video entry: title, banner image (an absolute URL) and the stored video name.
 */
public class VideoBean implements com.fast.library.Adapter.multi.Item {

    private String title;
    private String banner;
    private String videoUrl;

    public String getTitle() {
        return title;
    }

    public String getBanner() {
        return banner;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * getItems never returns null.
     */
    public static class Item extends PageBean {
        private ArrayList<VideoBean> items;

        public ArrayList<VideoBean> getItems() {
            return Optional.of(items).orElse(new ArrayList<>(0));
        }
    }
}
