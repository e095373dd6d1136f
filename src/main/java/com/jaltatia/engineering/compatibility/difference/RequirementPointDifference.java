/*
 * Holds one requirement point for comparison: its position and area, its requirement options and
 * its image ids. The fields are set through the constructor or copied from a RequirementPointInfo
 * entity.
 */
package com.jaltatia.engineering.compatibility.difference;

import com.jaltatia.base.util.TransformUtil;
import com.jaltatia.engineering.compatibility.base.BasePointDifference;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.RequirementOption;
import com.jaltatia.engineering.entity.RequirementPointInfo;
import com.jaltatia.engineering.util.CompareDataUtil;

import java.util.List;

public class RequirementPointDifference extends BasePointDifference {

    public List<RequirementOption>   requirementOptions;
    public List<String>         imageIds;


    public RequirementPointDifference(String id, String projectId, String name, String areaId,
                                      Float posX, Float posY,
                                      List<RequirementOption> requirementOptions,
                                      List<String> imageIds, Integer updateTime, Integer index) {
        super(id, projectId, name, areaId, posX, posY, updateTime, index);
        this.requirementOptions = requirementOptions;
        this.imageIds = imageIds;
    }

    public RequirementPointDifference() {
        super();
    }

    /**
     * Copies the entity's fields. The local id string is parsed to a long and mapped to a server
     * id under "idTypePoint", the area id is stored in drawId, and the option and image lists are
     * assigned directly from the entity's getters.
     */
    public void setPointInfo(RequirementPointInfo data) {
        this.projectId = data.getProjectId();
        this.id = CompareDataUtil.getServerIdByLocalId(TransformUtil.stringSafe2Long(data.getId()), "idTypePoint");
        this.name = data.getName();
        this.posX = data.getPosX();
        this.posY = data.getPosY();
        this.drawId = data.getAreaId();
        this.requirementOptions = data.getRequirementOptions();
        this.imageIds = data.getImageIds();
        this.updateTime = data.getUpdateTime();
        this.index = data.getIndex();
    }

}
