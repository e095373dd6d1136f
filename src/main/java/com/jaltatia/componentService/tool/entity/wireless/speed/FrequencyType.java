package com.jaltatia.componentService.tool.entity.wireless.speed;

/**
 * Band of the access point that a roaming record was taken on.
 */
public enum FrequencyType {
    G2_4,
    G5
}
