/*
 * Lombok @Data generates the accessors for the other fields. The pass flag has two hand-written
 * getter and setter pairs over one field, giving the properties isApConnPass and apConnPass, and
 * it starts as null, not false.
 */
package com.jaltatia.base.lib.report.projectAcceptance.bean;

import java.util.List;

import lombok.Data;

@Data
public class ApConnTestResult {

    private String apMac;
    private Integer testCount;
    private Integer passedCount;
    private List<Integer> connTimes;

    private Boolean isApConnPass;
    public void setIsApConnPass(Boolean isApConnPass) {
        this.isApConnPass = isApConnPass;
    }

    public Boolean getIsApConnPass() {
        return this.isApConnPass;
    }

    public Boolean getApConnPass() {
        return isApConnPass;
    }

    public void setApConnPass(Boolean isApConnPass) {
        this.isApConnPass = isApConnPass;
    }

}
