/*
 * Parses strings into Integer or Long and returns null instead of throwing when the text is null
 * or not a valid number, printing the exception's stack trace.
 */
package com.jaltatia.base.lib.report.util;

public class InnerUtil {
    public static Integer stringSafe2Int(String in){
        Integer parsed = null;
        try {
            parsed = Integer.valueOf(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parsed;
    }

    public static Long stringSafe2Long(String in){
        Long parsed = null;
        try {
            parsed = Long.valueOf(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parsed;
    }
}
