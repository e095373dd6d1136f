package com.jaltatia.base.lib.report.engineeringSurvey.bean;

import java.util.List;

import lombok.Data;

/**
 * The note, note images, spec and product of an AP point, stored as JSON in ApPointInfoDo.
 */
@Data
public class ApInfoDetail {
    private String note;
    // 备注图片的ID
    private List<String> imagePaths;
    private String spec;
    private ProductInfo productInfo;
}
