/*
 * Compares server and local interference points by id, built on the generic point comparator base,
 * which receives both lists, the id mappings and the listener. The three overrides work on the
 * inherited server and local stacks and add to the inherited differences list. compareItem
 * resolves the two current tops, and the two drain methods report whatever is left on one side
 * once the other is exhausted. Every difference carries the "idTypePoint" id type.
 */
package com.jaltatia.engineering.compatibility.comparator;

import com.jaltatia.base.entity.storage.database.IDMappingEntity;
import com.jaltatia.base.util.TransformUtil;
import com.jaltatia.engineering.compatibility.base.BasePointComparator;
import com.jaltatia.engineering.compatibility.difference.InterferencePointDifference;
import com.jaltatia.engineering.compatibility.listener.OnCompareListener;
import com.jaltatia.engineering.entity.InterferencePointInfo;

import java.util.List;

/**
 * 干扰点比较器
 */
public class InterferencePointComparator extends BasePointComparator<InterferencePointInfo> {

    /**
     * Forwards everything to the base class and keeps no state of its own.
     */
    public InterferencePointComparator(List<InterferencePointInfo> serverPointList, List<InterferencePointInfo> localPointList, List<IDMappingEntity> idMappingList, OnCompareListener onCompareListener) {
        super(serverPointList, localPointList, idMappingList, onCompareListener);
    }

    @Override
    protected void compareItem(InterferencePointInfo serverInfo, InterferencePointInfo localInfo) {
        InterferencePointDifference interferencePointDifference = new InterferencePointDifference();
        Long serverId = TransformUtil.stringSafe2Long(serverInfo.getId());
        Long localId = TransformUtil.stringSafe2Long(localInfo.getId());

        // A smaller server id becomes a server-only difference, and only the server stack pops, so
        // the local top is compared again on the next call.
        if (serverId < localId) {
            //新增服务端
            serverStack.pop();
            interferencePointDifference.setPointInfo(serverInfo);
            interferencePointDifference = setServerDifference(interferencePointDifference, TransformUtil.stringSafe2Long(serverInfo.getId()), "idTypePoint");
            differences.add(interferencePointDifference);
        } else if (serverId > localId) {
            //新增本地
            localStack.pop();
            interferencePointDifference.setPointInfo(localInfo);
            // The local branch hands over the id as its original string, while the server branch
            // parses it to a Long.
            interferencePointDifference = setLocalDifference(interferencePointDifference, localInfo.getId(), "idTypePoint");
            differences.add(interferencePointDifference);
        } else {
            //id相等比较更新时间，修改服务端 or 本地
            if (serverInfo.getUpdateTime() > localInfo.getUpdateTime()) {
                interferencePointDifference.setPointInfo(serverInfo);
                interferencePointDifference.updateType = "editServer";
            } else if (serverInfo.getUpdateTime() < localInfo.getUpdateTime()) {

                interferencePointDifference.setPointInfo(localInfo);
                interferencePointDifference.updateType = "editLocal";
            }
            // The entry is added only when an edit type was set; neither branch above sets one
            // when the update times tie.
            if (interferencePointDifference.updateType.contains("edit")) {
                differences.add(interferencePointDifference);
            }
            // Both stacks are popped for matching ids in every case, so the comparison moves on.
            serverStack.pop();
            localStack.pop();
        }
    }

    @Override
    protected void allServerStackPop() {
        // Each server point still stacked after the local side ran out becomes a server-only
        // difference.
        while (!serverStack.isEmpty()) {
            InterferencePointInfo serverPop = serverStack.pop();
            InterferencePointDifference pointDifference = new InterferencePointDifference();
            pointDifference.setPointInfo(serverPop);
            pointDifference = setServerDifference(pointDifference, TransformUtil.stringSafe2Long(serverPop.getId()), "idTypePoint");
            differences.add(pointDifference);
        }
    }

    @Override
    protected void allLocalStackPop() {
        // Mirrors the server drain for points present only locally.
        while (!localStack.isEmpty()) {
            InterferencePointInfo localPop = localStack.pop();
            InterferencePointDifference pointDifference = new InterferencePointDifference();
            pointDifference.setPointInfo(localPop);
            pointDifference = setLocalDifference(pointDifference, localPop.getId(), "idTypePoint");
            differences.add(pointDifference);
        }
    }
}
