/*
 * Compares a server list and a local list of point entities of one type. excute loads both lists
 * into CompareStacks, then hands the two top elements to compareItem until the server stack
 * empties. Whichever side is left over is drained through allServerStackPop or allLocalStackPop,
 * and the accumulated differences then go to the listener if one is set.
 */
package com.jaltatia.engineering.compatibility.base;

import com.jaltatia.base.entity.storage.database.IDMappingEntity;
import com.jaltatia.engineering.compatibility.listener.OnCompareListener;
import com.jaltatia.engineering.entity.BasePointInfo;

import java.util.List;

public abstract class BasePointComparator<T extends BasePointInfo> extends BaseComparator {
    private List<T> serverPointList;
    private List<T> localPointList;

    public BasePointComparator(List<T> serverPointList, List<T> localPointList, List<IDMappingEntity> mappingList, OnCompareListener listener) {
        super(listener, mappingList);
        this.serverPointList = serverPointList;
        this.localPointList = localPointList;
    }

    @Override
    protected void excute() {
        compareList();
        if (listener != null) {
            listener.onFinish(differences);
        }
    }

    /**
     * Both lists must be non-null; an empty one simply leaves its stack empty.
     */
    private void initData() {
        if (!serverPointList.isEmpty()) {
            for (T apPointInfo : serverPointList) {
                serverStack.push(apPointInfo);
            }
        }
        if (!localPointList.isEmpty()) {
            for (T apPointInfo : localPointList) {
                localStack.push(apPointInfo);
            }
        }
    }

    protected abstract void allServerStackPop();

    protected abstract void allLocalStackPop();

    private void compareList() {
        initData();
        // compareItem must pop at least one stack on each call, or this loop never ends.
        while (!serverStack.isEmpty()) {
            if (localStack.isEmpty()) {
                allServerStackPop();
                break;
            }
            T serverPoint = serverStack.peek();
            T localPoint = localStack.peek();
            compareItem(serverPoint, localPoint);
        }
        // Local elements that outlasted the server stack are drained here.
        if (!localStack.isEmpty()) {
            allLocalStackPop();
        }
    }

    // 对比两个栈顶元素，由子类负责出栈
    protected abstract void compareItem(T serverPoint, T localPoint);
}
