package com.jaltatia.componentService.tool.interfaces.wireless.speed;

import com.jaltatia.componentService.tool.entity.wireless.speed.RoamingInfo;

import java.util.List;

/**
 * Roaming test results: a roaming that took place, and the access point now in use.
 */
public interface OnRoamingPathListener {

    void OnRoamingAdd(List<RoamingInfo> roamingRoadList);

    void OnRoamingUpdate(RoamingInfo roamingInfo);
}
