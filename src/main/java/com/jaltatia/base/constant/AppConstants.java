/*
 * Holds shared storage paths, a timeout and a file provider authority. The three folder paths are
 * built from external storage locations once, when the class is first loaded.
 */
package com.jaltatia.base.constant;

import android.os.Environment;

/**
 *@des 应用常量
 */

public class AppConstants {
    /*
     * 实时拍照，录像，等暂时保存照片位置
     * */
    public final static String IMAGE_TEMP_FOLDER = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/WiFiTool/temp";

    /*
     * 实时拍照，录像，时系统相册位置
     * */
    public final static String IMAGE_DCIM_FOLDER = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            .getAbsolutePath()
            + "/Camera";

    /*
     * 下载内容时保存位置
     * */
    public final static String DOWNLOAD_FOLDER = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            .getAbsolutePath()
            + "/WiFiTool";

    /**
     * Five seconds, written in milliseconds as the name's suffix shows.
     */
    public static final int GET_BEST_SERVER_TIME_OUT_IN_MILLI = 5000;

    public static final String CONTENT_FILE_PROVIDER_AUTHORITY = "com.jaltatia.tool.fileprovider";
}
