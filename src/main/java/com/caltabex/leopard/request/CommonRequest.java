/*
 * Base for every request here. addCommon adds clientType 2, the stored session id (unless the
 * request opted out) and a fresh request id. It also switches the params to JSON unless a subclass
 * overrides isApplicationJson. The session id is kept in shared preferences named after this
 * class, under the key SESSION_ID. AppResponse writes it through saveSessionId, and clearSession
 * removes it.
 */
package com.caltabex.leopard.request;

import com.caltabex.common.http.BaseRequest;
import com.fast.library.http.RequestParams;
import com.fast.library.utils.SPUtils;
import com.fast.library.utils.StringUtils;

import java.util.UUID;

public abstract class CommonRequest extends BaseRequest {

    public static void saveSessionId(String sessionId) {
        if (StringUtils.isNotEmpty(sessionId) && !StringUtils.isEqualsIgnoreCase(sessionId, "null")) {
            SPUtils.getInstance(CommonRequest.class.getSimpleName()).write("SESSION_ID", sessionId);
        }
    }

    private boolean skipSessionId = false;

    @Override
    public void addCommon(RequestParams params) {
        // The parent's common fields go in first, then JSON mode and the app fields.
        super.addCommon(params);
        if (isApplicationJson()) {
            params.isApplicationJson();
        }
        addParams("clientType", "2");
        if (!skipSessionId) {
            addParams("sessionId", getSessionId());
        }
        // A fresh UUID with its dashes removed, so each request gets its own 32-character id.
        addParams("reqId", UUID.randomUUID().toString().replace("-", ""));
    }

    public static String getSessionId() {
        // Returns an empty string when no session has been saved.
        return SPUtils.getInstance(CommonRequest.class.getSimpleName()).readString("SESSION_ID", "");
    }

    public static void clearSession() {
        SPUtils.getInstance(CommonRequest.class.getSimpleName()).remove("SESSION_ID");
    }

    public void skipSessionId(boolean isSkip) {
        this.skipSessionId = isSkip;
    }

    public boolean isApplicationJson() {
        return true;
    }

}
