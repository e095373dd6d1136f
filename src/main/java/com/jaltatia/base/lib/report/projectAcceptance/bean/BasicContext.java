/*
 * Lombok bean holding a report type, target and template file paths and a drawing flag, with both
 * an empty constructor and an all-fields constructor.
 */
package com.jaltatia.base.lib.report.projectAcceptance.bean;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class BasicContext implements Serializable {

    private String reportType;

    private String targetFilePath;

    private String templatePath;

    private Boolean hasDrawing;

}
