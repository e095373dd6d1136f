package com.jaltatia.componentService.tool.interfaces.wireless.speed;

import java.util.List;

/**
 * Called after each ping of a roaming test with every RTT (0 for a lost ping) and RSSI so far.
 */
public interface OnPingListener {

    void OnPing(List<Integer> pingRttList, List<Integer> rssiList);
}
