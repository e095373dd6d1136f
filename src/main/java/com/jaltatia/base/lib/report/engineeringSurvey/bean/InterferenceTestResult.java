package com.jaltatia.base.lib.report.engineeringSurvey.bean;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One Wi-Fi signal found by an interference test, stored in a JSON list in the point's
 * interferenceTestResultListJson.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class InterferenceTestResult implements Serializable {
    private String ssid;
    // dBm
    private int rssi;
    private int channel;
    // MHz
    private int bandWidth;
}
