/*
 * Two lookup tables from error-code string to message text, one for codes the server returns and
 * one for codes passed to the React Native side, filled when the class loads.
 */
package com.jaltatia.base.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * 错误码与提示信息
 */
public class ErrorCodes {

    /**
     * 服务器返回的错误码
     */
    public static final Map<String, String> errorCodeHashMap = new HashMap<>();

    /**
     * 返回给RN的错误码
     */
    public static final Map<String, String> rnErrorCodeHashMap = new HashMap<>();

    static {
        // Keys are the exact code strings, leading minus sign included, so a lookup must use the
        // same text.
        errorCodeHashMap.put("-201000", "Unknown error");
        errorCodeHashMap.put("-201001", "Invalid parameters");
        errorCodeHashMap.put("-201201", "Login expired, please log in again");
        errorCodeHashMap.put("-201203", "Account logged in elsewhere, please log in again");

        rnErrorCodeHashMap.put("-01014", "Save failed");
    }
}
