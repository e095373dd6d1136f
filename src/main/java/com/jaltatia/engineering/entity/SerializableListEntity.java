/*
 * Wraps one of three lists in a serializable holder; each constructor fills only its own list and
 * leaves the other two null.
 */
package com.jaltatia.engineering.entity;

import com.jaltatia.componentService.entity.DrawAndFolder;
import com.jaltatia.componentService.entity.MyScanResult;

import java.io.Serializable;
import java.util.List;

public class SerializableListEntity implements Serializable {

    private List<ChartWifiInfo> wifiInfoList;
    private List<DrawAndFolder> drawAndFolders;
    private List<MyScanResult> myScanResults;

    public SerializableListEntity(List<ChartWifiInfo> wifiInfoList) {
        this.wifiInfoList = wifiInfoList;
    }

    /**
     * List<ChartWifiInfo>, List<DrawAndFolder> and List<MyScanResult> all erase to List, so the
     * otherwise unused String and Integer arguments are what tell the three constructors apart.
     */
    public SerializableListEntity(List<DrawAndFolder> drawAndFolders, String s) {
        this.drawAndFolders = drawAndFolders;
    }

    public SerializableListEntity(List<MyScanResult> wifiInfos, Integer i) {
        this.myScanResults = wifiInfos;
    }

    public List<ChartWifiInfo> getWifiInfoList() {
        return wifiInfoList;
    }

    public void setWifiInfoList(List<ChartWifiInfo> wifiInfoList) {
        this.wifiInfoList = wifiInfoList;
    }

    public List<DrawAndFolder> getDrawAndFolders() {
        return drawAndFolders;
    }

    public List<MyScanResult> getMyScanResults() {
        return myScanResults;
    }
}
