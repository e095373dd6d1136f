/*
 * Callbacks the drawing content screen exposes: its context, error and delete toasts, and setting
 * the drawing and folder path.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.drawingManage.view;

import android.content.Context;

public interface IDrawContentView {
    Context getAttachContext();

    void logAndShowErrorToast(String tips);

    void setDrawAndFolderPath(String path, String engineeringId, boolean loadContent);

    void showDeleteToast(String clientId);
}
