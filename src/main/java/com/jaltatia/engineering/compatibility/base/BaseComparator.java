/*
 * Common base for tasks that compare server and local data and report the differences through an
 * OnCompareListener. Each comparator is a Runnable whose run calls the subclass's excute, so it
 * can be queued and run on a worker thread. Subclasses collect entries in differences using the
 * two CompareStacks. setServerDifference and setLocalDifference label an entry with an updateType
 * derived from the ID mapping list, and isValueEqual decides whether two field values match.
 */
package com.jaltatia.engineering.compatibility.base;

import com.jaltatia.base.entity.storage.database.IDMappingEntity;
import com.jaltatia.base.util.GsonUtil;
import com.jaltatia.engineering.compatibility.listener.OnCompareListener;
import com.jaltatia.engineering.util.CompareDataUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseComparator implements Runnable {
    protected OnCompareListener listener;//执行完成后，会调用listener返回差异列表
    /**
     * Server-to-local ID pairs, each tagged with an idType; when null or empty, no ID counts as
     * mapped.
     */
    protected List<IDMappingEntity> mappingList;
    protected CompareStack serverStack;//要进行对比的数据栈
    protected CompareStack localStack;
    protected List<BaseDifference> differences;

    public BaseComparator(OnCompareListener listener, List<IDMappingEntity> mappingList) {
        this.listener = listener;
        this.mappingList = mappingList;
        this.serverStack = new CompareStack();
        this.localStack = new CompareStack();
        this.differences = new ArrayList<>();
    }

    @Override
    public void run() {
        excute();
    }

    protected abstract void excute();

    /**
     * 补全服务器差异信息，更新类型等 updateType
     */
    protected <P extends BaseDifference> P setServerDifference(P difference, Long localId, String idType) {
        // The mapped server ID is then looked for in mappingList under the same idType: a hit
        // labels the difference "deleteLocal", no hit (including a null or empty mappingList)
        // labels it "addServer".
        String serverId = CompareDataUtil.getServerIdWithList(mappingList, localId, idType);
        if (hasLocalId(serverId, idType)) {
            difference.updateType = "deleteLocal";
        } else {
            difference.updateType = "addServer";
        }
        return difference;
    }

    /**
     * 补全本地差异信息，更新类型等 updateType
     */
    protected <P extends BaseDifference> P setLocalDifference(P difference, String serverId, String idType) {
        // Mirror of setServerDifference: the mapped local ID found again under the same idType
        // gives "deleteServer", otherwise "addLocal".
        Long localId = CompareDataUtil.getLocalIdWithList(mappingList, serverId, idType);
        if (hasServerId(localId, idType)) {
            difference.updateType = "deleteServer";
        } else {
            difference.updateType = "addLocal";
        }
        return difference;
    }
    /**
     * Example: null against false, or "" against Integer 0, counts as equal; a Long 0 or Float 0
     * is not a default value, so it matches only an equal serialized value.
     */
    protected boolean isValueEqual(Object v1, Object v2) {
        /**
         * false == 0 == null == "" 四者相等
         */
        if (isDefautValue(v1) && isDefautValue(v2)) {
            return true;
        }
        // After the default check, a single null means the other side holds a non-default value,
        // so the two differ.
        if (v1 == null || v2 == null) {
            return false;
        }
        // Both values are serialized with GsonUtil and the JSON strings compared, so they match
        // only when their serialized forms are identical.
        return GsonUtil.bean2Json(v1).equals(GsonUtil.bean2Json(v2));
    }

    private boolean isDefautValue(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof String && String.valueOf(value).equals("")) {
            return true;
        }
        if (value instanceof Boolean && !(boolean) value) {
            return true;
        }
        if (value instanceof Integer && (int) value == 0) {
            return true;
        }
        return false;
    }

    /**
     * Linear scan: true when any mapping with the same idType carries this local ID; localId is
     * the receiver of equals, so it must not be null.
     */
    private boolean hasServerId(Long localId, String idType) {
        if (mappingList == null || mappingList.isEmpty()) {
            return false;
        }
        for (IDMappingEntity item : mappingList) {
            if (localId.equals(item.getLocalId()) && idType.equals(item.getIdType())) {
                return true;
            }
        }
        return false;
    }

    private boolean hasLocalId(String serverId, String idType) {
        if (mappingList == null || mappingList.isEmpty()) {
            return false;
        }
        for (IDMappingEntity item : mappingList) {
            if (serverId.equals(item.getServerId()) && idType.equals(item.getIdType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any string Long.valueOf rejects, such as "12a" or a number beyond the long range, gives
     * false.
     */
    protected boolean canBeFormatedToLong(String id) {
        try {
            Long.valueOf(id);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }
}
