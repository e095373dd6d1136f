/*
 * Does the same conversions as the Gson helper, but through one shared Jackson ObjectMapper whose
 * settings are fixed once at class load. Every caught exception is logged with TPLog under the
 * class-name tag.
 */
package com.jaltatia.base.util;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.jaltatia.base.home.TPLog;

import java.util.Map;

/**
 * JSON 与对象互转(Jackson)。解析或序列化失败时返回 null
 */
public class JacksonUtil {
    private static final String TAG = JacksonUtil.class.getSimpleName();

    /**
     * Unknown JSON properties are skipped rather than failing the parse. An object with no
     * serializable properties is written as {} instead of throwing. A configured ObjectMapper may
     * be shared across threads.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);

    public static String bean2Json(Object obj) {
        try {
            return MAPPER.writeValueAsString(obj);
        } catch (Exception e) {
            TPLog.e(TAG, "bean2Json: " + e.getMessage());
            return null;
        }
    }

    public static <T> T json2Bean(String json, Class<T> cls) {
        // A null string returns null at once without reaching Jackson, so nothing is logged for
        // it.
        if (json == null) {
            return null;
        }
        try {
            return MAPPER.readValue(json, cls);
        } catch (Exception e) {
            TPLog.e(TAG, "json2Bean: " + e.getMessage());
            return null;
        }
    }

    public static Map<String, Object> json2Map(String json) {
        if (json == null) {
            return null;
        }
        try {
            // The TypeReference subclass keeps the generic type. Nested objects come back as maps,
            // arrays as lists, and numbers as boxed Integer, Long, Double or similar values.
            return MAPPER.readValue(json, new TypeReference<Map<String, Object>>() {
            });
        } catch (Exception e) {
            TPLog.e(TAG, "json2Map: " + e.getMessage());
            return null;
        }
    }
}
