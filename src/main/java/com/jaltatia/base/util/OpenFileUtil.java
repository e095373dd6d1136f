/*
 * Hands a local file to another app for viewing. It builds a content URI through the app's
 * FileProvider authority, sends an ACTION_VIEW intent with the given MIME type, and only logs when
 * no app can handle it.
 */
package com.jaltatia.base.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.jaltatia.base.constant.AppConstants;
import com.jaltatia.base.home.TPLog;

import java.io.File;

/**
 * 用其他应用打开文件
 */
public class OpenFileUtil {

    /**
     * @param mimeType 如 "application/pdf"
     */
    public static void openFile(Context context, File file, String mimeType) {
        // getUriForFile throws IllegalArgumentException if the file lies outside the paths
        // configured for this authority. Only ActivityNotFoundException is caught below.
        Uri uri = FileProvider.getUriForFile(context, AppConstants.CONTENT_FILE_PROVIDER_AUTHORITY, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        // The read grant lets the receiving app open the content URI. NEW_TASK allows starting
        // from a context that is not an activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            TPLog.e(OpenFileUtil.class.getSimpleName(), "No app opens " + mimeType);
        }
    }
}
