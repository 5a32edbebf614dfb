/*
 * Carries an event as a type string, an optional what string and a typed payload, plus a lazily
 * created map for extra key-value pairs. The fields are public, so they can be set directly as
 * well as through the constructors.
 */
package com.fast.frame.event;

import com.fast.library.utils.StringUtils;

import java.util.HashMap;

public class EventCenter<T> {

    public static final String CHANGE_COLOR = "changeColor";

    public T data;
    public String type;
    public String what;
    public HashMap<String, Object> dataMap;

    public EventCenter(String type, T data) {
        this.type = type;
        this.data = data;
    }

    public EventCenter(String type, String what, T data) {
        this.type = type;
        this.data = data;
        this.what = what;
    }

    /**
     * Silently ignores empty keys and null values, so put(key, null) never clears an earlier
     * entry; the map is created only on the first put that is accepted.
     */
    public void put(String key, Object value) {
        if (StringUtils.isEmpty(key) || value == null) {
            return;
        }
        if (dataMap == null) {
            dataMap = new HashMap<>();
        }
        dataMap.put(key, value);
    }

    public Object get(String key) {
        // Returns null for an empty key, before any put, or for an unknown key.
        if (StringUtils.isEmpty(key) || dataMap == null || !dataMap.containsKey(key)) {
            return null;
        }
        return dataMap.get(key);
    }

    public T getData() {
        return data;
    }
}
