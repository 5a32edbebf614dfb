/*
 * Launches ActivityTakePhoto in a fluent style. create binds the calling activity, isCrop and
 * setLimit set the options, and take or select starts the photo screen with those options and the
 * pick type as intent extras. ActivityTakePhoto.getFiles turns the returned intent into files,
 * which are passed to the callback.
 */
package com.caltabex.leopard.takephoto;

import android.app.Activity;
import android.content.Intent;

import com.fast.frame.activity.EasyRouter;
import com.fast.frame.activity.OnActivityResultListener;

import java.io.File;
import java.util.ArrayList;

public class TakePhotoHelper {
    private Activity mActivity;
    private boolean isCrop = true;
    private int limit = 1;
    /**
     * These extra keys are shared with ActivityTakePhoto, so both sides must use these same
     * constants.
     */
    public static final String KEY_TYPE = "KEY_TYPE";
    public static final String KEY_CROP = "KEY_CROP";
    public static final String KEY_LIMIT = "KEY_LIMIT";
    public static final String KEY_RESULT = "KEY_RESULT";
    /**
     * ActivityTakePhoto's switch reads these pick types; any other value makes that screen close
     * at once.
     */
    public static final int TYPE_TAKE = 0x111;
    public static final int TYPE_SELECTED = 0x112;

    private TakePhotoHelper() {
    }

    public static TakePhotoHelper create(Activity activity) {
        TakePhotoHelper photoHelper = new TakePhotoHelper();
        photoHelper.mActivity = activity;
        return photoHelper;
    }

    public TakePhotoHelper isCrop(boolean isCrop) {
        this.isCrop = isCrop;
        return this;
    }

    public TakePhotoHelper setLimit(int limit) {
        this.limit = limit;
        return this;
    }


    /**
     * Starts a camera capture. The callback fires only when files come back and a listener was
     * given, so a cancel or failure produces no call at all.
     */
    public void take(final OnTakePhotoCallBack listener) {
        EasyRouter.of(mActivity)
                .className(ActivityTakePhoto.class)
                .with(KEY_CROP, isCrop)
                .with(KEY_LIMIT, limit)
                .with(KEY_TYPE, TYPE_TAKE)
                .jump(new OnActivityResultListener() {
                    @Override
                    public void onReceiveResult(int requestCode, int resultCode, Intent data) {
                        ArrayList<File> files = ActivityTakePhoto.getFiles(data, resultCode);
                        if(null != files && listener != null) {
                            listener.takePhotoResult(files);
                        }
                    }
                });
    }

    /**
     * Works the same as take, but picks from the gallery.
     */
    public void select(final OnTakePhotoCallBack listener) {
        EasyRouter.of(mActivity)
                .className(ActivityTakePhoto.class)
                .with(KEY_CROP, isCrop)
                .with(KEY_LIMIT, limit)
                .with(KEY_TYPE, TYPE_SELECTED)
                .jump(new OnActivityResultListener() {
                    @Override
                    public void onReceiveResult(int requestCode, int resultCode, Intent data) {
                        ArrayList<File> files = ActivityTakePhoto.getFiles(data, resultCode);
                        if(null != files && listener != null) {
                            listener.takePhotoResult(files);
                        }
                    }
                });
    }

    /**
     * Receives the image files in the order ActivityTakePhoto returned them.
     */
    public interface OnTakePhotoCallBack {
        void takePhotoResult(ArrayList<File> files);
    }
}
