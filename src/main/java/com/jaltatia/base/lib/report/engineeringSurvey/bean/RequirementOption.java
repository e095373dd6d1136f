package com.jaltatia.base.lib.report.engineeringSurvey.bean;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One requirement of a requirement point, stored in a JSON list in the point's
 * requirementOptionListJson.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class RequirementOption implements Serializable {
    // areaType, installType, power, maxUser, application or other
    private String type;
    // 选中的选项，以逗号分隔，如"office,hall"
    private String tickOptions;
    // 选中"other"时填写的内容
    private String optionNote;
    // "other"类需求的备注
    private String note;
    // "other"类需求的图片ID
    private List<String> imageIds;
}
