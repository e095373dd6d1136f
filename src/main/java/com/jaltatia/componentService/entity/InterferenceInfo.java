/*
 * Pairs a band string with the InterferenceData measured for it. It is a plain serializable holder
 * with no logic: the band is stored as given and never checked against the data.
 */
package com.jaltatia.componentService.entity;

import java.io.Serializable;

public class InterferenceInfo implements Serializable {

    private String band;
    private InterferenceData interferenceData;

    public InterferenceInfo() {
    }

    public InterferenceInfo(String band, InterferenceData interferenceData) {
        this.band = band;
        this.interferenceData = interferenceData;
    }

    public String getBand() {
        return band;
    }

    public void setBand(String band) {
        this.band = band;
    }

    public InterferenceData getInterferenceData() {
        return interferenceData;
    }

    public void setInterferenceData(InterferenceData interferenceData) {
        this.interferenceData = interferenceData;
    }

}
