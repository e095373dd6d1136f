/*
 * Contract for a distribution screen: refresh data, rename points, delete points by id,
 * enableAddPoint with a message, supply its Context, and log and toast errors.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.interferenceTest.view;

import android.content.Context;

import java.util.List;

public interface IInterferDistributionView {
    void refreshData();
    void renamePoint(String oldName, String newName);
    void deletePoint(List<String> deletedPointIds);
    void enableAddPoint(String errorMsg);
    Context getAttachContext();
    void logAndShowErrorToast(String errorMsg);
}
