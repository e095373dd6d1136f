/*
 * Compares server and local AP point lists and records an ApPointDifference for each point that
 * exists on only one side or whose copies differ in update time. Edits whose image ids also differ
 * are flagged as draw edits. compareItem merges the tops of serverStack and localStack by numeric
 * id, and the two drain methods report whatever remains on one stack as existing only on that
 * side. All results accumulate in differences.
 */
package com.jaltatia.engineering.compatibility.comparator;

import com.jaltatia.base.entity.storage.database.IDMappingEntity;
import com.jaltatia.base.util.TransformUtil;
import com.jaltatia.engineering.compatibility.base.BasePointComparator;
import com.jaltatia.engineering.compatibility.difference.ApPointDifference;
import com.jaltatia.engineering.compatibility.listener.OnCompareListener;
import com.jaltatia.engineering.entity.ApPointInfo;
import com.jaltatia.engineering.util.CompareDataUtil;

import java.util.ArrayList;
import java.util.List;

public class ApPointComparator extends BasePointComparator<ApPointInfo> {
    public ApPointComparator(List<ApPointInfo> serverList, List<ApPointInfo> localList, List<IDMappingEntity> mappingList, OnCompareListener listener) {
        super(serverList, localList, mappingList, listener);
    }

    /**
     * The merge holds only if each stack's top is its smallest remaining id. Example: server top 5
     * and local top 7 give 5 < 7, so server point 5 is popped and reported as server-only, and
     * local 7 stays for the next call. Every branch pops at least one stack.
     */
    @Override
    protected void compareItem(ApPointInfo serverInfo, ApPointInfo localInfo) {
        ApPointDifference difference = new ApPointDifference();
        Long serverId = TransformUtil.stringSafe2Long(serverInfo.getId());
        Long localId = TransformUtil.stringSafe2Long(localInfo.getId());
        if (serverId < localId) {
            serverStack.pop();
            //仅服务器存在
            difference.setPointInfo(serverInfo);
            ApPointDifference serverDifference = setServerDifference(difference, TransformUtil.stringSafe2Long(serverInfo.getId()), "idTypePoint");
            differences.add(serverDifference);
            return;
        } else if (serverId > localId) {
            localStack.pop();
            //仅本地存在
            difference.setPointInfo(localInfo);
            ApPointDifference localDifference = setLocalDifference(difference, localInfo.getId(), "idTypePoint");
            differences.add(localDifference);
            return;
        } else {
            //id相同，则进行后续的判时差判断
            if (serverInfo.getUpdateTime() > localInfo.getUpdateTime()) {
                //服务器上新
                difference.setPointInfo(serverInfo);
                difference.updateType = "editServer";
                // Both image id lists go through getMappingList before isValueEqual compares them;
                // if they still differ, the edit becomes editDrawServer (editDrawLocal in the
                // branch below).
                if (!isValueEqual(getMappingList(serverInfo.getImageIds()),getMappingList(localInfo.getImageIds()))) {
                    difference.updateType = "editDrawServer";
                }
            } else if (serverInfo.getUpdateTime() < localInfo.getUpdateTime()) {
                //本地上新
                difference.setPointInfo(localInfo);
                difference.updateType = "editLocal";
                if (!isValueEqual(getMappingList(serverInfo.getImageIds()),getMappingList(localInfo.getImageIds()))) {
                    difference.updateType = "editDrawLocal";
                }
            }
        }
        // With equal ids and equal update times neither branch assigns updateType, so the initial
        // updateType of ApPointDifference decides whether the pair is recorded. Either way both
        // tops are popped, because the matched pair is consumed.
        if (difference.updateType.contains("edit")) {
            differences.add(difference);
        }
        serverStack.pop();
        localStack.pop();
    }

    /**
     * Returns null for null input and a new empty list for empty input, keeping that distinction
     * for isValueEqual. Otherwise each id accepted by canBeFormatedToLong is replaced by
     * CompareDataUtil.getServerIdWithList for that number under idTypeImage, and other ids are
     * copied unchanged, in order.
     */
    private List<String> getMappingList(List<String> imageIds){
        if (imageIds == null) {
            return null;
        } else if (imageIds.isEmpty()) {
            return new ArrayList<>();
        }
        List<String> result = new ArrayList<>();
        for(String id : imageIds){
            if(canBeFormatedToLong(id)){
                result.add(CompareDataUtil.getServerIdWithList(mappingList, TransformUtil.stringSafe2Long(id), "idTypeImage"));
            }else{
                result.add(id);
            }
        }
        return result;
    }

    /**
     * Reports each remaining server point with its id parsed to Long, while allLocalStackPop
     * passes the local id as the raw string.
     */
    @Override
    protected void allServerStackPop() {
        while (!serverStack.isEmpty()) {
            //剩余的服务器项
            ApPointInfo serverInfo = serverStack.pop();
            ApPointDifference difference = new ApPointDifference();
            difference.setPointInfo(serverInfo);
            ApPointDifference serverDifference = setServerDifference(difference, TransformUtil.stringSafe2Long(serverInfo.getId()), "idTypePoint");
            differences.add(serverDifference);
        }
    }

    @Override
    protected void allLocalStackPop() {
        while (!localStack.isEmpty()) {
            //剩余的本地项
            ApPointInfo localInfo = localStack.pop();
            ApPointDifference difference = new ApPointDifference();
            difference.setPointInfo(localInfo);
            ApPointDifference localDifference = setLocalDifference(difference, localInfo.getId(), "idTypePoint");
            differences.add(localDifference);
        }
    }
}
