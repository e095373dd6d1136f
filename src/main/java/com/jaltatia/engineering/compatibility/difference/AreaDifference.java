/*
 * Holds one area's fields for comparison, filled from the full constructor or copied from an
 * AreaInfo entity by setAreaInfo.
 */
package com.jaltatia.engineering.compatibility.difference;

import com.jaltatia.engineering.compatibility.base.BaseDifference;
import com.jaltatia.engineering.entity.AreaInfo;

public class AreaDifference extends BaseDifference {

    public String  areaName;
    public String  imageId;
    public String  note;
    public String  groupId;
    public Boolean isChecked;
    public String  imageSrc;
    /**
     * Starts false and is set by neither the constructor nor setAreaInfo, so only outside code
     * changes it.
     */
    public Boolean drawEmpty = false;

    public AreaDifference(String id, String projectId, String groupId, String areaName,
                          String note, String imageId, String imageSrc, Boolean isChecked,
                          Integer updateTime) {
        super(id, projectId, updateTime);
        this.groupId = groupId;
        this.areaName = areaName;
        this.note = note;
        this.imageId = imageId;
        this.imageSrc = imageSrc;
        this.isChecked = isChecked;
    }

    public AreaDifference() {
        super();
    }

    /**
     * Unlike the point differences, the area id is taken straight from the entity with no
     * local-to-server id lookup, and isChecked comes from getChecked.
     */
    public void setAreaInfo(AreaInfo data) {
        this.projectId = data.getProjectId();
        this.id = data.getAreaId();
        this.groupId = data.getGroupId();
        this.areaName = data.getAreaName();
        this.note = data.getNote();
        this.imageId = data.getImageId();
        this.imageSrc = data.getImageSrc();
        this.isChecked = data.getChecked();
        this.updateTime = data.getUpdateTime();
    }

}
