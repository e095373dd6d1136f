/*
 * Contract for a test screen: report upload state by type, show the save result, supply its
 * Context, and log and toast errors.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.interferenceTest.view;

import android.content.Context;

public interface IInterferTestView {
    void uploadState(String errorMsg, String type, boolean success);
    void showSaveResult(boolean success);
    Context getAttachContext();
    void logAndShowErrorToast(String errorMsg);
}
