/*
 * Compares server and local CheckPointInfo lists and records a CheckPointDifference for each point
 * present on only one side or whose matched copies differ in update time. It uses the same merge
 * as the other point comparators: compareItem consumes the stack tops by numeric id, and the drain
 * methods report leftovers as one-sided.
 */
package com.jaltatia.engineering.compatibility.comparator;

import com.jaltatia.base.entity.storage.database.IDMappingEntity;
import com.jaltatia.base.util.TransformUtil;
import com.jaltatia.engineering.compatibility.base.BasePointComparator;
import com.jaltatia.engineering.compatibility.difference.CheckPointDifference;
import com.jaltatia.engineering.compatibility.listener.OnCompareListener;
import com.jaltatia.engineering.entity.CheckPointInfo;

import java.util.List;

public class CheckPointComparator extends BasePointComparator<CheckPointInfo> {

    public CheckPointComparator(List<CheckPointInfo> serverList, List<CheckPointInfo> localList, List<IDMappingEntity> mappingList, OnCompareListener listener) {
        super(serverList, localList, mappingList, listener);
    }

    /**
     * Requires each stack's top to be its smallest remaining id. Example: server and local tops
     * are both 12, with server update time 30 and local 25. The server copy is newer, so it is
     * recorded as editServer and both tops are popped.
     */
    @Override
    protected void compareItem(CheckPointInfo serverInfo, CheckPointInfo localInfo) {
        CheckPointDifference difference = new CheckPointDifference();
        Long serverId = TransformUtil.stringSafe2Long(serverInfo.getId());
        Long localId = TransformUtil.stringSafe2Long(localInfo.getId());
        if (serverId < localId) {
            serverStack.pop();
            //仅服务器存在
            difference.setPointInfo(serverInfo);
            CheckPointDifference serverDifference = setServerDifference(difference, TransformUtil.stringSafe2Long(serverInfo.getId()), "idTypePoint");
            differences.add(serverDifference);
            return;
        } else if (serverId > localId) {
            localStack.pop();
            //仅本地存在
            difference.setPointInfo(localInfo);
            CheckPointDifference localDifference = setLocalDifference(difference, localInfo.getId(), "idTypePoint");
            differences.add(localDifference);
            return;
        } else {
            //id相同，则进行后续的判时差判断
            if (serverInfo.getUpdateTime() > localInfo.getUpdateTime()) {
                //服务器上新
                difference.setPointInfo(serverInfo);
                difference.updateType = "editServer";
            } else if (serverInfo.getUpdateTime() < localInfo.getUpdateTime()) {
                //本地上新
                difference.setPointInfo(localInfo);
                difference.updateType = "editLocal";
            }
        }
        // A tie in update time assigns no updateType, so the initial value in CheckPointDifference
        // decides whether the pair is recorded.
        if (difference.updateType.contains("edit")) {
            differences.add(difference);
        }
        serverStack.pop();
        localStack.pop();
    }

    /**
     * Drains serverStack, reporting each point as server-only under the idTypePoint tag with its
     * id parsed to Long.
     */
    @Override
    protected void allServerStackPop() {
        while (!serverStack.isEmpty()) {
            //剩余的服务器项
            CheckPointInfo serverInfo = serverStack.pop();
            CheckPointDifference difference = new CheckPointDifference();
            difference.setPointInfo(serverInfo);
            CheckPointDifference serverDifference = setServerDifference(difference, TransformUtil.stringSafe2Long(serverInfo.getId()), "idTypePoint");
            differences.add(serverDifference);
        }
    }

    /**
     * Drains localStack the same way, but hands setLocalDifference the id string as stored.
     */
    @Override
    protected void allLocalStackPop() {
        while (!localStack.isEmpty()) {
            //剩余的本地项
            CheckPointInfo localInfo = localStack.pop();
            CheckPointDifference difference = new CheckPointDifference();
            difference.setPointInfo(localInfo);
            CheckPointDifference localDifference = setLocalDifference(difference, localInfo.getId(), "idTypePoint");
            differences.add(localDifference);
        }
    }

}
