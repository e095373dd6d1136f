package com.jaltatia.base.lib.report.engineeringSurvey.bean;

import lombok.Data;

/**
 * One point of a survey area. posX and posY are fractions of the drawing size; connectingId is the
 * AP point an attenuation test point belongs to.
 */
@Data
public class SurveyPointInfo {
    private Long id;
    private String name;
    // requirement, interference, attenuationAp, attenuationTest or ap
    private String type;
    private Float posX;
    private Float posY;
    private Long connectingId;
}
