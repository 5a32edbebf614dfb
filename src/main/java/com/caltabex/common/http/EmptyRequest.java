/*
 * Request with no parameters, used when a builder has no request set.
 */
package com.caltabex.common.http;

import com.fast.library.http.RequestParams;

public class EmptyRequest extends BaseRequest {
    @Override
    public void add(RequestParams requestParams) {

    }
}
