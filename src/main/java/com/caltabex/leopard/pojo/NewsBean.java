/*
 * News article entry that is a LitePal record, an adapter item, a Gson target and a Parcelable all
 * at once. Its getters build display values: a formatted createTime, image paths completed by
 * SystemConfig, content wrapped by XUtils, and detail and share URLs made from newId. The parcel
 * constructor and writeToParcel must handle the same eleven fields in the same order. The nested
 * page type stamps a type chosen by the caller onto every item it returns.
 */
package com.caltabex.leopard.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.caltabex.leopard.R;
import com.caltabex.leopard.mob.ShareInfo;
import com.caltabex.leopard.utils.XUtils;
import com.fast.library.utils.DateUtils;
import com.fast.library.utils.NumberUtils;
import com.fast.library.utils.Optional;
import com.fast.library.utils.UIUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.litepal.crud.LitePalSupport;

public class NewsBean extends LitePalSupport implements com.fast.library.Adapter.multi.Item, Parcelable {
    /**
     * Gson fills this field from the JSON key newId, or from rowId when that key is the one
     * present.
     */
    @SerializedName(value = "newId", alternate = "rowId")
    private String newId;

    private String imageUrl;

    private String createTime;

    private String updateTime;

    private String title;

    private String instruction;

    private String content;

    private int type;

    private boolean isRead=false;

    private String contentUrl;
    private String coverUrl;



    /**
     * Reads fields in exactly the order writeToParcel writes them. If the order drifts, values
     * land in the wrong fields. isRead comes in as a byte, and any nonzero value means true.
     */
    protected NewsBean(Parcel in) {
        newId = in.readString();
        imageUrl = in.readString();
        createTime = in.readString();
        updateTime = in.readString();
        title = in.readString();
        instruction = in.readString();
        content = in.readString();
        type = in.readInt();
        isRead = in.readByte() != 0;
        contentUrl=in.readString();
        coverUrl=in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild a NewsBean from a Parcel through the parcel
     * constructor. newArray gives typed arrays of the requested size.
     */
    public static final Creator<NewsBean> CREATOR = new Creator<NewsBean>() {
        @Override
        public NewsBean createFromParcel(Parcel in) {
            return new NewsBean(in);
        }

        @Override
        public NewsBean[] newArray(int size) {
            return new NewsBean[size];
        }
    };

    public void setType(int type) {
        this.type = type;
    }

    public boolean isRead(){
        return  isRead;
    }

    public void setRead() {
       isRead=true;
    }

    public NewsBean() {

    }

    public String getNewId() {
        return newId;
    }

    /**
     * An empty imageUrl gives "", and a path not starting with http gets the configured icon
     * prefix.
     */
    public String getImageUrl() {
        return SystemConfig.joiningImageUrl(imageUrl);
    }

    /**
     * createTime is held as text and parsed to a long before formatting. updateTime, by contrast,
     * is returned unformatted.
     */
    public String getCreateTime() {
        return DateUtils.getLongToStr(NumberUtils.toLong(createTime), "yyyy-MM-dd HH:mm");
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getInstruction() {
        return instruction;
    }

    public String getContent() {
        return XUtils.wrapHtml(content);
    }

    /**
     * Joins the configured detail prefix, a fixed path and newId, and reloads the stored config on
     * each call.
     */
    public String getNewsUrl() {
        return SystemConfig.getDetailUrl() + "/v1/share/info/" + newId;
    }


    public int getType() {
        return type;
    }



    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * The description falls back from instruction to title to the app name, and the title falls
     * back to the app name. The share URL uses a fixed base instead of getDetailUrl, unlike
     * getNewsUrl.
     */
    public ShareInfo getShareInfo() {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setShareDesc(Optional.of(getInstruction()).orElse(Optional.of(getTitle()).orElse(UIUtils.getString(R.string.app_name)))).setShareTitle(Optional.of(getTitle()).orElse(UIUtils.getString(R.string.app_name))).setShareImage(getImageUrl()).setShareUrl("https://www.newsportal.example/message/v1/share/new/" + newId);
        return shareInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(newId);
        dest.writeString(imageUrl);
        dest.writeString(createTime);
        dest.writeString(updateTime);
        dest.writeString(title);
        dest.writeString(instruction);
        dest.writeString(content);
        dest.writeInt(type);
        // The boolean is written as a single byte, 1 for read and 0 otherwise, matching the parcel
        // constructor.
        dest.writeByte((byte) (isRead ? 1 : 0));
        dest.writeString(contentUrl);
        dest.writeString(coverUrl);
    }

    public static class Item extends PageBean {
        private ArrayList<NewsBean> items;


        /**
         * Changes each item's type in place and returns the page's own list. For example
         * getItems(2) on three items sets all three types to 2. An absent or empty list gives a
         * new empty list.
         */
        public ArrayList<NewsBean> getItems(int type) {
            if (items != null && !items.isEmpty()) {
                for (NewsBean newsBean : items) {
                    newsBean.setType(type);
                }
                return items;
            }
            return new ArrayList<>();
        }
    }
}
