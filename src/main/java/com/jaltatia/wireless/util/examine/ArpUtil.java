/*
 * Reads the kernel ARP table by running a shell command and parsing its text into an IP-to-MAC
 * map. getSameMacItems then picks out the requested IPs whose MAC address is shared with another
 * IP in that table.
 */
package com.jaltatia.wireless.util.examine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;

/**
 * ARP表工具类
 */

public class ArpUtil {
    private static String TAG = ArpUtil.class.getSimpleName();

    /**
     * 获取ARP表, 返回的key:ip地址, value: mac地址
     */
    public static HashMap<String, String> getArpTable() {
        HashMap<String, String> arpMap = new HashMap<>();
        try {
            // Each output line holds whitespace-separated columns. The header line and entries
            // whose hardware address is all zeros are skipped.
            Process process = Runtime.getRuntime().exec("cat proc/net/arp");
            InputStream inputStream = process.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                if (line.contains("00:00:00:00:00:00") || line.contains("IP")) {
                    continue;
                }
                // Column 0 is the IP and column 3 the MAC; if an IP appears twice, the later line
                // wins.
                String[] splitted = line.split("\\s+");
                String ip = splitted[0];
                String mac = splitted[3];
                arpMap.put(ip, mac);
            }
            inputStream.close();
            bufferedReader.close();
        } catch (IOException e) {
            // On an IOException the entries parsed so far are returned.
            e.printStackTrace();
        }
        return arpMap;
    }

    /**
     * 比较mac地址，找出相同的，并返回其IP
     *
     * @param ips 需要比较mac地址的IP列表, 只有在列表中的ip才能返回
     * @return key:ip, value:mac
     */
    public static HashMap<String, String> getSameMacItems(List<String> ips) {
        HashMap<String, String> sameMacItems = new HashMap<>();
        HashMap<String, String> arpTable = getArpTable();
        // Every pair of distinct IPs is compared. If IPs A and B share a MAC and only B is in ips,
        // the result is {B: mac}. An empty table or an empty ips list gives an empty map.
        for (HashMap.Entry<String, String> pair1 : arpTable.entrySet()) {
            for (HashMap.Entry<String, String> pair2 : arpTable.entrySet()) {
                if (pair1.getKey().equals(pair2.getKey())) {
                    continue;
                }
                if (pair1.getValue().equals(pair2.getValue())) {
                    if (ips.contains(pair1.getKey())) {
                        sameMacItems.put(pair1.getKey(), pair1.getValue());
                    }
                }
            }
        }
        return sameMacItems;
    }
}
