package com.fast.library.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }

    public static <T> T toBean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /**
     * Parses a JSON array into an ArrayList of clazz.
     */
    public static <T> List<T> toList(String json, Class<T> clazz) {
        return GSON.fromJson(json, TypeToken.getParameterized(ArrayList.class, clazz).getType());
    }

    /**
     * The value of key in a JSON object: a primitive as its text, an object or array as its raw
     * JSON text; "" when missing, null or not parseable.
     */
    public static String optString(String json, String key) {
        JsonElement e = opt(json, key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /**
     * The int value of key, or 0 when missing or not a number.
     */
    public static int optInt(String json, String key) {
        JsonElement e = opt(json, key);
        try {
            return e != null && e.isJsonPrimitive() ? e.getAsInt() : 0;
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    private static JsonElement opt(String json, String key) {
        try {
            JsonElement root = JsonParser.parseString(json);
            return root.isJsonObject() ? ((JsonObject) root).get(key) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
