package com.caltabex.leopard.takephoto;

import android.app.Activity;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;

/**
 * The app's TakePhoto implementation, built for an activity that receives the results.
 */
public class TakePhotoFixImpl extends TakePhotoImpl {

    public TakePhotoFixImpl(Activity activity, TakePhoto.TakeResultListener listener) {
        super(activity, listener);
    }
}
