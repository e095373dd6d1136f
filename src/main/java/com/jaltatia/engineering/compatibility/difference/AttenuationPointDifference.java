/*
 * Holds one attenuation test point for comparison: its position and area, the test result, the
 * list of related test points and the linked AP point. The fields are set through the constructor
 * or copied from an AttenuationPointInfo entity by setPointInfo.
 */
package com.jaltatia.engineering.compatibility.difference;

import com.jaltatia.base.util.TransformUtil;
import com.jaltatia.engineering.compatibility.base.BasePointDifference;
import com.jaltatia.engineering.entity.AttenuationPointInfo;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.AttenuationTestResult;
import com.jaltatia.engineering.util.CompareDataUtil;

import java.util.List;

public class AttenuationPointDifference extends BasePointDifference {

    public AttenuationTestResult testResult;
    public List<String>          testPoints;
    public String                apPoint;

    public AttenuationPointDifference(String id, String projectId, String name, String areaId,
                                      Float posX, Float posY, AttenuationTestResult testResult,
                                      List<String> testPoints, String apPoint, Integer updateTime,
                                      Integer index) {
        super(id, projectId, name, areaId, posX, posY, updateTime, index);
        this.testResult = testResult;
        this.testPoints = testPoints;
        this.apPoint = apPoint;
    }

    public AttenuationPointDifference() {
        super();
    }

    /**
     * Copies the entity's fields, mapping its local id string, parsed to a long, to a server id
     * under "idTypePoint" and storing its area id in drawId. The index field is not assigned by
     * this method.
     */
    public void setPointInfo(AttenuationPointInfo data) {
        this.projectId = data.getProjectId();
        this.id = CompareDataUtil.getServerIdByLocalId(TransformUtil.stringSafe2Long(data.getId()), "idTypePoint");
        this.name = data.getName();
        this.posX = data.getPosX();
        this.posY = data.getPosY();
        this.drawId = data.getAreaId();
        this.testResult = data.getTestResult();
        this.testPoints = data.getTestPoints();
        this.apPoint = data.getApPoint();
        this.updateTime = data.getUpdateTime();
    }

}
