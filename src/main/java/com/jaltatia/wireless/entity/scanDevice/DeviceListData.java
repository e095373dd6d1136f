/*
 * Merges device discovery results from ping, MDNS, SSDP and discovery-protocol scans into one map
 * keyed by IP address. Existing entries are changed in place and never replaced. A name from a
 * higher DATA_FROM source overrides one from a lower source. Ping data can turn on the host and
 * camera flags and fill in the MAC. SSDP fills in type and model only while they are empty.
 * Discovery data overwrites the MAC and manufacturer, and takes any alias, model or known type it
 * carries. MDNS keys that are not IPv4 are attached as ipv6 to an entry with the same name.
 */
package com.jaltatia.wireless.entity.scanDevice;

import android.text.TextUtils;

import com.jaltatia.base.util.ValidatorUtil;
import com.jaltatia.toollibs.entity.DiscoverData;

import java.io.Serializable;
import java.util.HashMap;

public class DeviceListData implements Serializable {

    /**
     * IP string to device. HashMap iteration order is unspecified, which matters for the IPv6 name
     * lookup in addMdnsData.
     */
    public HashMap<String, DeviceData> deviceList;
    /**
     * Never read or written in this class; callers set it to report scan progress alongside the
     * list.
     */
    public int progress;

    public DeviceListData() {
        deviceList = new HashMap<>();
    }

    /**
     * For a known IP, the name and dataFrom change only when the new source ranks strictly higher;
     * for example, an entry from PING (0) takes the name of a later HTTP (1) entry, but a second
     * PING entry keeps the first name. For a new IP, the passed object itself is stored, with its
     * dataFrom overwritten.
     */
    public void add(String ip, DeviceData deviceData, int dataFrom) {
        if (deviceList.containsKey(ip)) {
            DeviceData device = deviceList.get(ip);
            // HashMap allows null values, so a key can exist with no device; such an entry is left
            // untouched.
            if (device == null) return;
            if (device.dataFrom < dataFrom) {
                //旧数据来源低于新数据来源才进行更新
                device.name = deviceData.name;
                device.dataFrom = dataFrom;
            }
            // This checks the incoming source, not the stored one, and runs whether or not the
            // name was replaced. The flags can only be switched on here, never cleared, and an
            // empty MAC never erases a known one.
            if (dataFrom == DeviceData.DATA_FROM_PING) {
                if (deviceData.isHost) {
                    device.isHost = true;
                }
                if (!TextUtils.isEmpty(deviceData.mac)) {
                    device.mac = deviceData.mac;
                }
                if (deviceData.isSuspiciousCamera) {
                    device.isSuspiciousCamera = true;
                }
            }
        } else {
            //新的device数据直接添加
            deviceData.dataFrom = dataFrom;
            deviceList.put(ip , deviceData);
        }
    }

    /**
     * A new IPv4 entry gets an empty MAC, TYPE_UNKNOWN and the MDNS name. Any key that
     * ValidatorUtil does not accept as IPv4 is treated as IPv6, and no entry is ever created for
     * it.
     */
    public void addMdnsData(String key, String name, int dataFrom) {
        if (ValidatorUtil.isIpv4(key)) {
            //ipv4地址
            if (deviceList.containsKey(key)) {
                //之前此ip已扫出
                DeviceData device = deviceList.get(key);
                if (device == null) return;
                if (device.dataFrom < dataFrom) {
                    //低优先级数据来源更改名称等信息为高优先级来源的
                    device.name = name;
                    device.dataFrom = dataFrom;
                }
            } else {
                //之前此ip未扫出
                DeviceData device = new DeviceData(key, "", name, false, DeviceData.TYPE_UNKNOWN, false);
                device.dataFrom = dataFrom;
                deviceList.put(key, device);
            }
        } else {
            //ipv6地址
            for (String ip : deviceList.keySet()) {
                DeviceData device = deviceList.get(ip);
                if (device != null) {
                    if (name.equals(device.name)) {
                        device.ipv6 = key;
                        break;
                    }
                }
            }
        }
    }

    /**
     * The name is replaced only when the source ranks higher and the trimmed name is not blank.
     * dataFrom advances only together with the name, so a blank SSDP name leaves the old ranking
     * in place. name and deviceType must not be null, because trim and startsWith are called on
     * them.
     */
    public void addSsdpData(String ip, String name, String deviceType, String model, int dataFrom) {
        if (deviceList.containsKey(ip)) {
            //之前此ip已扫出
            DeviceData device = deviceList.get(ip);
            if (device == null) return;
            if (device.dataFrom < dataFrom) {
                //低优先级数据来源更改名称等信息为高优先级来源的
                if (!TextUtils.isEmpty(name.trim())) {
                    device.name = name;
                    device.dataFrom = dataFrom;
                }
            }
            if (device.deviceType == DeviceData.TYPE_UNKNOWN) {
                //之前信息不足无类型信息，则添加ssdp中的类型信息
                device.deviceType = transformTypeForSsdp(deviceType);
            }
            if (TextUtils.isEmpty(device.model)) {
                device.model = model;
            }
        } else {
            //之前此ip未扫出
            DeviceData device = new DeviceData(ip, "", name, false, transformTypeForSsdp(deviceType), false);
            device.dataFrom = dataFrom;
            device.model = model;
            deviceList.put(ip, device);
        }
    }

    /**
     * Matches the UPnP device type by prefix, so a version suffix is ignored; for example,
     * "urn:schemas-upnp-org:device:WANDevice:1" gives TYPE_ROUTER. Any other string gives
     * TYPE_UNKNOWN.
     */
    private int transformTypeForSsdp(String ssdpType) {
        if (ssdpType.startsWith("urn:schemas-upnp-org:device:DigitalSecurityCamera")) {
            return DeviceData.TYPE_IPC;
        } else if (ssdpType.startsWith("urn:schemas-upnp-org:device:InternetGatewayDevice")
                || ssdpType.startsWith("urn:schemas-upnp-org:device:WANDevice")
                || ssdpType.startsWith("urn:schemas-upnp-org:device:WANConnectionDevice")) {
            return DeviceData.TYPE_ROUTER;
        } else {
            return DeviceData.TYPE_UNKNOWN;
        }
    }

    /**
     * Unlike the other add methods, this one does not compare dataFrom: a non-empty alias always
     * replaces the name and sets dataFrom. The MAC and manufacturer are overwritten on every call,
     * even with empty values.
     */
    public void addDiscoverData(String ip, DiscoverData discoverData, int dataFrom) {
        if (deviceList.containsKey(ip)) {
            DeviceData device = deviceList.get(ip);
            if (device == null) return;
            device.mac = discoverData.getMac();
            if (!TextUtils.isEmpty(discoverData.getAlias())) {
                device.name = discoverData.getAlias();
                device.dataFrom = dataFrom;
            }
            if (!TextUtils.isEmpty(discoverData.getModel())) {
                device.model = discoverData.getModel();
            }
            int type = transformType(discoverData.getDevType());
            if (type != DeviceData.TYPE_UNKNOWN) {
                device.deviceType = type;
            }
            device.manufacturer = discoverData.getManufacturer();
        } else {
            // The new device takes its ip field from discoverData.getIP(), while the map key is
            // the ip argument.
            DeviceData device = new DeviceData(discoverData.getIP(), discoverData.getMac(), discoverData.getAlias(),
                    false, transformType(discoverData.getDevType()), false);
            device.model = discoverData.getModel();
            device.dataFrom = dataFrom;
            device.manufacturer = discoverData.getManufacturer();
            deviceList.put(ip, device);
        }
    }

    /**
     * Maps the numeric device type codes from the discovery protocol to TYPE_ constants, with
     * several codes sharing one type; for example, 22 and 26 both give TYPE_AP. Any unlisted code
     * gives TYPE_UNKNOWN, which addDiscoverData treats as no new type and so keeps the stored one.
     */
    private int transformType(int discType) {
        int deviceType;
        switch (discType) {
            case 1:
            case 8:
            case 9:
                //路由
                deviceType = DeviceData.TYPE_ROUTER;
                break;
            case 5:
            case 15:
            case 23:
            case 24:
                //摄像头
                deviceType = DeviceData.TYPE_IPC;
                break;
            case 16:
            case 6:
                //nvr
                deviceType = DeviceData.TYPE_NVR;
                break;
            case 21:
                //交换机
                deviceType = DeviceData.TYPE_SWITCHBOARD;
                break;
            case 22:
            case 26:
                //ap
                deviceType = DeviceData.TYPE_AP;
                break;
            case 17:
            case 27:
            case 10:
                //CPE中继hybrid
                deviceType = DeviceData.TYPE_CPE;
                break;
            case 13:
                //反编译器
                deviceType = DeviceData.TYPE_DECOMPILER;
                break;
            case 14:
                //rcu设备
                deviceType = DeviceData.TYPE_RCU;
                break;
            default:
                deviceType = DeviceData.TYPE_UNKNOWN;
                break;
        }
        return deviceType;
    }
}
