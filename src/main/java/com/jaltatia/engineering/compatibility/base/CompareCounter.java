/*
 * Counts occurrences per type and notifies a listener when a type reaches its limit. Every type in
 * Constants.netWorkRequestList starts with a limit of 3 and reports through onRequestFaild; other
 * types need setCounter first and report through onAtLimit.
 */
package com.jaltatia.engineering.compatibility.base;

import com.jaltatia.engineering.constants.Constants;

import java.util.HashMap;
import java.util.Map;

public class CompareCounter {
    private Map<String, Integer> limitMap = new HashMap<>();//针对同一类型 设置同一次限定值
    private Map<String, Integer> countMap = new HashMap<>();
    private OnAtLimitListener listener;

    public CompareCounter(OnAtLimitListener listener) {
        this.listener = listener;
        initNetworkFailedLimit();
    }

    /**
     * A limit of zero or less is ignored; a valid one also resets that type's count to 0.
     */
    public void setCounter(String type, Integer limit) {
        if (limit <= 0) {
            return;
        }
        limitMap.put(type, limit);
        countMap.put(type, 0);
    }

    public void add(String type) {
        Integer limit = limitMap.get(type);
        Integer count = countMap.get(type);
        // Types with no limit set are silently skipped.
        if (limit == null || count == null) {
            return;
        }
        // The count that reaches the limit is not stored, so the counter stays one below and every
        // later add fires again: with limit 3, adds move 0 to 1 to 2, and the third and each later
        // add notify.
        count += 1;
        if (limit.equals(count)) {
            if (Constants.netWorkRequestList.contains(type)) {
                listener.onRequestFaild();
            } else {
                listener.onAtLimit(type);
            }
        } else {
            countMap.put(type, count);
        }
    }

    public Integer getCounterNumber(String type) {
        return countMap.get(type);
    }

    private void initNetworkFailedLimit() {
        for (String item : Constants.netWorkRequestList) {
            limitMap.put(item, 3);
            countMap.put(item,0);
        }
    }

    public interface OnAtLimitListener {
        void onAtLimit(String type);

        void onRequestFaild();
    }
}
