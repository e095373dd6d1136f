package com.jaltatia.base.lib.report.engineeringSurvey.bean;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The Wi-Fi measured at an attenuation point, stored as JSON in the point's
 * attenuationTestResultJson.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AttenuationTestResult implements Serializable {
    private String bssid;
    private String ssid;
    // dBm
    private Integer rssi;
    // "2g" or "5g"
    private String band;
    // 测试时间，秒
    private Integer ts;
}
