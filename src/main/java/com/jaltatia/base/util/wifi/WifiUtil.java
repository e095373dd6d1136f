/*
 * Wraps Android's WifiManager, ConnectivityManager and LocationManager in static helpers that read
 * the current Wi-Fi connection, scan results and saved configurations, convert IPv4 addresses
 * between dotted text and packed integers, and add, enable or remove networks. The service handles
 * are fetched once from the application context when the class loads, and every method shares
 * them. WifiUtilResolver listeners are kept in one shared list. The first registration attaches a
 * single broadcast receiver to the application context, and the last unregistration detaches it.
 * Each broadcast is turned into a resolver callback. Location checks and one shared prompt dialog
 * work together: when location is off the prompt is shown, and when a provider change turns it
 * back on the receiver dismisses the prompt and confirms to listeners.
 */
package com.jaltatia.base.util.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.jaltatia.base.R;
import com.jaltatia.base.constant.WifiSignalBand;
import com.jaltatia.base.constant.WifiUtilConstants;
import com.jaltatia.base.home.ActivityStackManager;
import com.jaltatia.base.home.BaseApplication;
import com.jaltatia.base.home.TPLog;
import com.jaltatia.base.util.DialogUtil;
import com.jaltatia.base.util.PermissionUtil;
import com.jaltatia.componentService.entity.WiFiData;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WifiUtil {

    /**
     * These are the codes returned by getSecurity, chosen from the key-management bits of a saved
     * configuration. SECURITY_WEP is returned only when no PSK or EAP bit is set and WEP key slot
     * 0 is filled.
     */
    public static final int SECURITY_NONE = 0;
    public static final int SECURITY_WEP = 1;
    public static final int SECURITY_PSK = 2;
    public static final int SECURITY_EAP = 3;

    /**
     * Resolved once at class load, so the application context must already be available on first
     * use; every service handle below is derived from it and shared by all methods.
     */
    private static Context applicationContext = BaseApplication.getAppContext();
    private static WifiManager wifiManager = (WifiManager) applicationContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    private static ConnectivityManager connectivityManager = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    private static LocationManager locationManager = (LocationManager) applicationContext.getSystemService(Context.LOCATION_SERVICE);
    /**
     * One prompt dialog shared by checkForGpsService and the receiver. Repeated checks skip a
     * dialog that is already showing, and a later location-on broadcast can dismiss it.
     */
    private static AlertDialog gpsAlertDialog;
    /**
     * Set when the receiver is attached and cleared when it is detached, so
     * unregisterBroadcastReceiver only calls unregisterReceiver after a matching registration.
     */
    private static Boolean isRegisterReceiver = false;

    /**
     * Copy-on-write, so listeners can be added or removed while a broadcast is being dispatched
     * without a ConcurrentModificationException. Whether the list is empty also decides when the
     * receiver is attached or detached.
     */
    private static List<WifiUtilResolver> wifiUtilResolverArrayList = new CopyOnWriteArrayList<>();
    /**
     * One receiver serves all listeners: onReceive first maps the action to a small event code,
     * then fans that event out to every registered resolver.
     */
    private static BroadcastReceiver wifiBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // With no listeners there is nobody to notify, so the scan-result and location work
            // below is skipped entirely.
            if (wifiUtilResolverArrayList.isEmpty()) {
                return;
            }
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            // Any action other than the six registered ones keeps -1 and matches no case in the
            // dispatch switch.
            int event = -1;
            switch (action) {
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    event = 0;
                    break;
                case WifiManager.SUPPLICANT_STATE_CHANGED_ACTION:
                    event = 1;
                    break;
                case WifiManager.WIFI_STATE_CHANGED_ACTION:
                    event = 2;
                    break;
                case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION:
                    event = 3;
                    break;
                case LocationManager.PROVIDERS_CHANGED_ACTION:
                    event = 4;
                    break;
                case WifiManager.RSSI_CHANGED_ACTION:
                    event = 5;
                    break;
                default:
                    break;
            }
            switch (event) {
                case 0:
                    for (WifiUtilResolver wifiUtilResolver : wifiUtilResolverArrayList) {
                        wifiUtilResolver.onConnectivity(wifiManager, intent);
                    }
                    break;
                case 1:
                    // -99999 is returned when the broadcast carries no error extra, so listeners
                    // can tell a missing extra from a real error code.
                    int supplicantError = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -99999);
                    for (WifiUtilResolver wifiUtilResolver : wifiUtilResolverArrayList) {
                        wifiUtilResolver.onWifiSupplicantStateChanged(supplicantError);
                    }
                    break;
                case 2:
                    // The state is read from WifiManager rather than from the intent, so every
                    // state other than fully enabled, including enabling and disabling, is
                    // reported as false.
                    if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                        for (WifiUtilResolver wifiUtilResolver : wifiUtilResolverArrayList) {
                            wifiUtilResolver.onWifiStateChanged(true);
                        }
                    } else {
                        for (WifiUtilResolver wifiUtilResolver : wifiUtilResolverArrayList) {
                            wifiUtilResolver.onWifiStateChanged(false);
                        }
                    }
                    break;
                case 3:
                    // Starts as an empty list so that, if reading results throws, listeners still
                    // get the callback with a non-null empty list.
                    List<ScanResult> scanResultList = new ArrayList<>();
                    try {
                        scanResultList = wifiManager.getScanResults();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    for (WifiUtilResolver wifiUtilResolver : wifiUtilResolverArrayList) {
                        wifiUtilResolver.onWifiScanResultsAvailable(scanResultList);
                    }
                    break;
                case 4:
                    // If location is back on, the prompt is closed and listeners get a
                    // confirmation. If it is still off, the prompt is shown or kept, and listeners
                    // hear nothing until they decline it or location turns on.
                    if (checkLocationService()) {
                        if (gpsAlertDialog != null && gpsAlertDialog.isShowing()) {
                            gpsAlertDialog.dismiss();
                        }
                        for (WifiUtilResolver wifiUtilResolver : wifiUtilResolverArrayList) {
                            wifiUtilResolver.onGpsServiceConfirmed(true);
                        }
                    } else {
                        checkForGpsService();
                    }
                    break;
                case 5:
                    for (WifiUtilResolver wifiUtilResolver : wifiUtilResolverArrayList) {
                        // Each listener receives a fresh WifiInfo from getWifiInfo, not data from
                        // the intent.
                        wifiUtilResolver.onRssiChanged(getWifiInfo());
                    }
                    break;
            }
        }
    };


    /**
     * Only API 27 satisfies this range, so the inner check always holds. At that level the SSID
     * comes from the active network's extra info, and the literal "unknown id" is returned when
     * not connected.
     */
    public static String getSsid() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected()) {
                    if (networkInfo.getExtraInfo() != null) {
                        return removeDoubleQuotes(networkInfo.getExtraInfo());
                    }
                }
            }
            return "unknown id";
        } else {
            // Other levels read WifiInfo. From KitKat on, the platform wraps readable SSIDs in
            // double quotes, which are stripped; older levels return the name as given.
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                return wifiInfo.getSSID();
            } else {
                return removeDoubleQuotes(wifiInfo.getSSID());
            }
        }
    }

    /**
     * Strips one pair of surrounding quotes, so "\"Home\"" becomes "Home". A lone quote character,
     * or a string quoted on only one side, is returned unchanged; null stays null.
     */
    public static String removeDoubleQuotes(String cleanString) {
        if (cleanString == null) {
            return null;
        }
        int length = cleanString.length();
        if ((length > 1) && (cleanString.charAt(0) == '"') && (cleanString.charAt(length - 1) == '"')) {
            return cleanString.substring(1, length - 1);
        }
        return cleanString;
    }


    /**
     * Returns the signal level reported by WifiInfo, or 0 when no connection info is available.
     */
    public static int getRssi() {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            return wifiInfo.getRssi();
        }
        return 0;
    }


    /**
     * Converts WifiInfo's packed address with int2Ip, so an unassigned address of 0 yields an
     * empty string and missing info yields null.
     */
    public static String getIP() {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            return int2Ip(wifiInfo.getIpAddress());
        }
        return null;
    }


    /**
     * Returns the MAC address: below API 23 it comes from WifiInfo, and from API 23 it is read
     * from the wlan0 network interface.
     */
    public static String getMacAddress() {
        // Returned when no wlan0 interface is found, or when anything throws while reading it.
        String macAddress = "02:00:00:00:00:00";

        // Android 6.0以下从WifiInfo读取，以上从wlan0网卡读取
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo == null)
                return macAddress;
            return wifiInfo.getMacAddress();
        } else {
            try {
                // Each byte is printed as two uppercase hex digits followed by a colon, so bytes
                // 0A 1B 2C 3D 4E 5F give "0A:1B:2C:3D:4E:5F:"; the trailing colon is removed
                // below.
                List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface nif : all) {
                    if (nif.getName().equalsIgnoreCase("wlan0")) {
                        byte[] macBytes = nif.getHardwareAddress();
                        StringBuilder macBuilder = new StringBuilder();
                        for (int i = 0; i < macBytes.length; i++) {
                            macBuilder.append(String.format("%02X:", macBytes[i]));
                        }

                        // An empty hardware address leaves the builder empty, so the trim is
                        // guarded and an empty string is returned.
                        if (macBuilder.length() > 0) {
                            macBuilder.deleteCharAt(macBuilder.length() - 1);
                        }
                        return macBuilder.toString();
                    }
                }
            } catch (Exception e) {
                // Any failure while listing interfaces or reading the address returns the default
                // instead of propagating.
                return macAddress;
            }

        }
        return macAddress;
    }


    /**
     * Returns the BSSID of the current connection, or null when there is no connection info.
     */
    public static String getBSSID() {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            return wifiInfo.getBSSID();
        }
        return null;
    }


    /**
     * Primary DNS server from the DHCP lease, decoded from its packed little-endian form; a value
     * of 0 gives an empty string.
     */
    public static String getDns() {
        return int2Ip(wifiManager.getDhcpInfo().dns1);
    }


    /**
     * Gateway from the DHCP lease, decoded the same way as getDns; 0 gives an empty string.
     */
    public static String getGateWay() {
        return int2Ip(wifiManager.getDhcpInfo().gateway);
    }


    /**
     * Finds the saved configuration for the connection and classifies it in priority order. A
     * WPA-PSK bit wins, then WPA-EAP or 802.1X, then a filled WEP key slot 0, and otherwise
     * SECURITY_NONE. No matching configuration also gives SECURITY_NONE.
     */
    public static int getSecurity(String connectedSsid, String connectedBssid) {
        WifiConfiguration connectedConfig = getConnectedConfiguration(connectedSsid, connectedBssid);
        if (connectedConfig == null) {
            return SECURITY_NONE;
        } else if (connectedConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            return SECURITY_PSK;
        } else if (connectedConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP) ||
                connectedConfig.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
            return SECURITY_EAP;
        } else {
            return (connectedConfig.wepKeys[0] != null) ? SECURITY_WEP : SECURITY_NONE;
        }
    }


    /**
     * Builds a display label for the current network from the scan entry whose BSSID equals the
     * connected BSSID. If scanning throws, the list stays empty and "NONE" is returned.
     */
    public static String getSecurityString() {
        List<ScanResult> scanResultList = new ArrayList<>();

        try {
            scanResultList = wifiManager.getScanResults();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String currentBssid = getBSSID();
        for (ScanResult scanResult : scanResultList) {
            if (scanResult.BSSID.equals(currentBssid)) {
                if (scanResult.capabilities.contains("WEP") || scanResult.capabilities.contains("wep")
                        || scanResult.capabilities.contains("PSK") || scanResult.capabilities.contains("psk")
                        || scanResult.capabilities.contains("EAP") || scanResult.capabilities.contains("eap")
                        || scanResult.capabilities.contains("WPA") || scanResult.capabilities.contains("wpa")

                ) {

                    // Takes the text inside the first bracket pair and renames CCMP to AES, so
                    // capabilities "[WPA2-PSK-CCMP][ESS]" give "WPA2-PSK-AES".
                    String security = scanResult.capabilities.substring(scanResult.capabilities.indexOf("[") + 1, scanResult.capabilities.indexOf("]"));
                    // 显示上将CCMP替换为AES
                    return security.replace("CCMP", "AES");
                }
                // Only the first entry with the connected BSSID is examined. If it advertises none
                // of the keywords, the result is "NONE", the same as when no entry matches.
                break;
            }
        }
        return "NONE";
    }


    /**
     * Returns the link speed reported by WifiInfo, or 0 when there is no connection info.
     */
    public static int getLinkSpeed() {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            return wifiInfo.getLinkSpeed();
        }
        return 0;
    }


    /**
     * Returns true only when the scan list holds both of these: an entry with this exact SSID and
     * BSSID whose non-empty capabilities mention neither WPA nor WEP, and at least one other entry
     * with the same SSID under a different BSSID. An open access point "Cafe" plus a second "Cafe"
     * with another BSSID gives true; the open one alone gives false.
     */
    public static boolean isFishingWifi(String ssid, String bssid) {
        List<ScanResult> results = new ArrayList<>();

        try {
            results = wifiManager.getScanResults();
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean isSameName = false, isPublic = false;
        for (int i = 0; i < results.size(); i++) {
            if (results.get(i).SSID.equals(ssid)) {
                if (results.get(i).BSSID.equals(bssid)) {
                    String securityStr = results.get(i).capabilities;
                    // Empty capabilities leave isPublic false, so an entry with no capability text
                    // never counts as open.
                    if (!TextUtils.isEmpty(securityStr)) {
                        if (!securityStr.contains("WPA") && !securityStr.contains("wpa") && !securityStr.contains("WEP") && !securityStr.contains("wep")) {
                            isPublic = true;
                        }
                    }

                } else {
                    isSameName = true;
                }
            }
        }
        if (isPublic && isSameName) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * The threshold is strict: -99 dBm counts as available and -100 does not.
     */
    public static boolean isWifiAvailable() {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        return wifiInfo.getRssi() > -100;
    }

    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkConnectivity() {
        // Any active network type counts. The network only has to be reported available, not
        // connected; no active network gives false.
        boolean result = false;
        NetworkInfo networkInfo = getNetworkInfo();
        if (networkInfo != null) {
            result = networkInfo.isAvailable();
        }
        return result;
    }

    /**
     * 判断Wifi网络是否可用 <p/>
     * <p>需添加权限 {@code <uses-permission android:name="android.permission.ACCESS_NETWORK_STATE"/>}</p>
     *
     * @return {@code true}: 是<br>{@code false}: 否
     */
    public static boolean isWifiConnectivity() {
        // Same test as isNetworkConnectivity, but the active network must also be the Wi-Fi type,
        // so mobile data gives false.
        boolean result = false;
        NetworkInfo networkInfo = getNetworkInfo();
        if (networkInfo != null) {
            result = networkInfo.isAvailable() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        }
        return result;
    }

    /**
     * Return whether Wi-Fi is enabled.
     * <p>Must hold {@code <uses-permission android:name="android.permission.ACCESS_WIFI_STATE"/>}</p>
     *
     * @return {@code true}: enabled<br>{@code false}: disabled
     */
    public static boolean isWifiEnable() {
        // Only the fully enabled state counts; enabling, disabling and unknown states give false.
        return wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED;
    }


    /**
     * Decides whether location is usable for reading Wi-Fi details. It always returns true below
     * API 23, returns true when the GPS provider is on, and returns false when neither the GPS nor
     * the network provider is on.
     */
    public static boolean checkLocationService() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gpsProvider) {
            return true;
        } else {
            // With only the network provider on, the result also depends on whether the connection
            // still hides its identity despite the permission.
            boolean networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (networkProvider) {
                // 有定位权限却仍拿不到SSID和BSSID时，视为定位服务不可用
                if (PermissionUtil.checkLocationPermission() &&
                        "<unknown ssid>".equals(WifiUtil.removeDoubleQuotes(WifiUtil.getWifiInfo().getSSID())) &&
                        "02:00:00:00:00:00".equals(WifiUtil.getWifiInfo().getBSSID())) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        }
    }


    /**
     * Returns the raw WifiInfo of the current connection, with no null handling.
     */
    public static WifiInfo getWifiInfo() {
        return wifiManager.getConnectionInfo();
    }

    /**
     * Returns nothing; instead it pushes the current WifiInfo to every registered resolver through
     * onGetConnectionInfo, and does nothing when no resolvers are registered.
     */
    public static void getConnectionInfo() {
        for (WifiUtilResolver wifiUtilResolver : wifiUtilResolverArrayList) {
            wifiUtilResolver.onGetConnectionInfo(getWifiInfo());
        }
    }


    public static NetworkInfo getNetworkInfo() {
        return connectivityManager.getActiveNetworkInfo();
    }


    /**
     * DhcpInfo packs addresses as little-endian ints, which getDns and getGateWay decode with
     * int2Ip.
     */
    public static DhcpInfo getDhcpInfo() {
        return wifiManager.getDhcpInfo();
    }


    /**
     * Classifies a frequency in MHz using open bounds. 2401–2499 is band2G and 5176–5399 is
     * band5GB1B2. Every other value, including 0 and frequencies above 5400, falls through to
     * band5GB4, so 5500 gives band5GB4.
     */
    public static WifiSignalBand getWifiSignalBand(int freq) {
        if ((freq > 2400) && (freq < 2500)) {
            return WifiSignalBand.band2G;
        } else if ((freq > 5175) && (freq < 5400)) {
            return WifiSignalBand.band5GB1B2;
        } else {
            return WifiSignalBand.band5GB4;
        }
    }

    /**
     * Returns null when nothing is saved or no saved SSID equals ssid.
     */
    public static WifiConfiguration getConnectedConfiguration(String ssid, String bssid) {
        List<WifiConfiguration> configList = wifiManager.getConfiguredNetworks();
        WifiConfiguration connectedConfig = null;
        if (configList == null || configList.isEmpty()) {
            return connectedConfig;
        }
        for (WifiConfiguration config : configList) {
            String configSsid = config.SSID;
            // From KitKat, saved SSIDs are stored quoted, so the quotes are removed before
            // comparing with the bare ssid argument.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                configSsid = WifiUtil.removeDoubleQuotes(config.SSID);
            }
            if (configSsid == null || !configSsid.equals(ssid)) {
                continue;
            }
            if (config.BSSID == null || !config.BSSID.equals(bssid)) {
                // continue to find the best config match, use the last SSID match as the default value
                connectedConfig = config;
            } else {
                // currently connected configuration
                connectedConfig = config;
                break;
            }
        }
        return connectedConfig;
    }


    public static int getWifiState() {
        return wifiManager.getWifiState();
    }


    public static boolean setWifiEnabled(boolean enable) {
        return wifiManager.setWifiEnabled(enable);
    }


    public static boolean disconnectWifi() {
        return wifiManager.disconnect();
    }


    /**
     * disableOthers set to true makes this the only enabled network, which connectWifi and
     * connectToExistingWifi both request.
     */
    public static boolean enableNetwork(int netId, boolean disableOthers) {
        return wifiManager.enableNetwork(netId, disableOthers);
    }

    /***
     * 判断连接该网络是否需要输入密码
     *
     * @param scanResult 扫描到的网络
     * @return 网络加密且未保存过配置时返回true
     */
    public static boolean checkForInputPassword(ScanResult scanResult) {
        // A null scan result means no password prompt.
        if (scanResult == null) {
            return false;
        }
        // Any of these keywords, in upper or lower case, marks the network as secured.
        if ((scanResult.capabilities.contains("WEP") || scanResult.capabilities.contains("wep")
                || scanResult.capabilities.contains("PSK") || scanResult.capabilities.contains("psk")
                || scanResult.capabilities.contains("EAP") || scanResult.capabilities.contains("eap")
                || scanResult.capabilities.contains("WPA") || scanResult.capabilities.contains("wpa")
        )) {
            // A saved configuration whose unquoted SSID equals the scan SSID means credentials
            // already exist, so no prompt is needed. Only the SSID is compared, not the BSSID.
            List<WifiConfiguration> wifiConfigurationList = wifiManager.getConfiguredNetworks();
            for (WifiConfiguration wifiConfiguration : wifiConfigurationList) {
                if (scanResult.SSID.equals(removeDoubleQuotes(wifiConfiguration.SSID))) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }


    /**
     * Returns true when any saved configuration matches the scan result. The SSID comparison
     * starts at index 1 to step over the stored leading quote. Configurations without an SSID or
     * BSSID never match.
     */
    public static boolean hadInputPassword(ScanResult scanResult) {
        boolean status = false;
        if (wifiManager != null && scanResult != null) {
            List<WifiConfiguration> savedNetworks = wifiManager.getConfiguredNetworks();
            if (savedNetworks.size() > 0) {
                for (WifiConfiguration wifiConfiguration : savedNetworks) {
                    if (wifiConfiguration != null && wifiConfiguration.SSID != null &&
                            wifiConfiguration.SSID.startsWith(scanResult.SSID, 1) &&
                            wifiConfiguration.BSSID != null && wifiConfiguration.BSSID.startsWith(scanResult.BSSID)) {
                        status = true;
                    }
                }
            }
        }
        return status;
    }


    /**
     * Uses the same matching as hadInputPassword and enables the first match exclusively. It
     * returns false when nothing matches or the scan result is null.
     */
    public static boolean connectToExistingWifi(ScanResult scanResult) {
        if (wifiManager != null && scanResult != null) {
            List<WifiConfiguration> savedNetworks = wifiManager.getConfiguredNetworks();
            if (savedNetworks.size() > 0) {
                for (WifiConfiguration wifiConfiguration : savedNetworks) {
                    if (wifiConfiguration != null && wifiConfiguration.SSID != null &&
                            wifiConfiguration.SSID.startsWith(scanResult.SSID, 1) &&
                            wifiConfiguration.BSSID != null && wifiConfiguration.BSSID.startsWith(scanResult.BSSID)) {
                        return wifiManager.enableNetwork(wifiConfiguration.networkId, true);
                    }
                }
            }
        }
        return false;
    }


    /**
     * Connects to a scanned network. It reuses a saved configuration found by
     * getExistingConfiguration, matching by SSID only, or by SSID plus BSSID when exactMatch is
     * true. Otherwise it builds a configuration with createWifiConfig and adds it. Either way the
     * network is enabled with all others disabled.
     */
    public static boolean connectWifi(ScanResult scanResult, String password, Boolean exactMatch) {
        int netId;
        WifiConfiguration config = getExistingConfiguration(scanResult, exactMatch);
        // Disconnects first. If the disconnect request is refused, nothing is added or enabled and
        // false is returned.
        if (disableAllNetwork()) {
            if (config == null) {
                // create the new configuration and add the it to supplicant
                WifiConfiguration newConfig = createWifiConfig(scanResult, password);
                // addNetwork returns the id of the new configuration, which enableNetwork needs.
                netId = wifiManager.addNetwork(newConfig);
                return wifiManager.enableNetwork(netId, true);
            } else {
                // enable the old configuration
                return wifiManager.enableNetwork(config.networkId, true);
            }
        } else {
            return false;
        }
    }


    /**
     * Removes the first saved configuration whose stored name, after its leading quote, starts
     * with the scan SSID. This only happens while Wi-Fi is enabled and the DHCP lease has no IP
     * address; otherwise it returns false.
     */
    public static boolean removeNetwork(ScanResult scanResult) {
        if (wifiManager != null && scanResult != null
                && wifiManager.getDhcpInfo().ipAddress == 0
                && wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            List<WifiConfiguration> savedNetworks = wifiManager.getConfiguredNetworks();
            if (savedNetworks.size() > 0) {
                for (WifiConfiguration wifiConfiguration : savedNetworks) {
                    if (wifiConfiguration.SSID.startsWith(scanResult.SSID, 1)) {
                        return wifiManager.removeNetwork(wifiConfiguration.networkId);
                    }
                }
            }
        }
        return false;
    }


    /**
     * Forgets the first saved configuration whose unquoted SSID equals the scan SSID exactly and
     * returns removeNetwork's result; when nothing matches it returns true without changing
     * anything.
     */
    public static boolean removeConfiguration(ScanResult scanResult) {
        //Forget Wifi Network
        List<WifiConfiguration> wifiConfigurationList = wifiManager.getConfiguredNetworks();
        for (WifiConfiguration wifiConfiguration : wifiConfigurationList) {
            if (scanResult.SSID.equals(removeDoubleQuotes(wifiConfiguration.SSID))) {
                return wifiManager.removeNetwork(wifiConfiguration.networkId);
            }
        }
        return true;
    }


    /**
     * Works like removeNetwork, but the BSSID must also match, and there is no precondition on
     * Wi-Fi state or DHCP.
     */
    public static boolean removeSameNameNetwork(ScanResult scanResult) {
        if (wifiManager != null && scanResult != null) {
            List<WifiConfiguration> savedNetworks = wifiManager.getConfiguredNetworks();
            if (savedNetworks.size() > 0) {
                for (WifiConfiguration wifiConfiguration : savedNetworks) {
                    if (wifiConfiguration.SSID.startsWith(scanResult.SSID, 1) &&
                            wifiConfiguration.BSSID != null && wifiConfiguration.BSSID.startsWith(scanResult.BSSID)) {
                        return wifiManager.removeNetwork(wifiConfiguration.networkId);
                    }
                }
            }
        }
        return false;
    }


    /**
     * Looks up the channel number in WifiUtilConstants: MAP_2G when is2g accepts the frequency,
     * MAP_5G for every other value. A frequency missing from the chosen map gives 0.
     */
    public static int getChannel(int freq) {
        if (is2g(freq)) {
            if (WifiUtilConstants.MAP_2G.containsKey(freq)) {
                return WifiUtilConstants.MAP_2G.get(freq);
            }

        } else {
            if (WifiUtilConstants.MAP_5G.containsKey(freq)) {
                return WifiUtilConstants.MAP_5G.get(freq);
            }
        }

        return 0;
    }


    /**
     * Shows the location prompt on the top activity unless it is already showing. With no activity
     * on the stack nothing is shown and listeners are not told.
     */
    public static void checkForGpsService() {
        if (gpsAlertDialog == null || !gpsAlertDialog.isShowing()) {
            final Context activityContext = ActivityStackManager.getInstance().getTopActivity();
            if (activityContext == null) {
                return;
            }
            gpsAlertDialog = DialogUtil.showManualDismissConfirmDialog(activityContext, "",
                    "请开启GPS服务用于获取Wifi信息，部分机型需要设置成高精确度模式",
                    false, applicationContext.getString(R.string.base_to_set), null, -1, -1,
                    (view) -> {
                        // The confirm button only opens the location settings screen and leaves
                        // the dialog up; the receiver's provider-change handling dismisses it once
                        // location is on.
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        activityContext.startActivity(intent);
                    },
                    (view) -> {
                        // The other button reports the refusal to every listener, then closes the
                        // shared dialog.
                        for (WifiUtilResolver wifiUtilResolver : wifiUtilResolverArrayList) {
                            wifiUtilResolver.onGpsServiceConfirmed(false);
                        }
                        gpsAlertDialog.dismiss();
                    }, null);
        }
    }


    /**
     * Requests a scan without checking Wi-Fi or location state. Results arrive later as the
     * scan-results broadcast, which the receiver turns into onWifiScanResultsAvailable.
     */
    public static boolean startWifiScanWithoutCheck() {
        return wifiManager.startScan();
    }


    /**
     * Adds a listener; null arguments are ignored, and a listener already in the list is not added
     * twice. The receiver is attached to the application context, not to the passed context, so it
     * is not tied to an activity's lifetime.
     */
    public static void registerBroadcastReceiver(Context context, WifiUtilResolver wifiUtilResolver) {
        if (context == null || wifiUtilResolver == null) {
            return;
        }
        // Checked before adding, so only the first listener triggers registration.
        if (wifiUtilResolverArrayList.isEmpty()) {
            isRegisterReceiver = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
            context.getApplicationContext().registerReceiver(wifiBroadcastReceiver, intentFilter);
        }
        if (!wifiUtilResolverArrayList.contains(wifiUtilResolver)) {
            wifiUtilResolverArrayList.add(wifiUtilResolver);
        }
    }


    /**
     * Removes a listener; unknown or null listeners are ignored. When the last one leaves and the
     * receiver is attached, it is detached from the application context.
     */
    public static void unregisterBroadcastReceiver(Context context, WifiUtilResolver wifiUtilResolver) {
        if (context == null || wifiUtilResolver == null) {
            return;
        }
        if (wifiUtilResolverArrayList.contains(wifiUtilResolver)) {
            wifiUtilResolverArrayList.remove(wifiUtilResolver);
            if (wifiUtilResolverArrayList.isEmpty() && isRegisterReceiver) {
                context.getApplicationContext().unregisterReceiver(wifiBroadcastReceiver);
                isRegisterReceiver = false;
            }
        }
    }


    public static int ipv42LeInt(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return 0;
        }
        int leIp = 0, shift = 0;
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(ip);
        while (matcher.find()) {
            int ipPart = Integer.parseInt(matcher.group());
            leIp |= ipPart << shift;
            shift += 8;
        }
        return leIp;
    }


    public static int ipv42BeInt(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return 0;
        }
        int beIp = 0, shift = 0;
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(ip);
        while (matcher.find()) {
            int ipPart = Integer.parseInt(matcher.group());
            beIp |= ipPart << (3 - shift) * 8;
            shift += 1;
        }
        return beIp;
    }


    public static long ipv42LeLong(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return 0;
        }
        long leIp = 0;
        int shift = 0;
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(ip);
        while (matcher.find()) {
            // Widened to long before shifting, so a part shifted by 24 does not wrap into the sign
            // bit.
            long ipPart = Integer.parseInt(matcher.group());
            leIp |= ipPart << (shift * 8);
            shift += 1;
        }
        return leIp;
    }


    public static long ipv42BeLong(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return 0;
        }
        long beIp = 0;
        int shift = 0;
        Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher = pattern.matcher(ip);
        while (matcher.find()) {
            long ipPart = Integer.parseInt(matcher.group());
            beIp |= ipPart << ((3 - shift) * 8);
            shift += 1;
        }
        return beIp;
    }


    /**
     * Unlike the internal callers, which catch failures and fall back to an empty list, this
     * passes any exception from getScanResults to the caller.
     */
    public static List<ScanResult> getScanResults() {
        return wifiManager.getScanResults();
    }


    /**
     * Returns the Wi-Fi netmask in DhcpInfo's little-endian int form. When DhcpInfo has none, it
     * runs "ip addr", waits for the wlan0 section, and parses the first later line starting with
     * "inet". On timeout, error or no match it returns 0.
     */
    public static int getLeNetmask() {
        DhcpInfo dhcpInfo = getDhcpInfo();
        if (dhcpInfo == null || dhcpInfo.netmask == 0) {
            int netMaskInt = 0;
            Process process = null;
            // Reading the command output is limited to 10 seconds.
            long timeoutMillis = System.currentTimeMillis() + 1000 * 10;
            try {
                process = Runtime.getRuntime().exec("ip addr");
                InputStream inputStream = process.getInputStream();

                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                boolean isWifiMsgPart = false;
                String readLine;


                while (System.currentTimeMillis() <= timeoutMillis) {
                    // Polls ready() instead of blocking on readLine, so a silent process cannot
                    // hold the loop past the deadline; the loop spins while it waits.
                    if (bufferedReader.ready()) {
                        readLine = bufferedReader.readLine().toLowerCase(Locale.ENGLISH);
                        // Lines are lowercased first. Once the wlan0 header is seen, the flag
                        // stays set for the rest of the output.
                        if (!isWifiMsgPart && readLine.contains("wlan0:")) {
                            isWifiMsgPart = true;
                        }

                        if (isWifiMsgPart && readLine.trim().startsWith("inet")) {
                            netMaskInt = parseIpAddrNetmask(readLine.trim());
                            break;
                        }
                    }
                }

                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }

            } catch (Exception e) {
                TPLog.e("getLeNetmask", e.getMessage());
            } finally {
                // The child process is destroyed on every path, including after a timeout or an
                // exception.
                if (process != null)
                    process.destroy();
            }
            return netMaskInt;
        }
        return dhcpInfo.netmask;
    }


    /**
     * Builds a new configuration from a scan result. API 21 stores the SSID bare; other levels
     * wrap it in quotes. WEP networks put the quoted password in key slot 0 with open and shared
     * authentication. Networks whose capabilities mention WPA get WPA-PSK with both TKIP and CCMP
     * ciphers. Networks with none of the keywords get key management NONE.
     */
    private static WifiConfiguration createWifiConfig(ScanResult scanResult, String password) {
        WifiConfiguration localWifiConfig = new WifiConfiguration();
        // The bit sets are cleared so that only the bits set below apply.
        localWifiConfig.allowedAuthAlgorithms.clear();
        localWifiConfig.allowedGroupCiphers.clear();
        localWifiConfig.allowedKeyManagement.clear();
        localWifiConfig.allowedPairwiseCiphers.clear();
        localWifiConfig.allowedProtocols.clear();
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            localWifiConfig.SSID = scanResult.SSID;
            localWifiConfig.BSSID = scanResult.BSSID;
        } else {
            localWifiConfig.SSID = "\"" + scanResult.SSID + "\"";
            localWifiConfig.BSSID = scanResult.BSSID;
        }

        if (scanResult.capabilities.contains("WEP") || scanResult.capabilities.contains("wep")
                || scanResult.capabilities.contains("PSK") || scanResult.capabilities.contains("psk")
                || scanResult.capabilities.contains("EAP") || scanResult.capabilities.contains("eap")
                || scanResult.capabilities.contains("WPA") || scanResult.capabilities.contains("wpa")) {
            if (scanResult.capabilities.contains("WEP") || scanResult.capabilities.contains("wep")) {
                localWifiConfig.hiddenSSID = true;
                localWifiConfig.wepKeys[0] = "\"" + password + "\"";
                localWifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                localWifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                localWifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                localWifiConfig.wepTxKeyIndex = 0;

            } else if (scanResult.capabilities.contains("WPA") || scanResult.capabilities.contains("wpa")) {
                // A passphrase of up to 63 characters is quoted. A longer value is stored raw,
                // which the platform reads as a 64-digit hex key; null is stored as null.
                if (password != null && password.length() <= 63) {
                    localWifiConfig.preSharedKey = "\"" + password + "\"";
                } else {
                    localWifiConfig.preSharedKey = password;
                }

                localWifiConfig.hiddenSSID = true;
                localWifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);

                localWifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                localWifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                localWifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                // For CCMP encryption mode
                localWifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                localWifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);

                localWifiConfig.status = WifiConfiguration.Status.ENABLED;
            }
        } else {
            localWifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        return localWifiConfig;
    }


    /**
     * Finds a saved configuration by comparing the quoted scan SSID with the stored SSID. Without
     * exactMatch the first SSID match wins; with it, the stored BSSID must also equal the scan
     * BSSID. It returns null when nothing matches.
     */
    private static WifiConfiguration getExistingConfiguration(ScanResult scanResult, Boolean exactMatch) {
        WifiConfiguration existConfig = null;
        List<WifiConfiguration> savedNetworks = wifiManager.getConfiguredNetworks();
        for (WifiConfiguration config : savedNetworks) {
            if (config != null && (('"' + scanResult.SSID + '"').equals(config.SSID))) {
                if (!exactMatch) {
                    existConfig = config;
                    break;
                } else {
                    if (config.BSSID != null && config.BSSID.equals(scanResult.BSSID)) {
                        existConfig = config;
                        break;
                    }
                }
            }
        }
        return existConfig;
    }


    private static String int2Ip(int ipInt) {
        if (ipInt == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(ipInt & 0xFF).append(".").append((ipInt >> 8) & 0xFF).append(".")
                .append((ipInt >> 16) & 0xFF).append(".").append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }


    // 断开当前连接
    private static boolean disableAllNetwork() {
        // connectWifi treats a false result here as a reason to return without adding or enabling
        // any network.
        return wifiManager.disconnect();
    }


    private static int parseIpAddrNetmask(String ipAddrLine) {
        String[] items = ipAddrLine.split(" ");
        int netMaskInt = 0;
        for (String part : items) {
            if (part.contains("/")) {
                String[] netmaskItems = part.split("/");
                Integer bits = null;
                try {
                    bits = Integer.valueOf(netmaskItems[netmaskItems.length - 1]);
                } catch (Exception e) {
                    TPLog.e("parseIpAddrNetmask", e.getMessage());
                }
                // A /32 prefix, or a length that is unparsable or above 32, produces no mask here;
                // the search moves on to later tokens and returns 0 if none qualifies.
                if (bits != null && (32 - bits) > 0) {
                    netMaskInt = (-1) >>> (32 - bits);
                    break;
                }
            }
        }
        return netMaskInt;
    }


    /**
     * Bundles the connection into a WiFiData; null wifiInfo gives null. The SSID and IP come from
     * getSsid and getIP, which query the current connection again, while the remaining fields come
     * from the passed wifiInfo.
     */
    public static WiFiData getWifiData(WifiInfo wifiInfo) {
        if (wifiInfo == null) {
            return null;
        }
        return new WiFiData(WifiUtil.getSsid(), wifiInfo.getBSSID(), wifiInfo.getRssi(),
                WifiUtil.getIP(), WifiUtil.getChannel(wifiInfo.getFrequency()), wifiInfo.getLinkSpeed(), "", "",
                String.valueOf(wifiInfo.getFrequency()), wifiInfo.getSupplicantState().toString(), wifiInfo.getIpAddress()
        );
    }


    /**
     * Converts a ScanResult channel-width constant to MHz. 80+80 is reported as 80, and any
     * unknown value as 20.
     */
    public static int getBandWidth(int channelWidth) {
        switch (channelWidth) {
            case ScanResult.CHANNEL_WIDTH_20MHZ:
                return 20;
            case ScanResult.CHANNEL_WIDTH_40MHZ:
                return 40;
            case ScanResult.CHANNEL_WIDTH_80MHZ:
                return 80;
            case ScanResult.CHANNEL_WIDTH_160MHZ:
                return 160;
            case ScanResult.CHANNEL_WIDTH_80MHZ_PLUS_MHZ:
                return 80;
        }
        return 20;
    }


    /**
     * Uses open bounds, so only 2401–2499 MHz counts.
     */
    public static boolean is2g(int freq) {
        if ((freq > 2400) && (freq < 2500)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Accepts 5176–5899 MHz, a wider range than the one getWifiSignalBand assigns to band5GB1B2.
     */
    public static boolean is5g(int freq) {
        if ((freq > 5175) && (freq < 5900)) {
            return true;
        } else {
            return false;
        }
    }

}
