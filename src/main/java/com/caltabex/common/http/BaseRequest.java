/*
 * Base for request parameter sets: subclasses put per-endpoint values in add and may put shared
 * ones in addCommon, and getReqeustParams rebuilds the single RequestParams this object owns from
 * both hooks on each call.
 */
package com.caltabex.common.http;

import com.fast.library.http.RequestParams;
import com.fast.library.utils.StringUtils;

public abstract class BaseRequest {

    private RequestParams requestParams = null;

    public BaseRequest() {
        requestParams = new RequestParams();
    }

    public final RequestParams getReqeustParams() {
        // Clearing first keeps values from an earlier build from lingering, and common parameters
        // go in before the endpoint's own.
        requestParams.clear();
        addCommon(requestParams);
        add(requestParams);
        return requestParams;
    }

    public void setKey(String key) {
        if (StringUtils.isNotEmpty(key)) {
            requestParams.setHttpTaskKey(key);
        }
    }

    /**
     * 设置超时
     *
     * @param timeOut
     */
    public void setTimeOut(int timeOut) {
        requestParams.setTimeOut(timeOut);
    }

    public void remove(String key) {
        requestParams.remove(key);
    }

    public void addParams(String key, String value) {
        // Empty keys or values are skipped, so addParams("page", "") adds nothing.
        if (StringUtils.isNotEmpty(value) && StringUtils.isNotEmpty(key)) {
            requestParams.put(key, value);
        }
    }

    public void addIntParams(String key, int value) {
        // Integer.MIN_VALUE serves as a no-value marker and is never put.
        if (StringUtils.isNotEmpty(key) && value != Integer.MIN_VALUE) {
            requestParams.put(key, value);
        }
    }

    /**
     * 添加公共参数
     *
     * @param requestParams
     */
    public void addCommon(RequestParams requestParams) {

    }

    /**
     * 添加每个接口的参数
     *
     * @param requestParams
     */
    public abstract void add(RequestParams requestParams);

}
