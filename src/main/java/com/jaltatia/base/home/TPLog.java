/*
 * Offers Android-style static log methods for verbose, debug, info, warn and error, each with an
 * empty body, plus writeToFile, which appends one "tag msg" line to a per-day log file in a given
 * directory.
 */
package com.jaltatia.base.home;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TPLog {

    public static void v(String tag, String msg) {
    }

    public static void d(String tag, String msg) {
    }

    public static void i(String tag, String msg) {
    }

    public static void w(String tag, String msg) {
    }

    public static void w(String tag, Throwable tr) {
    }

    public static void w(String tag, String msg, Throwable tr) {
    }

    public static void e(String tag, String msg) {
    }

    public static void e(String tag, String msg, Throwable tr) {
    }

    public static void i(String tag, String msg, Throwable tr) {
    }

    public static void v(String tag, String msg, Throwable tr) {
    }

    public static void d(String tag, String msg, Throwable tr) {
    }

    /**
     * Appends to logPath/log_<yyyy-MM-dd>.log for the current day; for example tag "A" with msg
     * "b" adds the line "A b". Missing directories are created first, and the stream opens in
     * append mode so earlier lines of the same day stay. I/O errors are printed and swallowed,
     * never thrown.
     */
    public static void writeToFile(Context mContext, String logPath, String tag, String msg) {
        String logFileName = logPath + "/log_" + new SimpleDateFormat("yyyy-MM-dd")
                .format(new Date()) + ".log";
        String content = tag + " " + msg + "\n";
        File logDir = new File(logPath);
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        BufferedWriter bw = null;
        try {
            FileOutputStream fos = new FileOutputStream(logFileName, true);
            OutputStreamWriter osw = new OutputStreamWriter(fos);
            bw = new BufferedWriter(osw);
            bw.write(content);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the BufferedWriter flushes the buffered line and closes the wrapped streams;
            // bw stays null when opening the file or building the writer failed.
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
