/*
 * Forwards every IWirelessService call to a wireless utility and keeps no state of its own. LAN
 * speed tests go to LanSpeedUtil, internet speed tests to InternetSpeedUtil, roaming detection to
 * the RoamingUtil singleton and interference tests to InterferenceTestUtil. Each start method has
 * a matching stop method on the same utility. initInterfere is the only method that hands
 * InterferenceTestUtil a Context, through initInstance; the other interference methods reach it
 * only through getInstance().
 */
package com.jaltatia.wireless.componentService;

import android.content.Context;

import com.jaltatia.componentService.service.IWirelessService;
import com.jaltatia.componentService.tool.entity.wireless.speed.LanSpeedParams;
import com.jaltatia.componentService.tool.entity.wireless.speed.RoamingParameter;
import com.jaltatia.componentService.tool.interfaces.wireless.speed.InterferenceTestListener;
import com.jaltatia.componentService.tool.interfaces.wireless.speed.OnPingListener;
import com.jaltatia.componentService.tool.interfaces.wireless.speed.OnRoamingPathListener;
import com.jaltatia.componentService.tool.interfaces.wireless.speed.OnSpeedTestListener;
import com.jaltatia.wireless.util.InterferenceTestUtil;
import com.jaltatia.wireless.util.RoamingUtil;
import com.jaltatia.wireless.util.speed.InternetSpeedUtil;
import com.jaltatia.wireless.util.speed.LanSpeedUtil;

public class WirelessService implements IWirelessService {

    @Override
    public void startSpeedTest(LanSpeedParams lanSpeedParams,
                               OnSpeedTestListener onSpeedTestListener) {
        LanSpeedUtil.startSpeedTest(lanSpeedParams, onSpeedTestListener);
    }

    @Override
    public void stopSpeedTest() {
        LanSpeedUtil.stopSpeedTest();
    }

    @Override
    public void executeSpeedTestAndGetResult(Context context,
                                             String preferenceServer, int testTimes,int durationTimes,
                                             OnSpeedTestListener listener) {
        // preferenceServer, testTimes, durationTimes and listener are passed on unchanged; the
        // method returns void, so results reach the caller only through listener.
        InternetSpeedUtil.executeSpeedTestAndGetResult(preferenceServer, testTimes,durationTimes,listener);
    }

    @Override
    public void stopSelectServerAndSpeedTest() {
        InternetSpeedUtil.stopSelectServerAndSpeedTest();
    }

    @Override
    public void startRoamingDetection(RoamingParameter roamingParameter,
                                      OnPingListener onPingListener,
                                      OnRoamingPathListener onRoamingPathListener) {
        // Start and stop both go through getInstance(), so they act on the same shared detector.
        RoamingUtil.getInstance().startDetection(roamingParameter,
                onPingListener, onRoamingPathListener);
    }

    @Override
    public void stopRoamingDetection() {
        RoamingUtil.getInstance().stopDetection();
    }

    @Override
    public void initInterfere(Context context) {
        // Must run before startInterfere, stopInterfere or setInterfereListener, since those only
        // fetch the instance that initInstance sets up.
        InterferenceTestUtil.initInstance(context);
    }

    @Override
    public void startInterfere() {
        InterferenceTestUtil.getInstance().start();
    }

    @Override
    public void stopInterfere() {
        InterferenceTestUtil.getInstance().stop();
    }

    @Override
    public void setInterfereListener(InterferenceTestListener listener) {
        InterferenceTestUtil.getInstance().setListener(listener);
    }
}
