/*
 * Compares server and local area lists and reports every area found on only one side, edited later
 * on one side, or matched but missing a local image. excute runs compareList, which pushes both
 * lists onto serverStack and localStack and merges them from the tops by numeric area id. Once one
 * stack empties, whatever is left on the other is reported as existing only on that side. Area ids
 * are recorded under the tag idTypeImage.
 */
package com.jaltatia.engineering.compatibility.comparator;

import android.text.TextUtils;

import com.jaltatia.base.entity.storage.database.IDMappingEntity;
import com.jaltatia.base.util.TransformUtil;
import com.jaltatia.engineering.compatibility.base.BaseComparator;
import com.jaltatia.engineering.compatibility.difference.AreaDifference;
import com.jaltatia.engineering.compatibility.listener.OnCompareListener;
import com.jaltatia.engineering.entity.AreaInfo;

import java.util.List;

public class AreaComparator extends BaseComparator {

    private List<AreaInfo> serverAreaList;
    private List<AreaInfo> localAreaList;

    public AreaComparator(List<AreaInfo> serverAreaList, List<AreaInfo> localAreaList, List<IDMappingEntity> mappingList, OnCompareListener listener) {
        super(listener, mappingList);
        this.serverAreaList = serverAreaList;
        this.localAreaList = localAreaList;
    }

    /**
     * The listener, if set, gets the whole differences list once, after the merge finishes; with
     * no listener the results stay in differences.
     */
    @Override
    protected void excute() {
        compareList();
        if (null != listener) {
            listener.onFinish(differences);
        }
    }

    /**
     * Pushes in list order, so each list's last element ends up on top. Because the merge treats
     * the smaller top id as unmatched, both lists must be sorted by descending area id so that the
     * top is the smallest. Both lists must be non-null, since isEmpty is called on them directly.
     */
    private void initData() {
        if (!serverAreaList.isEmpty()) {
            for (AreaInfo area : serverAreaList) {
                serverStack.push(area);
            }
        }
        if (!localAreaList.isEmpty()) {
            for (AreaInfo area : localAreaList) {
                localStack.push(area);
            }
        }
    }

    private void compareList() {
        initData();
        // Each compareItem call pops at least one stack, so the loop ends. When local empties
        // first, the rest of server is drained and the loop is left.
        while (!serverStack.isEmpty()) {
            if (localStack.isEmpty()) {
                allServerStackPop();
                break;
            }
            AreaInfo serverInfo = serverStack.peek();
            AreaInfo localInfo = localStack.peek();
            compareItem(serverInfo, localInfo);
        }
        if (!localStack.isEmpty()) {
            allLocalStackPop();
        }
    }

    /**
     * Example: server top 2 and local top 4 give 2 < 4, so server area 2 is popped as server-only
     * and local 4 waits for the next call.
     */
    private void compareItem(AreaInfo serverInfo, AreaInfo localInfo) {
        AreaDifference difference = new AreaDifference();
        Long serverId = TransformUtil.stringSafe2Long(serverInfo.getAreaId());
        Long localId = TransformUtil.stringSafe2Long(localInfo.getAreaId());
        if (serverId < localId) {
            serverStack.pop();
            //仅服务器存在
            difference.setAreaInfo(serverInfo);
            AreaDifference serverDifference = setServerDifference(difference, TransformUtil.stringSafe2Long(serverInfo.getAreaId()), "idTypeImage");
            differences.add(serverDifference);
            return;
        } else if (serverId > localId) {
            localStack.pop();
            //仅本地存在
            difference.setAreaInfo(localInfo);
            AreaDifference localDifference = setLocalDifference(difference, localInfo.getAreaId(), "idTypeImage");
            differences.add(localDifference);
            return;
        } else {
            //id相同，则进行后续的判时差判断
            if (serverInfo.getUpdateTime() > localInfo.getUpdateTime()) {
                //服务器上新
                difference.setAreaInfo(serverInfo);
                difference.updateType = "editServer";
            } else if (serverInfo.getUpdateTime() < localInfo.getUpdateTime()) {
                //本地上新
                difference.setAreaInfo(localInfo);
                difference.updateType = "editLocal";
            }
            // drawEmpty is set only for matched ids, and is true when the local copy's image
            // source is null or empty.
            difference.drawEmpty = TextUtils.isEmpty(localInfo.getImageSrc());
        }
        if (difference.updateType.contains("edit")) {
            differences.add(difference);
        } else if (difference.drawEmpty) {
            difference.setAreaInfo(serverInfo);
            difference.updateType = "editDrawServer";
            differences.add(difference);
        }
        serverStack.pop();
        localStack.pop();
    }

    /**
     * Drains serverStack, reporting each area as server-only with its id parsed to Long.
     */
    private void allServerStackPop() {
        while (!serverStack.isEmpty()) {
            //剩余的服务器项
            AreaInfo serverInfo = serverStack.pop();
            AreaDifference difference = new AreaDifference();
            difference.setAreaInfo(serverInfo);
            AreaDifference serverDifference = setServerDifference(difference, TransformUtil.stringSafe2Long(serverInfo.getAreaId()), "idTypeImage");
            differences.add(serverDifference);
        }
    }

    /**
     * Drains localStack the same way, but passes the area id string as stored.
     */
    private void allLocalStackPop() {
        while (!localStack.isEmpty()) {
            //剩余的本地项
            AreaInfo localInfo = localStack.pop();
            AreaDifference difference = new AreaDifference();
            difference.setAreaInfo(localInfo);
            AreaDifference localDifference = setLocalDifference(difference, localInfo.getAreaId(), "idTypeImage");
            differences.add(localDifference);
        }
    }
}
