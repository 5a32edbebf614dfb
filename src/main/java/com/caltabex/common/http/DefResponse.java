/*
 * Fallback processor: every body counts as success, the raw text is kept as the result, there is
 * no base URL, and model and list conversions yield null.
 */
package com.caltabex.common.http;

import java.util.ArrayList;

public class DefResponse extends CommonResponse {

    @Override
    public CommonResponse convert(String responseString) {
        // A new instance per body, so the shared processor itself is not changed.
        DefResponse response = new DefResponse();
        response.setResult(responseString);
        return response;
    }

    @Override
    public boolean isSuccess() {
        return true;
    }

    @Override
    public String getApi() {
        return "";
    }

    @Override
    public <T> ArrayList<T> getList(CommonResponse response, Class<T> clazz) {
        return null;
    }

    @Override
    public <T> T getModle(CommonResponse response, Class<T> clazz) {
        return null;
    }

    @Override
    public String getString(CommonResponse response) {
        return response.getResult();
    }
}
