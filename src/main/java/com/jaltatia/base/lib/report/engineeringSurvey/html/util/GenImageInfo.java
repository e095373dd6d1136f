package com.jaltatia.base.lib.report.engineeringSurvey.html.util;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * A generated temporary image and the size it is shown at in the report.
 */
@Getter
@AllArgsConstructor
public class GenImageInfo {
    private String tmpImagePath;
    private int width;
    private int height;
}
