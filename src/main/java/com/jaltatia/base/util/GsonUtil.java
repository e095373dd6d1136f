/*
 * Wraps one shared Gson instance for turning objects into JSON text and back. Each parse call
 * catches the exception, logs its message under the class-name tag through TPLog, and does not let
 * it reach the caller.
 */
package com.jaltatia.base.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaltatia.base.home.TPLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * JSON 与对象互转(Gson)。解析失败时返回 null，json2List 返回空列表
 */
public class GsonUtil {
    private static final String TAG = GsonUtil.class.getSimpleName();

    /**
     * Gson instances are thread-safe, so this single instance serves every call.
     */
    private static final Gson GSON = new Gson();

    public static String bean2Json(Object obj) {
        return GSON.toJson(obj);
    }

    public static <T> T json2Bean(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (Exception e) {
            TPLog.e(TAG, "json2Bean: " + e.getMessage());
            return null;
        }
    }

    /**
     * @param cls 数组类型，如 Foo[].class
     */
    public static <T> List<T> json2List(String json, Class<T[]> cls) {
        List<T> list = new ArrayList<>();
        try {
            // Parsing into an array class avoids the erasure of List<T>. The array is then copied
            // into a fresh ArrayList, so the result can grow even though Arrays.asList alone would
            // be fixed-size.
            T[] array = GSON.fromJson(json, cls);
            if (array != null) {
                list.addAll(Arrays.asList(array));
            }
        } catch (Exception e) {
            TPLog.e(TAG, "json2List: " + e.getMessage());
        }
        return list;
    }

    public static Map<String, String> json2Map(String json) {
        try {
            // The anonymous TypeToken subclass keeps the generic Map<String, String> type at
            // runtime. A value that is a nested object or array cannot be read as a string, so the
            // parse throws and the method gives null.
            return GSON.fromJson(json, new TypeToken<Map<String, String>>() {
            }.getType());
        } catch (Exception e) {
            TPLog.e(TAG, "json2Map: " + e.getMessage());
            return null;
        }
    }
}
