/*
 * Caller-side callbacks for a CommonApi request; mResponse holds the converted response before
 * onSuccess runs, and returning false from showToastError suppresses error toasts.
 */
package com.caltabex.common.http;

public abstract class OnLoadListener<T> {

    protected CommonResponse mResponse;

    public void setCommonResponse(CommonResponse response) {
        mResponse = response;
    }


    public void onStart() {
    }

    public void onFinish() {
    }

    public void onError(int httpCode, String msg) {
    }

    public abstract void onSuccess(String msg, T data);

    public boolean showToastError() {
        return true;
    }

}
