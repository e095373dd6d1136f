/*
 * Holds six counters for a survey report, five area counts and one ap point count, as a
 * serializable bean with no logic.
 */
package com.jaltatia.base.lib.report.engineeringSurvey.bean;

import java.io.Serializable;

public class SurveyRelatedStats implements Serializable {

    /**
     * Primitive ints default to 0, so a counter never set through the constructor or a setter
     * reads the same as a real zero, unlike the nullable fields of ConnectedWifi.
     */
    private int processedAreaNum;

    private int requirementAreaNum;

    private int interferenceAreaNum;

    private int attenuationAreaNum;

    private int apAreaNum;

    private int apPointNum;

    /**
     * All six arguments are ints taken in field declaration order, so a swapped pair compiles and
     * silently misassigns two counts; neither this constructor nor the setters reject negative
     * values.
     */
    public SurveyRelatedStats(int processedAreaNum, int requirementAreaNum, int interferenceAreaNum, int attenuationAreaNum, int apAreaNum, int apPointNum) {
        this.processedAreaNum = processedAreaNum;
        this.requirementAreaNum = requirementAreaNum;
        this.interferenceAreaNum = interferenceAreaNum;
        this.attenuationAreaNum = attenuationAreaNum;
        this.apAreaNum = apAreaNum;
        this.apPointNum = apPointNum;
    }

    /**
     * Starts every counter at 0.
     */
    public SurveyRelatedStats() {
    }

    public int getProcessedAreaNum() {
        return processedAreaNum;
    }

    public void setProcessedAreaNum(int processedAreaNum) {
        this.processedAreaNum = processedAreaNum;
    }

    public int getRequirementAreaNum() {
        return requirementAreaNum;
    }

    public void setRequirementAreaNum(int requirementAreaNum) {
        this.requirementAreaNum = requirementAreaNum;
    }

    public int getInterferenceAreaNum() {
        return interferenceAreaNum;
    }

    public void setInterferenceAreaNum(int interferenceAreaNum) {
        this.interferenceAreaNum = interferenceAreaNum;
    }

    public int getAttenuationAreaNum() {
        return attenuationAreaNum;
    }

    public void setAttenuationAreaNum(int attenuationAreaNum) {
        this.attenuationAreaNum = attenuationAreaNum;
    }

    public int getApAreaNum() {
        return apAreaNum;
    }

    public void setApAreaNum(int apAreaNum) {
        this.apAreaNum = apAreaNum;
    }

    public int getApPointNum() {
        return apPointNum;
    }

    public void setApPointNum(int apPointNum) {
        this.apPointNum = apPointNum;
    }
}
