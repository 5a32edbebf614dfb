/*
 * Models a capped grid of pictures to upload, plus a trailing add slot. Local files enter through
 * selectFiles or set and start as not uploaded. Remote URLs enter through setUrls and are marked
 * finished at once. getList builds the rows to display from the stored pictures. getNextPath
 * returns the first picture still not uploaded, so it keeps returning the same picture until a
 * caller changes that picture's state.
 */
package com.caltabex.leopard.ui.items;

import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import com.fast.library.Adapter.multi.Item;

import java.io.File;
import java.util.ArrayList;

public class UpLoadPicItem implements Item {

    /**
     * Appends from selectFiles and setUrls do not check maxSize, so this list can grow past it;
     * getList bounds what is shown.
     */
    public ArrayList<SinglePicItem> mPicList = new ArrayList<>();
    /**
     * One add-slot instance, shared by every list that getList returns.
     */
    private SinglePicItem mAddItem = new SinglePicItem(true);
    private boolean showAddAndDel = true;
    private int maxSize;

    public UpLoadPicItem(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * Example with maxSize 3: two pictures give both plus the add slot when showAddAndDel is true.
     * Three pictures give exactly three with no add slot. Five pictures give only the first three.
     */
    public ArrayList<SinglePicItem> getList() {
        ArrayList<SinglePicItem> list = new ArrayList<>();
        if (mPicList.size() == maxSize) {
            list.addAll(mPicList);
        } else if (mPicList.size() < maxSize) {
            list.addAll(mPicList);
            if (showAddAndDel) {
                list.add(mAddItem);
            }
        } else {
            list.addAll(mPicList.subList(0, maxSize));
        }
        return list;
    }

    /**
     * Positions index mPicList only, so the add slot cannot be removed here. Out-of-range
     * positions do nothing.
     */
    public void remove(int position) {
        if (position >= 0 && position < mPicList.size()) {
            mPicList.remove(position);
        }
    }

    /**
     * Replaces the picture with a fresh not-uploaded file item, so getNextPath will return it
     * again even if the old one had finished.
     */
    public void set(int position, File file) {
        if (position >= 0 && position < mPicList.size()) {
            mPicList.set(position, new SinglePicItem(file).setShowAddAndDel(showAddAndDel));
        }
    }

    /**
     * Each new item copies the current showAddAndDel. Changing that flag later does not update
     * items that were already added.
     */
    public void selectFiles(@Nullable ArrayList<File> files) {
        if (files != null && !files.isEmpty()) {
            for (File file : files) {
                mPicList.add(new SinglePicItem(file).setShowAddAndDel(showAddAndDel));
            }
        }
    }

    /**
     * URL items are marked finished through setUrl, so getNextPath skips them. Their address is
     * kept in imgUrl, not in filePath.
     */
    public UpLoadPicItem setUrls(@Nullable ArrayList<String> urls) {
        if (urls != null && !urls.isEmpty()) {
            for (String url : urls) {
                SinglePicItem item=new SinglePicItem("");
                item.setShowAddAndDel(showAddAndDel).setUrl(url);
                mPicList.add(item);
            }
        }
        return this;
    }

    /**
     * Remaining free slots, e.g. 9 minus 4 pictures gives 5; negative once mPicList exceeds
     * maxSize.
     */
    public int getSelectSize() {
        return maxSize - mPicList.size();
    }

    /**
     * Takes effect at once for the add slot in getList, but only for picture items added
     * afterwards.
     */
    public UpLoadPicItem setShowAddAndDel(boolean showAddAndDel) {
        this.showAddAndDel = showAddAndDel;
        return this;
    }

    /**
     * Returns the index in mPicList and the file path of the first pending picture, or null when
     * none is pending.
     */
    public Pair<Integer, String> getNextPath() {
        for (int i = 0; i < mPicList.size(); i++) {
            if (mPicList.get(i).isNotUpload()) {
                return new Pair<Integer, String>(i, mPicList.get(i).getFilePath());
            }
        }
        return null;
    }

    /**
     * One grid cell: the add slot, a local file or a remote URL, with an upload state that starts
     * as not uploaded.
     */
    public static class SinglePicItem implements Item {
        private boolean isAdd = false;
        private boolean isFile = false;
        private String filePath;
        private static final int STATE_NON_UPLOAD = 1;
        private static final int STATE_UPLOADING = 2;
        private static final int STATE_UPLOAD_FINISH = 3;
        private int state = STATE_NON_UPLOAD;
        private String imgUrl;

        public boolean showAddAndDel = true;

        /**
         * Storing a URL also marks the item as finished, so it counts as already uploaded.
         */
        public void setUrl(String url) {
            this.imgUrl = url;
            setFinish();
        }

        public void setFinish() {
            state = STATE_UPLOAD_FINISH;
        }

        public boolean isNotUpload() {
            return state == STATE_NON_UPLOAD;
        }

        public boolean isUploading() {
            return state == STATE_UPLOADING;
        }

        public boolean isUploadFinish() {
            return state == STATE_UPLOAD_FINISH;
        }

        public boolean isFile() {
            return isFile;
        }

        public boolean isAdd() {
            return isAdd;
        }

        //最后的添加图片项
        public SinglePicItem(boolean isAdd) {
            this.isAdd = isAdd;
            isFile = false;
            filePath = null;
        }

        public String getUrl() {
            return imgUrl;
        }

        /**
         * The only constructor that sets isFile; it stores the file's absolute path.
         */
        public SinglePicItem(File file) {
            isAdd = false;
            isFile = true;
            filePath = file.getAbsolutePath();
        }

        /**
         * Stores the string as filePath, with isFile left false.
         */
        public SinglePicItem(String url) {
            isAdd = false;
            isFile = false;
            filePath = url;
        }

        public String getFilePath() {
            return filePath;
        }

        public SinglePicItem setShowAddAndDel(boolean showAddAndDel) {
            this.showAddAndDel = showAddAndDel;
            return this;
        }

        public boolean isShowAddAndDel() {
            return showAddAndDel;
        }
    }
}
