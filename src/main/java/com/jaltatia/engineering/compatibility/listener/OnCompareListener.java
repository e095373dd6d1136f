/*
 * Single-method callback that hands its implementer a list of BaseDifference objects through
 * onFinish.
 */
package com.jaltatia.engineering.compatibility.listener;

import com.jaltatia.engineering.compatibility.base.BaseDifference;

import java.util.List;

public interface OnCompareListener {
    void onFinish(List<BaseDifference> list);
}
