/*
 * Paths for saved files under one folder in external storage. The root is resolved once, when the
 * class first loads.
 */
package com.jaltatia.base.constant;

import android.os.Environment;

/**
 * 文件存储路径
 */
public class StorageConstants {

    private static final String ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WiFiTool";

    /**
     * AR 备注图片
     */
    public static final String AR_NOTEIMAGE_STORAGE_PATH = ROOT_PATH + "/arNoteImage";

    /**
     * 报告，以"/"结尾
     */
    public static final String REPORT_STORAGE_PATH = ROOT_PATH + "/report/";
}
