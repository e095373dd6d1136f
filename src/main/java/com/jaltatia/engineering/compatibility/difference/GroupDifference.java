/*
 * Holds one group record for comparison, with its parent id, name and level, set by the
 * constructor or copied from a GroupInfo entity.
 */
package com.jaltatia.engineering.compatibility.difference;

import com.jaltatia.base.util.TransformUtil;
import com.jaltatia.engineering.compatibility.base.BaseDifference;
import com.jaltatia.engineering.entity.GroupInfo;
import com.jaltatia.engineering.util.CompareDataUtil;

public class GroupDifference extends BaseDifference {

    public String  parentId;
    public String  groupName;
    public Integer level;

    public GroupDifference(String id, String parentId, String groupName, String projectId,
                           Integer level, Integer updateTime) {
        super(id, projectId, updateTime);
        this.parentId = parentId;
        this.groupName = groupName;
        this.level = level;
    }

    public GroupDifference() {
        super();
    }

    /**
     * The local id string is parsed to a long and mapped to a server id under "idTypeGroup", not
     * the "idTypePoint" type the point differences use. parentId is copied without any mapping.
     */
    public void setGroupInfo(GroupInfo data) {
        this.projectId = data.getProjectId();
        this.id = CompareDataUtil.getServerIdByLocalId(TransformUtil.stringSafe2Long(data.getId()), "idTypeGroup");
        this.parentId = data.getParentId();
        this.groupName = data.getGroupName();
        this.level = data.getLevel();
        this.updateTime = data.getUpdateTime();
    }

}
