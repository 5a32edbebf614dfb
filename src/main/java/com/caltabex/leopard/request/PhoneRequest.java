/*
 * Holds a phone number and a message code and passes both on as request parameters through the
 * inherited addParams; the setters return this so calls can be chained.
 */
package com.caltabex.leopard.request;

import com.fast.library.http.RequestParams;

public class PhoneRequest extends CommonRequest {

    private String phoneNumber;
    private String msgCode;

    public PhoneRequest setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    public PhoneRequest setMsgCode(String msgCode) {
        this.msgCode = msgCode;
        return this;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public void add(RequestParams params) {
        addParams("phoneNumber", phoneNumber);
        addParams("msgCode", msgCode);
    }
}
