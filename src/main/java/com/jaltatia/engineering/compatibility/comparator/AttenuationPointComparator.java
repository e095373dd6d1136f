/*
 * Compares server and local attenuation point lists and records an AttenuationPointDifference for
 * each point on only one side or whose matched copies differ in update time. compareItem merges
 * the tops of serverStack and localStack by numeric id. The two drain methods report everything
 * left on one stack as existing only on that side.
 */
package com.jaltatia.engineering.compatibility.comparator;

import com.jaltatia.base.entity.storage.database.IDMappingEntity;
import com.jaltatia.base.util.TransformUtil;
import com.jaltatia.engineering.compatibility.base.BasePointComparator;
import com.jaltatia.engineering.compatibility.difference.AttenuationPointDifference;
import com.jaltatia.engineering.compatibility.listener.OnCompareListener;
import com.jaltatia.engineering.entity.AttenuationPointInfo;

import java.util.List;

public class AttenuationPointComparator extends BasePointComparator<AttenuationPointInfo> {

    public AttenuationPointComparator(List<AttenuationPointInfo> serverList, List<AttenuationPointInfo> localList, List<IDMappingEntity> mappingList, OnCompareListener listener) {
        super(serverList, localList, mappingList, listener);
    }

    /**
     * Assumes each stack's top is its smallest remaining id. Example: server top 9 and local top 6
     * give 9 > 6, so local point 6 is popped as local-only and server 9 waits. Unlike the AP
     * comparator, a matched pair is judged by update time alone, and images are not compared.
     */
    @Override
    protected void compareItem(AttenuationPointInfo serverInfo, AttenuationPointInfo localInfo) {
        AttenuationPointDifference difference = new AttenuationPointDifference();
        Long serverId = TransformUtil.stringSafe2Long(serverInfo.getId());
        Long localId = TransformUtil.stringSafe2Long(localInfo.getId());
        if (serverId < localId) {
            serverStack.pop();
            //仅服务器存在
            difference.setPointInfo(serverInfo);
            AttenuationPointDifference serverDifference = setServerDifference(difference, TransformUtil.stringSafe2Long(serverInfo.getId()), "idTypePoint");
            differences.add(serverDifference);
            return;
        } else if (serverId > localId) {
            localStack.pop();
            //仅本地存在
            difference.setPointInfo(localInfo);
            AttenuationPointDifference localDifference = setLocalDifference(difference, localInfo.getId(), "idTypePoint");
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
        // Equal ids with equal update times set no updateType here, so recording the pair depends
        // on the initial value in AttenuationPointDifference. Both tops are popped in every
        // matched case.
        if (difference.updateType.contains("edit")) {
            differences.add(difference);
        }
        serverStack.pop();
        localStack.pop();
    }

    /**
     * Each remaining server point is reported with its id parsed to Long, while allLocalStackPop
     * passes the local id as the raw string.
     */
    @Override
    protected void allServerStackPop() {
        while (!serverStack.isEmpty()) {
            //剩余的服务器项
            AttenuationPointInfo serverInfo = serverStack.pop();
            AttenuationPointDifference difference = new AttenuationPointDifference();
            difference.setPointInfo(serverInfo);
            AttenuationPointDifference serverDifference = setServerDifference(difference, TransformUtil.stringSafe2Long(serverInfo.getId()), "idTypePoint");
            differences.add(serverDifference);
        }
    }

    @Override
    protected void allLocalStackPop() {
        while (!localStack.isEmpty()) {
            //剩余的本地项
            AttenuationPointInfo localInfo = localStack.pop();
            AttenuationPointDifference difference = new AttenuationPointDifference();
            difference.setPointInfo(localInfo);
            AttenuationPointDifference localDifference = setLocalDifference(difference, localInfo.getId(), "idTypePoint");
            differences.add(localDifference);
        }
    }

}
