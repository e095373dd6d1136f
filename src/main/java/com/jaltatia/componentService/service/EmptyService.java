/*
 * Implements both service interfaces with empty bodies, so a caller can hold a non-null service
 * and call any method before a real one is present. Listeners passed in are stored nowhere and
 * never called back.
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
 * What ServiceFactory hands out while no module has loaded its service: every call does nothing.
 */
public class EmptyService implements IWirelessService, INmsService {

    @Override
    public void startSpeedTest(LanSpeedParams lanSpeedParams, OnSpeedTestListener onSpeedTestListener) {
    }

    @Override
    public void stopSpeedTest() {
    }

    /**
     * Returns at once. The context, server and counts are ignored, and the listener never receives
     * a result.
     */
    @Override
    public void executeSpeedTestAndGetResult(Context context, String preferenceServer, int testTimes, int durationTimes,
                                             OnSpeedTestListener listener) {
    }

    @Override
    public void stopSelectServerAndSpeedTest() {
    }

    /**
     * Neither the ping listener nor the path listener is kept, so no detection progress ever
     * arrives.
     */
    @Override
    public void startRoamingDetection(RoamingParameter roamingParameter, OnPingListener onPingListener,
                                      OnRoamingPathListener onRoamingPathListener) {
    }

    @Override
    public void stopRoamingDetection() {
    }

    /**
     * Nothing is prepared, so the start and stop calls that follow are equally empty.
     */
    @Override
    public void initInterfere(Context context) {
    }

    @Override
    public void startInterfere() {
    }

    @Override
    public void stopInterfere() {
    }

    /**
     * The listener is dropped, so no interference results ever reach it.
     */
    @Override
    public void setInterfereListener(InterferenceTestListener listener) {
    }
}
