package com.jaltatia.wireless.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.jaltatia.componentService.ServiceFactory;
import com.jaltatia.wireless.componentService.WirelessService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.InternetPeers;

/**
 * The manifest's Application starts the wireless module: its service, the speed-test servers from
 * the speed-test site (stubs/standin) and a location (the site's while the user has not agreed to
 * the location SDK's privacy terms, else the device's).
 */
@RunWith(RobolectricTestRunner.class)
public class WirelessApplicationTest {

    private static Process peers;

    @BeforeClass
    public static void startPeers() throws Exception {
        peers = InternetPeers.launch();
    }

    @AfterClass
    public static void stopPeers() throws InterruptedException {
        if (peers != null) {
            peers.destroy();
            peers.waitFor();
        }
    }

    @Test
    public void startRegistersTheServiceLoadsTheServersAndLocates() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof WirelessApplication);
        assertTrue(ServiceFactory.getInstance().getWirelessService() instanceof WirelessService);

        // Once the user has agreed to the location SDK's terms (an earlier test may have), the
        // location comes from the device instead: it is in the same place.
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            Location here = new Location(provider);
            here.setLatitude(InternetPeers.CLIENT_LAT);
            here.setLongitude(InternetPeers.CLIENT_LON);
            shadowOf(locationManager).simulateLocation(provider, here);
        }
        for (int i = 0; i < 200 && (WirelessApplication.speedTestServers.size() < 4 || WirelessApplication.prepareLocation == null); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // five servers listed as XML (one outside China), two of them again as JSON
        assertEquals(4, WirelessApplication.speedTestServers.size());
        assertNotNull(WirelessApplication.prepareLocation);
        assertEquals(InternetPeers.CLIENT_LAT, WirelessApplication.prepareLocation.getLatitude(), 1e-6);
    }
}
