package com.fast.library.http.callback;

/**
 * Receives a request's outcome on the main thread: onStart, then onSuccess or onFailure, then
 * onFinish.
 */
public abstract class StringCallBack {

    public abstract void onStart();

    public abstract void onSuccess(String data);

    public abstract void onFailure(int errorId, String error);

    public abstract void onFinish();
}
