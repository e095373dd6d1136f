/*
 * Finds a survey point's name by its id in a list of points.
 */
package com.jaltatia.base.lib.report.engineeringSurvey.html.util;

import com.jaltatia.base.lib.report.engineeringSurvey.bean.SurveyPointInfo;

import java.util.List;

public class UtilMethod {

    /**
     * Returns "" for a null id, a null or empty list, or no match; with duplicate ids the first
     * match wins, compared by Long value.
     */
    public static String getPointName(Long id, List<SurveyPointInfo> pointInfos){
        if (id == null || pointInfos == null || pointInfos.isEmpty()) {
            return "";
        }

        for (SurveyPointInfo pointInfo : pointInfos) {
            if (pointInfo.getId().equals(id)) {
                return pointInfo.getName();
            }
        }
        return "";
    }

}
