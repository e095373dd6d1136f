/*
 * Sets up the wireless module: initModuleApplication registers a WirelessService with the shared
 * ServiceFactory, starts loading speed-test servers and requests a location. The results go into
 * two public static fields for other code to read. The server set is filled on a separate task, so
 * readers may find it empty or partly filled, and prepareLocation stays null until a success
 * callback arrives.
 */
package com.jaltatia.wireless.home;

import android.app.Application;
import android.location.Location;

import androidx.annotation.NonNull;

import com.luoxudong.app.threadpool.ThreadTaskObject;
import com.jaltatia.base.home.BaseApplication;
import com.jaltatia.base.home.TPLog;
import com.jaltatia.componentService.ServiceFactory;
import com.jaltatia.wireless.componentService.WirelessService;
import com.jaltatia.wireless.entity.speed.SpeedTestServer;
import com.jaltatia.wireless.util.speed.InternetSpeedUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * 新模块初始化的Application。
 */
public class WirelessApplication extends BaseApplication {

    /**
     * Servers
     */
    public static Set<SpeedTestServer> speedTestServers = new HashSet<>();
    /**
     * Prepared location
     */
    public static Location prepareLocation;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void initModuleApplication(Application application) {

        ServiceFactory.getInstance().loadWirelessService(new WirelessService());

        // Servers
        parseSpeedTestServers();
        // Prepare for Location
        accessLocation();
    }

    private static void parseSpeedTestServers() {
        new ThreadTaskObject() {
            @Override
            public void run() {
                // Clearing first makes a repeated call rebuild the set instead of adding to it.
                // Servers found in both the XML and JSON sources collapse according to
                // SpeedTestServer's equals and hashCode.
                speedTestServers.clear();
                speedTestServers.addAll(InternetSpeedUtil.parseServerXml(false));
                speedTestServers.addAll(InternetSpeedUtil.parseServerJson());
            }
        }.start();
    }

    private static void accessLocation() {
        InternetSpeedUtil.accessLocation(new InternetSpeedUtil.OnRequestLocationListener() {
            @Override
            public void onSuccess(@NonNull Location location) {
                prepareLocation = location;
            }

            @Override
            public void onFail(Exception e) {
                // On failure only the message is logged, so prepareLocation keeps its earlier
                // value, which is null if no success came before.
                TPLog.e(WirelessApplication.class.getSimpleName(), e.getMessage());
            }
        });
    }
}
