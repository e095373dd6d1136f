/*
 * Reconciles a server list and a local list of groups by id and hands the resulting differences to
 * the listener. excute pushes both lists onto the inherited server and local stacks, then keeps
 * comparing the two tops. The smaller id is reported as a group on one side only, and equal ids
 * become an edit of whichever side has the later update time. Once one stack empties, the rest of
 * the other is reported as one-sided. The pairing relies on each stack's top being its smallest
 * remaining id, which holds when each list runs from largest to smallest id.
 */
package com.jaltatia.engineering.compatibility.comparator;

import com.jaltatia.base.entity.storage.database.IDMappingEntity;
import com.jaltatia.base.util.TransformUtil;
import com.jaltatia.engineering.compatibility.base.BaseComparator;
import com.jaltatia.engineering.compatibility.difference.GroupDifference;
import com.jaltatia.engineering.compatibility.listener.OnCompareListener;
import com.jaltatia.engineering.entity.GroupInfo;

import java.util.List;

/**
 * 分组比较器
 */
public class GroupComparator extends BaseComparator {

    //服务端分组列表
    private List<GroupInfo> serverGroupList;
    //本地分组列表
    private List<GroupInfo> localGroupList;

    /**
     * Both lists are kept by reference and read only when excute runs; the id mappings and the
     * listener go to the base class.
     */
    public GroupComparator(List<GroupInfo> serverGroupList, List<GroupInfo> localGroupList, List<IDMappingEntity> idMappingList, OnCompareListener onCompareListener) {
        super(onCompareListener, idMappingList);
        this.serverGroupList = serverGroupList;
        this.localGroupList = localGroupList;
    }


    @Override
    protected void excute() {
        compareList();
        // With a null listener the differences are still built, but nothing receives them.
        if (listener != null) {
            listener.onFinish(differences);
        }
    }

    //将服务端和本地的分组信息压入指定栈
    private void initData() {
        // Pushing in list order leaves the list's last element on top, so it is compared first.
        if (!serverGroupList.isEmpty()) {
            for (GroupInfo groupInfo : serverGroupList) {
                serverStack.push(groupInfo);
            }
        }
        if (!localGroupList.isEmpty()) {
            for (GroupInfo groupInfo : localGroupList) {
                localStack.push(groupInfo);
            }
        }

    }


    /**
     * 比较分组列表
     */
    private void compareList() {
        initData();
        // Each compareItem call pops at least one stack, so the loop always advances. Example:
        // server ids [5,3,1] and local [5,4,1]: 1 matches 1, 3 < 4 makes 3 server-only, 5 > 4
        // makes 4 local-only, then 5 matches 5.
        while (!serverStack.isEmpty()) {
            if (localStack.isEmpty()) {
                // The local side is exhausted, so no remaining server group has a local
                // counterpart.
                allServerStackPop();
                break;
            } else {
                compareItem(serverStack.peek(), localStack.peek());
            }
        }
        // Reached when the server stack emptied first; the leftover local groups exist only
        // locally.
        if (!localStack.isEmpty()) {
            allLocalStackPop();
        }
    }


    /**
     * 对比列表中的每一项
     *
     * @param serverInfo 服务端分组信息
     * @param localInfo  本地分组信息
     */
    private void compareItem(GroupInfo serverInfo, GroupInfo localInfo) {
        GroupDifference groupDifference = new GroupDifference();
        Long serverId = TransformUtil.stringSafe2Long(serverInfo.getId());
        Long localId = TransformUtil.stringSafe2Long(localInfo.getId());

        // With the smaller server id, only the server stack pops, so the same local top meets the
        // next server group.
        if (serverId < localId) {
            //新增服务端
            serverStack.pop();
            groupDifference.setGroupInfo(serverInfo);
            groupDifference = setServerDifference(groupDifference, TransformUtil.stringSafe2Long(serverInfo.getId()), "idTypeGroup");
            differences.add(groupDifference);
        } else if (serverId > localId) {
            //新增本地
            localStack.pop();
            groupDifference.setGroupInfo(localInfo);
            // The local id is passed as its raw string, while the server branch passes the parsed
            // Long.
            groupDifference = setLocalDifference(groupDifference, localInfo.getId(), "idTypeGroup");
            differences.add(groupDifference);
        } else {
            //id相等比较更新时间，修改服务端 or 本地
            if (serverInfo.getUpdateTime() > localInfo.getUpdateTime()) {
                groupDifference.setGroupInfo(serverInfo);
                groupDifference.updateType = "editServer";
            } else if (serverInfo.getUpdateTime() < localInfo.getUpdateTime()) {
                groupDifference.setGroupInfo(localInfo);
                groupDifference.updateType = "editLocal";
            }
            // An entry is recorded only when its type contains "edit"; the branches above set one
            // only when the update times differ.
            if (groupDifference.updateType.contains("edit")) {
                differences.add(groupDifference);
            }
            // Both tops are popped even when nothing was recorded; otherwise the same pair would
            // be compared forever.
            serverStack.pop();
            localStack.pop();
        }

    }


    /**
     * 依次对比服务端栈内元素
     */
    private void allServerStackPop() {
        // Drains the server stack top-down, adding one server-only difference per group.
        while (!serverStack.isEmpty()) {
            GroupInfo serverPop = serverStack.pop();
            GroupDifference groupDifference = new GroupDifference();
            groupDifference.setGroupInfo(serverPop);
            groupDifference = setServerDifference(groupDifference, TransformUtil.stringSafe2Long(serverPop.getId()), "idTypeGroup");
            differences.add(groupDifference);
        }
    }


    /**
     * 依次对比本地栈内元素
     */
    private void allLocalStackPop() {
        // Drains the local stack the same way, passing each id as a string.
        while (!localStack.isEmpty()) {
            GroupInfo localPop = localStack.pop();
            GroupDifference groupDifference = new GroupDifference();
            groupDifference.setGroupInfo(localPop);
            groupDifference = setLocalDifference(groupDifference, localPop.getId(), "idTypeGroup");
            differences.add(groupDifference);
        }
    }
}
