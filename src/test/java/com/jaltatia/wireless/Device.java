package com.jaltatia.wireless;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.facebook.react.bridge.ReactBridge;
import com.jaltatia.base.util.wifi.WifiUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The phone's Wi-Fi, network and location as the wireless tests set them up through Robolectric's
 * shadows: "Office" on two access points (5 GHz, connected, and 2.4 GHz), an open "Guest", the
 * scan reporting the connected access point twice; DHCP gives this machine's loopback as address,
 * gateway and DNS; the phone is in Shanghai.
 */
public final class Device {

    public static final String OFFICE_5G = "a0:00:00:00:00:01";
    public static final String OFFICE_2G = "a0:00:00:00:00:02";
    public static final String GUEST = "b0:00:00:00:00:01";
    /** 127.0.0.1 as Android stores an IPv4 address in an int. */
    public static final int LOOPBACK = 0x0100007f;

    private Device() {
    }

    public static void setUp() {
        for (WifiManager wifiManager : managers(WifiManager.class, "wifiManager", Context.WIFI_SERVICE)) {
            wifiManager.setWifiEnabled(true);
            shadowOf(wifiManager).setConnectionInfo(connectedTo(OFFICE_5G, 5180, -48));
            shadowOf(wifiManager).setScanResults(Arrays.asList(
                    scan("Office", OFFICE_5G, "[WPA2-PSK-CCMP][ESS]", -48, 5180),
                    scan("Office", OFFICE_2G, "[WPA2-PSK-CCMP][ESS]", -67, 2437),
                    scan("Guest", GUEST, "[ESS]", -71, 2412),
                    scan("Office", OFFICE_5G, "[WPA2-PSK-CCMP][ESS]", -49, 5180)));
            DhcpInfo dhcpInfo = new DhcpInfo();
            dhcpInfo.ipAddress = LOOPBACK;
            dhcpInfo.gateway = LOOPBACK;
            dhcpInfo.dns1 = LOOPBACK;
            dhcpInfo.netmask = 0x00ffffff;
            shadowOf(wifiManager).setDhcpInfo(dhcpInfo);
            WifiConfiguration saved = new WifiConfiguration();
            saved.SSID = "\"Guest\"";
            saved.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            wifiManager.addNetwork(saved);
        }
        for (ConnectivityManager connectivityManager : managers(ConnectivityManager.class, "connectivityManager", Context.CONNECTIVITY_SERVICE)) {
            shadowOf(connectivityManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        }
        for (LocationManager locationManager : managers(LocationManager.class, "locationManager", Context.LOCATION_SERVICE)) {
            shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            Location shanghai = new Location(LocationManager.GPS_PROVIDER);
            shanghai.setLatitude(31.2304);
            shanghai.setLongitude(121.4737);
            shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, shanghai);
        }
    }

    /**
     * A React Native context made on the JVM (JsSide) marks the native bridge as loaded, since
     * Robolectric's loadLibrary does nothing; later test classes of the JVM expect it unloaded.
     */
    public static void forgetNativeBridge() throws ReflectiveOperationException {
        Field didInit = ReactBridge.class.getDeclaredField("sDidInit");
        didInit.setAccessible(true);
        didInit.setBoolean(null, false);
    }

    /** The phone has moved on to another access point. */
    public static void roamTo(String bssid, int frequency, int rssi) {
        for (WifiManager wifiManager : managers(WifiManager.class, "wifiManager", Context.WIFI_SERVICE)) {
            shadowOf(wifiManager).setConnectionInfo(connectedTo(bssid, frequency, rssi));
        }
    }

    public static WifiInfo connectedTo(String bssid, int frequency, int rssi) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        ShadowWifiInfo shadow = shadowOf(info);
        shadow.setSSID("Office");
        shadow.setBSSID(bssid);
        shadow.setFrequency(frequency);
        shadow.setRssi(rssi);
        shadow.setLinkSpeed(frequency > 5000 ? 866 : 144);
        shadow.setNetworkId(1);
        shadow.setSupplicantState(SupplicantState.COMPLETED);
        try {
            shadow.setInetAddress(java.net.InetAddress.getByName("127.0.0.1"));
        } catch (java.net.UnknownHostException e) {
            throw new IllegalStateException(e);
        }
        return info;
    }

    private static ScanResult scan(String ssid, String bssid, String capabilities, int level, int frequency) {
        return ShadowScanResult.newInstance(ssid, bssid, capabilities, level, frequency);
    }

    /**
     * The system service of this test's Application, and the one WifiUtil took when it was loaded
     * (it keeps the Application of the test that loaded it).
     */
    public static <T> Set<T> managers(Class<T> type, String wifiUtilField, String service) {
        Set<T> managers = new LinkedHashSet<>();
        managers.add(type.cast(RuntimeEnvironment.getApplication().getSystemService(service)));
        try {
            Field field = WifiUtil.class.getDeclaredField(wifiUtilField);
            field.setAccessible(true);
            managers.add(type.cast(field.get(null)));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return managers;
    }
}
