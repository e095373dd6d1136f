/*
 * Lombok @Data supplies the plain accessors, and two hand-written getter and setter pairs expose
 * the same pass flag as both isAciPass and aciPass. The flag defaults to false.
 */
package com.jaltatia.base.lib.report.projectAcceptance.bean;

import lombok.Data;

@Data
public class AciTestResult {

    private Integer signalCount;
    private Integer maxAp;
    private Integer channel;
    private String avgRssi;

    private Boolean isAciPass = false;
    public void setIsAciPass(Boolean isAciPass) {
        this.isAciPass = isAciPass;
    }

    public Boolean getIsAciPass() {
        return this.isAciPass;
    }

    public Boolean getAciPass() {
        return isAciPass;
    }

    public void setAciPass(Boolean isAciPass) {
        this.isAciPass = isAciPass;
    }

}
