/*
 * Callbacks a view exposes so that its Context, error toasts, data refresh, adding points by type,
 * and deleting or renaming points can be driven from outside.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.apDistribution.view;

import android.content.Context;

import java.util.List;

public interface IApDistributionView {
    Context getAttachContext();

    void logAndShowErrorToast(String msg);

    void refreshData();

    void enableAddPoint(String type);

    void deletePoint(List<String> deletePoints);

    void renamePoint(String id, String s);
}
