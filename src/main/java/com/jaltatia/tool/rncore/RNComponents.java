/*
 * Collects the React Native component names as shared string constants.
 */
package com.jaltatia.tool.rncore;

public class RNComponents {
    public static final String MAIN_COMPONENT = "TPToolsApp";
    public static final String WIFI_ENTRENCE_COMPONENT = "WiFiEntrance";
    public static final String SPEED_TEST_COMPONENT = "SpeedTestWhileWalk";
}
