/*
 * Holds one interference test point for comparison: its position and area, a timestamp, the list
 * of test results and the connected Wi-Fi. The fields are set through the constructor or copied
 * from an InterferencePointInfo entity.
 */
package com.jaltatia.engineering.compatibility.difference;

import com.jaltatia.base.util.TransformUtil;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.InterferenceTestResult;
import com.jaltatia.engineering.compatibility.base.BasePointDifference;
import com.jaltatia.engineering.entity.ConnectedWifi;
import com.jaltatia.engineering.entity.InterferencePointInfo;
import com.jaltatia.engineering.util.CompareDataUtil;

import java.util.List;

public class InterferencePointDifference extends BasePointDifference {

    public Integer                       ts;
    public List<InterferenceTestResult>  testResults;
    /**
     * Assigned by neither the constructor nor setPointInfo, so it stays null unless outside code
     * sets it.
     */
    public List<String>                  resultImages;
    public ConnectedWifi                 connectedWifi;


    public InterferencePointDifference(String id, String projectId, String name, String areaId,
                                       Float posX, Float posY, Integer ts,
                                       List<InterferenceTestResult> testResults,
                                       ConnectedWifi connectedWifi,
                                       Integer updateTime, Integer index) {
        super(id, projectId, name, areaId, posX, posY, updateTime, index);
        this.ts = ts;
        this.testResults = testResults;
        this.connectedWifi = connectedWifi;
    }

    public InterferencePointDifference() {
        super();
    }

    /**
     * Copies the entity's fields. The local id is parsed to a long and mapped to a server id under
     * "idTypePoint", the area id goes to drawId, and the index is copied as stored, with no
     * name-based fallback like the check point's.
     */
    public void setPointInfo(InterferencePointInfo data) {
        this.projectId = data.getProjectId();
        this.id = CompareDataUtil.getServerIdByLocalId(TransformUtil.stringSafe2Long(data.getId()), "idTypePoint");
        this.name = data.getName();
        this.posX = data.getPosX();
        this.posY = data.getPosY();
        this.drawId = data.getAreaId();
        this.ts = data.getTs();
        this.testResults = data.getTestResults();
        this.connectedWifi = data.getConnectedWifi();
        this.updateTime = data.getUpdateTime();
        this.index = data.getIndex();
    }

}
