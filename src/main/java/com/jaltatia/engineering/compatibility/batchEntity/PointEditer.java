/*
 * Serializable carrier for one point being edited: a pointType string plus one slot per kind of
 * point (AP, attenuation AP, attenuation test, interference, requirement and server check).
 * Nothing here links pointType to which slot is filled or keeps the other slots empty. Code
 * reading an instance must therefore use pointType to pick the getter and expect the other slots
 * to be null.
 */
package com.jaltatia.engineering.compatibility.batchEntity;

import com.jaltatia.engineering.entity.ApPointInfo;
import com.jaltatia.engineering.entity.AttenuationPointInfo;
import com.jaltatia.engineering.entity.InterferencePointInfo;
import com.jaltatia.engineering.entity.RequirementPointInfo;
import com.jaltatia.engineering.entity.projectAcceptance.ServerCheckPointInfo;

import java.io.Serializable;

public class PointEditer implements Serializable {
    /**
     * Free-form string; the class neither validates it nor derives it from the filled slot.
     */
    private String pointType;
    private ApPointInfo apPointInfo;
    /**
     * Both attenuation slots hold AttenuationPointInfo and are told apart only by which field
     * holds the value.
     */
    private AttenuationPointInfo attenuationApPointInfo;
    private AttenuationPointInfo attenuationTestPointInfo;
    private InterferencePointInfo interferencePointInfo;
    private RequirementPointInfo requirementPointInfo;
    /**
     * Uses the ServerCheckPointInfo type from the project acceptance entities, not a type from the
     * main entity package.
     */
    private ServerCheckPointInfo checkPointInfo;

    /**
     * Arguments are positional: the first AttenuationPointInfo goes to the AP slot and the second
     * to the test slot, and swapping them still compiles.
     */
    public PointEditer(String pointType, ApPointInfo apPointInfo, AttenuationPointInfo attenuationApPointInfo, AttenuationPointInfo attenuationTestPointInfo, InterferencePointInfo interferencePointInfo, RequirementPointInfo requirementPointInfo, ServerCheckPointInfo checkPointInfo) {
        this.pointType = pointType;
        this.apPointInfo = apPointInfo;
        this.attenuationApPointInfo = attenuationApPointInfo;
        this.attenuationTestPointInfo = attenuationTestPointInfo;
        this.interferencePointInfo = interferencePointInfo;
        this.requirementPointInfo = requirementPointInfo;
        this.checkPointInfo = checkPointInfo;
    }

    /**
     * Leaves pointType and every slot null until set.
     */
    public PointEditer() {
    }

    public String getPointType() {
        return pointType;
    }

    public void setPointType(String pointType) {
        this.pointType = pointType;
    }

    public ApPointInfo getApPointInfo() {
        return apPointInfo;
    }

    public void setApPointInfo(ApPointInfo apPointInfo) {
        this.apPointInfo = apPointInfo;
    }

    public AttenuationPointInfo getAttenuationApPointInfo() {
        return attenuationApPointInfo;
    }

    public void setAttenuationApPointInfo(AttenuationPointInfo attenuationApPointInfo) {
        this.attenuationApPointInfo = attenuationApPointInfo;
    }

    public AttenuationPointInfo getAttenuationTestPointInfo() {
        return attenuationTestPointInfo;
    }

    public void setAttenuationTestPointInfo(AttenuationPointInfo attenuationTestPointInfo) {
        this.attenuationTestPointInfo = attenuationTestPointInfo;
    }

    public InterferencePointInfo getInterferencePointInfo() {
        return interferencePointInfo;
    }

    public void setInterferencePointInfo(InterferencePointInfo interferencePointInfo) {
        this.interferencePointInfo = interferencePointInfo;
    }

    public RequirementPointInfo getRequirementPointInfo() {
        return requirementPointInfo;
    }

    public void setRequirementPointInfo(RequirementPointInfo requirementPointInfo) {
        this.requirementPointInfo = requirementPointInfo;
    }

    public ServerCheckPointInfo getCheckPointInfo() {
        return checkPointInfo;
    }

    public void setCheckPointInfo(ServerCheckPointInfo checkPointInfo) {
        this.checkPointInfo = checkPointInfo;
    }
}
