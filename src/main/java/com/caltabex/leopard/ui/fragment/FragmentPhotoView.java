/*
 * Shows one image full-screen from a URL passed in the arguments under ITEM, and closes when the
 * image is tapped. PicInfo wraps a single URL as a Parcelable.
 */
package com.caltabex.leopard.ui.fragment;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import butterknife.BindView;

import com.bm.library.PhotoView;
import com.caltabex.common.ui.fragment.FragmentBind;
import com.caltabex.leopard.R;
import com.fast.library.glide.GlideLoader;
import com.fast.library.ui.ContentView;

@ContentView(R.layout.fragment_photo_view)
public class FragmentPhotoView extends FragmentBind {

    public static final String ITEM = "ITEM";
    @BindView(R.id.iv_img)
    PhotoView ivImg;

    /**
     * Read in getBundleData but loaded only in onFirstUserVisible, so the image request waits
     * until the fragment is first visible.
     */
    public String url;

    @Override
    protected void getBundleData(Bundle bundle) {
        super.getBundleData(bundle);
        url = bundle.getString(FragmentPhotoView.ITEM);
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public boolean isShowTitleBarBack() {
        return false;
    }

    @Override
    public String bindTitleBarText() {
        return null;
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // enable turns on PhotoView's zoom gestures before the image is loaded into it.
        ivImg.enable();
        ivImg.setAdjustViewBounds(true);
        GlideLoader.into(ivImg, url);
        ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tap on the image closes the screen.
                finish();
            }
        });
    }

    public static class PicInfo implements Parcelable {
        public String url;

        private PicInfo(String url) {
            this.url = url;
        }

        public static PicInfo create(String url) {
            return new PicInfo(url);
        }

        /**
         * Reads back the single string that writeToParcel writes, so the two must keep the same
         * fields in the same order.
         */
        protected PicInfo(Parcel in) {
            url = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<PicInfo> CREATOR = new Creator<PicInfo>() {
            @Override
            public PicInfo createFromParcel(Parcel in) {
                return new PicInfo(in);
            }

            @Override
            public PicInfo[] newArray(int size) {
                return new PicInfo[size];
            }
        };
    }
}
