/*
 * Callbacks the drawing manager screen exposes for refreshing, area creation results, group and
 * delete toasts, move path updates, and setting its drawing and folder path.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.drawingManage.view;

import android.content.Context;

public interface IDrawManageView {
    void refreshView();

    void createArea(String spaceId, String name);

    /**
     * areaCreated receives the new space's id, name and path, while areaCreateFailed receives only
     * the space name.
     */
    void areaCreated(String spaceId, String spaceName, String path);

    void areaCreateFailed(String spaceName);

    void logAndShowErrorToast(String errorMsg);

    void loadEngineeringSurveyContent(boolean isRefresh);

    void showCreateGroupToast(boolean isSuccess);

    void refreshData();

    void upDateMoveInfo(String path);

    Context getAttachContext();

    void showDeleteToast();

    void setDrawAndFolderPath(String path, String engineeringId, boolean loadContent);

}
