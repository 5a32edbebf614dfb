/*
 * Gathers any number of string key-value pairs in a map, which the put overloads fill and return
 * this for chaining, then copies every pair into the request through addParams when add runs.
 */
package com.caltabex.leopard.request;

import com.fast.library.http.RequestParams;
import com.fast.library.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class SimpleRequest extends CommonRequest {

    public static SimpleRequest get(){
        return new SimpleRequest();
    }

    /**
     * A later put with the same key replaces the earlier value, since this is a HashMap.
     */
    private Map<String, String> params = new HashMap<>();

    public SimpleRequest put(String key, String val) {
        // Keys that StringUtils treats as empty are dropped silently; the value itself is stored
        // as given.
        if (StringUtils.isNotEmpty(key)) params.put(key, val);
        return this;
    }

    public SimpleRequest put(String key, int val) {
        // The int is stored as decimal text, so 5 becomes "5".
        if (StringUtils.isNotEmpty(key)) params.put(key, val + "");
        return this;
    }

    public SimpleRequest put(Map<String, String> map) {
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    @Override
    public void add(RequestParams p) {
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                addParams(entry.getKey(), entry.getValue());
            }
        }
    }
}
