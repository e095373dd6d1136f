/*
 * Compares server and local requirement points by id, built on the generic point comparator base,
 * and works on its inherited stacks and differences list. compareItem resolves the two current
 * stack tops. When the ids match and the update times differ, it also checks whether the image id
 * lists differ, and marks such edits as drawing edits. Before that check, getMappingList
 * translates numeric image ids to server ids. The drain methods report points left on one side
 * once the other is exhausted.
 */
package com.jaltatia.engineering.compatibility.comparator;

import com.jaltatia.base.entity.storage.database.IDMappingEntity;
import com.jaltatia.base.util.TransformUtil;
import com.jaltatia.engineering.compatibility.base.BasePointComparator;
import com.jaltatia.engineering.compatibility.difference.RequirementPointDifference;
import com.jaltatia.engineering.compatibility.listener.OnCompareListener;
import com.jaltatia.engineering.entity.RequirementPointInfo;
import com.jaltatia.engineering.util.CompareDataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 点位比较器
 */
public class RequirementPointComparator extends BasePointComparator<RequirementPointInfo> {


    /**
     * Only forwards its arguments to the base class.
     */
    public RequirementPointComparator(List<RequirementPointInfo> requirementPointServerList, List<RequirementPointInfo> requirementPointLocalList, List<IDMappingEntity> idMappingList, OnCompareListener onCompareListener) {
        super(requirementPointServerList,requirementPointLocalList,idMappingList,onCompareListener);
    }

    @Override
    protected void compareItem(RequirementPointInfo serverInfo, RequirementPointInfo localInfo) {
        RequirementPointDifference pointDifference = new RequirementPointDifference();
        Long serverId = TransformUtil.stringSafe2Long(serverInfo.getId());
        Long localId = TransformUtil.stringSafe2Long(localInfo.getId());

        // A smaller server id means a server-only point; only the server stack pops, so the local
        // top is compared again on the next call.
        if (serverId < localId) {
            //新增服务端
            serverStack.pop();
            pointDifference.setPointInfo(serverInfo);
            pointDifference = setServerDifference(pointDifference, TransformUtil.stringSafe2Long(serverInfo.getId()), "idTypePoint");
            differences.add(pointDifference);
        } else if (serverId > localId) {
            //新增本地
            localStack.pop();
            pointDifference.setPointInfo(localInfo);
            // The local id is passed as a string, while the server branch above passes a Long.
            pointDifference = setLocalDifference(pointDifference, localInfo.getId(), "idTypePoint");
            differences.add(pointDifference);
        } else {
            //id相等比较更新时间，修改服务端 or 本地
            if (serverInfo.getUpdateTime() > localInfo.getUpdateTime()) {
                pointDifference.setPointInfo(serverInfo);
                pointDifference.updateType = "editServer";
                // Both image lists go through the same mapping before comparison, so they are
                // compared in server-id terms. A mismatch upgrades the type to "editDrawServer".
                if (!isValueEqual(getMappingList(serverInfo.getImageIds()), getMappingList(localInfo.getImageIds()))) {
                    pointDifference.updateType = "editDrawServer";
                }
            } else if (serverInfo.getUpdateTime() < localInfo.getUpdateTime()) {

                pointDifference.setPointInfo(localInfo);
                pointDifference.updateType = "editLocal";
                // The same check applies when the local copy is newer, giving "editDrawLocal".
                if (!isValueEqual(getMappingList(serverInfo.getImageIds()), getMappingList(localInfo.getImageIds()))) {
                    pointDifference.updateType = "editDrawLocal";
                }
            }
            // Both draw types still contain "edit", so they are recorded like plain edits.
            if (pointDifference.updateType.contains("edit")) {
                differences.add(pointDifference);
            }
            // Both tops are removed for equal ids whether or not an entry was added.
            serverStack.pop();
            localStack.pop();
        }
    }

    //通过服务器对应的本地id来映射为服务器id(通过转换表)
    private List<String> getMappingList(List<String> originalList) {
        // A null list stays null rather than becoming empty, so isValueEqual receives null and
        // empty lists as distinct inputs.
        if (originalList == null) {
            return null;
        }
        List<String> mappingList = new ArrayList<>();
        if (originalList.isEmpty()) {
            return mappingList;
        }
        // Order is kept. Entries that can be read as a long are looked up as local image ids and
        // replaced by their server ids, and the rest are copied unchanged. Example: ["12", "abc"]
        // becomes [server id for 12, "abc"].
        for (int i = 0; i < originalList.size(); i++) {
            if (canBeFormatedToLong(originalList.get(i))) {
                String serverId = CompareDataUtil.getServerIdByLocalId(Long.valueOf(originalList.get(i)), "idTypeImage");
                mappingList.add(serverId);
            } else {
                mappingList.add(originalList.get(i));
            }
        }
        return mappingList;
    }

    @Override
    protected void allServerStackPop() {
        // Runs once the local side is exhausted; each remaining server point becomes a server-only
        // difference.
        while (!serverStack.isEmpty()) {
            RequirementPointInfo serverPop = serverStack.pop();
            RequirementPointDifference pointDifference = new RequirementPointDifference();
            pointDifference.setPointInfo(serverPop);
            pointDifference = setServerDifference(pointDifference, TransformUtil.stringSafe2Long(serverPop.getId()), "idTypePoint");
            differences.add(pointDifference);
        }
    }

    @Override
    protected void allLocalStackPop() {
        // Mirrors the server drain for points present only locally.
        while (!localStack.isEmpty()) {
            RequirementPointInfo localPop = localStack.pop();
            RequirementPointDifference pointDifference = new RequirementPointDifference();
            pointDifference.setPointInfo(localPop);
            pointDifference = setLocalDifference(pointDifference, localPop.getId(), "idTypePoint");
            differences.add(pointDifference);
        }
    }
}
