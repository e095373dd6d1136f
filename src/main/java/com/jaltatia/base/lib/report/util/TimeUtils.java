/*
 * Reads the system clock in milliseconds or whole seconds and formats dates as year年month月day日
 * using the default time zone and Calendar.
 */
package com.jaltatia.base.lib.report.util;

import android.annotation.SuppressLint;

import java.util.Calendar;

@SuppressLint("DefaultLocale")
public class TimeUtils {
    public static int millisToSecond(long milli) {
        // Integer division truncates, so 1999 ms becomes 1 second.
        return (int) (milli / 1000);
    }

    public static int currentTimeSecond() {
        return millisToSecond(currentTimeMillis());
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String getFormattedDate() {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, hence the +1, and month and day are zero-padded. Month
        // index 2 with day 5 gives "03月05日".
        return String.format("%d年%02d月%02d日", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static String getFormattedDateByTimestamp(Long timestamp) {
        // A null timestamp yields "" instead of the current date.
        if(null == timestamp) {
            return "";
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return String.format("%d年%02d月%02d日", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }
}
