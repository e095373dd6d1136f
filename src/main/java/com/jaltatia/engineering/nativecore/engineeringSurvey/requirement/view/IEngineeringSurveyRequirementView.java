/*
 * Declares the view operations for the requirement survey screen: error reporting, area setup,
 * selecting points, and adding, clearing, deleting and renaming point views, plus getContext
 * returning the concrete activity type.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.requirement.view;

import com.jaltatia.engineering.widget.engineeringArea.EngineeringSurveyPoint;

import java.util.List;

public interface IEngineeringSurveyRequirementView {
    void logAndShowErrorToast(String msg);
    void initAreaView();
    void setSelectedPointId(String pointId);
    void addPointInView(EngineeringSurveyPoint point, String pointId, String pointName);
    void clearPointsInView();
    /**
     * Takes a list of ids so several points can be removed in one call.
     */
    void deletePointInView(List<String> pointIds);
    void renamePointInView(String pointId, String pointName);
    EngineeringSurveyRequirementActivity getContext();
}
