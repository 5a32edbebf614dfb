/*
 * Plays two roles: the registered instance is the processor that converts raw bodies, judges
 * success, gives the base URL and extracts strings, models or lists, while the instances convert
 * returns carry the parsed data, result, code and message through setters that return this for
 * chaining.
 */
package com.caltabex.common.http;

import com.fast.library.utils.StringUtils;

import java.util.ArrayList;

public abstract class CommonResponse {

    public static final String TOAST_NET_ERROR = "网络不给力";

    public CommonResponse setData(String responseData) {
        this.responseData = responseData;
        return this;
    }

    public String getData() {
        return this.responseData;
    }

    public CommonResponse setResult(String result) {
        this.responseResult = result;
        return this;
    }

    public String getResult() {
        return this.responseResult;
    }

    public CommonResponse setCode(int code) {
        this.responseCode = code;
        return this;
    }

    public String getMessage() {
        // An empty or null message falls back to TOAST_NET_ERROR, so toasts and onError never get
        // empty text from this getter.
        return StringUtils.isNotEmpty(responseMessage) ? responseMessage : TOAST_NET_ERROR;
    }

    public CommonResponse setMessage(String message) {
        this.responseMessage = message;
        return this;
    }

    public int getCode() {
        return this.responseCode;
    }

    /**
     * convert from responseString
     */
    public abstract CommonResponse convert(String responseString);

    /**
     * 현재 응답이 성공했는지 여부입니다.
     */
    public abstract boolean isSuccess();

    /**
     * API 기본 주소를 가져옵니다.
     */
    public abstract String getApi();

    /**
     * 현재 응답은 ArrayList로 변환할 수 있습니다.
     */
    public abstract <T> ArrayList<T> getList(CommonResponse response, Class<T> clazz);

    /**
     * 현재 응답은 Model로 변환할 수 있습니다.
     */
    public abstract <T> T getModle(CommonResponse response, Class<T> clazz);

    /**
     * Converts the response to a string
     */
    public abstract String getString(CommonResponse response);

    /**
     * 인터페이스 레벨 예외를 처리합니다.
     */
    public boolean handleError() {
        // An override that returns true tells CommonApi the failure is dealt with, which skips its
        // toast and onError for that response.
        return false;
    }


    private String responseData = "";
    private String responseResult = "";
    /**
     * Stays -1 until setCode is called.
     */
    private int responseCode = -1;
    private String responseMessage = "";


}
