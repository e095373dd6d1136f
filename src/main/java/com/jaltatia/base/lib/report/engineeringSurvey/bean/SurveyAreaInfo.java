package com.jaltatia.base.lib.report.engineeringSurvey.bean;

import java.util.List;

import lombok.Data;

/**
 * A survey area (drawing) with its points. drawingId holds the drawing's image source.
 */
@Data
public class SurveyAreaInfo {
    private Long id;
    private String name;
    private String drawingId;
    private List<SurveyPointInfo> pointInfos;
}
