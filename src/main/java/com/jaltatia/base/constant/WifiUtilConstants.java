/*
 * Re-exposes the frequency-to-channel maps of Constants; these fields refer to the same map
 * objects.
 */
package com.jaltatia.base.constant;

import java.util.Map;

/**
 * WifiUtil 使用的常量
 */
public class WifiUtilConstants {

    public static final Map<Integer, Integer> MAP_2G = Constants.MAP_2G;

    public static final Map<Integer, Integer> MAP_5G = Constants.MAP_5G;
}
