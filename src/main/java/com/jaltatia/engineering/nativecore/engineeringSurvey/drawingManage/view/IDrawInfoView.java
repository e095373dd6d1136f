/*
 * Callbacks for the drawing info screen: a save-result toast, an error toast, and its context.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.drawingManage.view;

import android.content.Context;

public interface IDrawInfoView {
    void showSaveSuccessToast(boolean isSuccess);

    void logAndShowErrorToast(String tips);

    Context getAttachContext();
}
