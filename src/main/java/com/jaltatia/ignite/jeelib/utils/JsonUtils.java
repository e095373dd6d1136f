package com.jaltatia.ignite.jeelib.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * JSON to beans, lists and maps with Jackson alone (no Spring), so that Android code can use it too.
 * Null or empty text gives null; text that is not such JSON throws IllegalArgumentException.
 */
public class JsonUtils {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static <T> T json2bean(String json, Class<T> clazz) {
        if (json == null || json.isEmpty())
            return null;
        try {
            return MAPPER.readValue(json, clazz);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static <T> List<T> json2list(String json, Class<T> clazz) {
        if (json == null || json.isEmpty())
            return null;
        try {
            return MAPPER.readValue(json, TypeFactory.defaultInstance().constructCollectionType(List.class, clazz));
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static Map<String, Object> json2Map(String json) {
        if (json == null || json.isEmpty())
            return null;
        try {
            return MAPPER.readValue(json, TypeFactory.defaultInstance().constructMapType(Map.class, String.class, Object.class));
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
