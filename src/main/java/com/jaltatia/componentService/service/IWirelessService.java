/*
 * Declares the wireless tests as start and stop pairs: a LAN speed test, a speed test built from a
 * preferred server and repeat counts, roaming detection, and an interference test. Every method
 * returns void, so all results arrive through the listeners that are passed in or set.
 */
package com.jaltatia.componentService.service;

import android.content.Context;

import com.jaltatia.componentService.tool.entity.wireless.speed.LanSpeedParams;
import com.jaltatia.componentService.tool.entity.wireless.speed.RoamingParameter;
import com.jaltatia.componentService.tool.interfaces.wireless.speed.InterferenceTestListener;
import com.jaltatia.componentService.tool.interfaces.wireless.speed.OnPingListener;
import com.jaltatia.componentService.tool.interfaces.wireless.speed.OnRoamingPathListener;
import com.jaltatia.componentService.tool.interfaces.wireless.speed.OnSpeedTestListener;

/**
 * The wireless tests that other modules reach through ServiceFactory.getWirelessService.
 */
public interface IWirelessService {

    void startSpeedTest(LanSpeedParams lanSpeedParams, OnSpeedTestListener onSpeedTestListener);

    void stopSpeedTest();

    void executeSpeedTestAndGetResult(Context context, String preferenceServer, int testTimes, int durationTimes,
                                      OnSpeedTestListener listener);

    void stopSelectServerAndSpeedTest();

    /**
     * Roaming results are split over two listeners: ping and RSSI samples go to onPingListener,
     * and roamings and the current access point go to onRoamingPathListener.
     */
    void startRoamingDetection(RoamingParameter roamingParameter, OnPingListener onPingListener,
                               OnRoamingPathListener onRoamingPathListener);

    void stopRoamingDetection();

    void initInterfere(Context context);

    void startInterfere();

    void stopInterfere();

    void setInterfereListener(InterferenceTestListener listener);
}
