/*
 * Turns each raw reply string into a response object. The integer result code comes from retCode,
 * and the data and message come from the JSON, with errors joined into the message when present.
 * Two retCode values mark an invalid session: they log the user out through UserHelper and set
 * code -999. Every reply also passes its sessionId to CommonRequest.saveSessionId, which keeps the
 * id later requests send. getList, getModle and getString then decode the stored data for the
 * caller.
 */
package com.caltabex.leopard.request;

import android.text.TextUtils;

import com.caltabex.common.http.CommonResponse;
import com.caltabex.leopard.config.UserHelper;
import com.fast.library.utils.GsonUtils;
import com.fast.library.utils.NumberUtils;
import com.fast.library.utils.StringUtils;

import java.util.ArrayList;

public class AppResponse extends CommonResponse {
    /**
     * Filled by Gson from the same-named JSON keys and read only inside create.
     */
    private String retCode;
    private String retMsg;
    private ArrayList<String> errors;
    private String sessionId;

    public static final int session_error = -999;
    public static final int CODE_SUCCESS = 0;

    @Override
    public CommonResponse convert(String s) {
        return create(s);
    }

    /**
     * Only code 0 counts as success, so the session code -999 and the parse fallback -1 both fail.
     */
    @Override
    public boolean isSuccess() {
        return getCode() == CODE_SUCCESS;
    }

    @Override
    public boolean handleError() {
        return super.handleError();
    }

    /*
    返回解析了数据的列表对象
     */
    @Override
    public <T> ArrayList<T> getList(CommonResponse response, Class<T> clazz) {
        return (ArrayList<T>) GsonUtils.toList(response.getData(), clazz);
    }

    /*
        返回解析了数据的javaBean对象
         */
    @Override
    public <T> T getModle(CommonResponse response, Class<T> clazz) {
        return GsonUtils.toBean(response.getData(), clazz);
    }

    /*
        返回请求返回的数据信息
         */
    @Override
    public String getString(CommonResponse response) {
        // Returns the message when it is non-empty; otherwise the whole raw reply stored by
        // setResult.
        return TextUtils.isEmpty(response.getMessage()) ? response.getResult() : response.getMessage();
    }

    private static final String SESSION_NOTVALID_1 = "system.session.notvalid";
    private static final String SESSION_NOTVALID_2 = "user.session.notvalid";

    public static AppResponse create(String response) {
        AppResponse bean = null;
        // A reply that is not JSON is caught and printed, leaving bean null so the fallback below
        // runs.
        try {
            bean = GsonUtils.toBean(response, AppResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fallback reads retCode, data, retMsg and sessionId field by field with optString
        // instead of relying on the Gson bean.
        if (bean == null) {
            bean = new AppResponse();
            String retCode = GsonUtils.optString(response, "retCode");
            if (StringUtils.isEqualsIgnoreCase(SESSION_NOTVALID_1, retCode) ||
                    StringUtils.isEqualsIgnoreCase(SESSION_NOTVALID_2, retCode)) {
                UserHelper.loginOut();
                bean.setCode(session_error);
            } else {
                // A non-numeric retCode falls back to -1, e.g. "0" gives 0 (success) and "abc"
                // gives -1.
                bean.setCode(NumberUtils.toInt(retCode, -1));
            }
            bean.setResult(response);
            bean.setData(GsonUtils.optString(response, "data"));
            bean.setMessage(GsonUtils.optString(response, "retMsg"));
            CommonRequest.saveSessionId(GsonUtils.optString(response, "sessionId"));
        } else {
            if (StringUtils.isEqualsIgnoreCase(SESSION_NOTVALID_1, bean.retCode) ||
                    StringUtils.isEqualsIgnoreCase(SESSION_NOTVALID_2, bean.retCode)) {
                UserHelper.loginOut();
                bean.setCode(session_error);
            } else {
                bean.setCode(NumberUtils.toInt(bean.retCode, -1));
            }
            bean.setResult(response);
            bean.setData(GsonUtils.optString(response, "data"));
            // Errors join with newlines and no trailing one, e.g. ["a","b"] gives "a\nb";
            // otherwise retMsg becomes the message.
            if (bean.errors != null && !bean.errors.isEmpty()) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < bean.errors.size(); ) {
                    builder.append(bean.errors.get(i++));
                    if (i != bean.errors.size()) builder.append("\n");
                }
                bean.setMessage(builder.toString());
            } else {
                bean.setMessage(bean.retMsg);
            }
            // saveSessionId ignores an empty value or the text "null", so a reply without a
            // session keeps the stored one.
            CommonRequest.saveSessionId(bean.sessionId);
        }
        return bean;
    }

    /**
     * True only for a non-empty string whose integer field code equals 0.
     */
    public static boolean isSuccess(String response) {
        return StringUtils.isNotEmpty(response) && GsonUtils.optInt(response, "code") == CODE_SUCCESS;
    }

    /**
     * Returns the message field when it is non-empty, otherwise defaultStr, also for an empty
     * response.
     */
    public static String getMessage(String response, String defaultStr) {
        if (StringUtils.isNotEmpty(response)) {
            String message = GsonUtils.optString(response, "message");
            if (!StringUtils.isEmpty(message)) {
                defaultStr = message;
            }
        }
        return defaultStr;
    }

    @Override
    public String getApi() {
        // The system property leopard.api overrides the built-in default.
        return System.getProperty("leopard.api", "https://www.app-server.example/message");
    }

}
