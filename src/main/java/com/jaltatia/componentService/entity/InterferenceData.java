/*
 * Aggregates the outcome of an interference scan. It holds counts and lists of identical-frequency
 * and adjacent-frequency networks, the device's own network as a raw ScanResult, a WiFiData and an
 * InterferenceScanResult, and two maps keyed by Integer. It only stores values: no count is
 * computed from its list here. Count fields and list sizes agree only if whoever fills them keeps
 * them in step. The raw ScanResult is transient, so it is the one field not written when the
 * object is serialized.
 */
package com.jaltatia.componentService.entity;

import android.net.wifi.ScanResult;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class InterferenceData implements Serializable{

    /**
     * Neither constructor sets this map; it stays null until setChannelSignalCount is called.
     */
    private Map<Integer,Integer> channelSignalCount;
    private Integer identicalFrequencyCount;
    private Integer adjacentFrequencyCount;
    /**
     * Transient, so after deserialization this reads back as null. The other two fields describing
     * the own network are the ones kept on serialization.
     */
    private transient ScanResult selfScanResult;
    private WiFiData selfWifiInfo;
    /**
     * Not a constructor parameter; it is only filled through its setter and is null otherwise.
     */
    private InterferenceScanResult selfInterferenceScanResult;
    private List<InterferenceScanResult> identicalFrequencies;
    private List<InterferenceScanResult> adjacentFrequencies;
    private Map<Integer,Integer> channelDirtyLevel;

    public InterferenceData() {
    }

    /**
     * Every field except channelSignalCount and selfInterferenceScanResult is set here. The lists
     * and map are stored by reference, not copied, so later changes the caller makes to them show
     * through this object.
     */
    public InterferenceData(Integer identicalFrequencyCount, Integer adjacentFrequencyCount, ScanResult selfScanResult, WiFiData selfWifiInfo, List<InterferenceScanResult> identicalFrequencies, List<InterferenceScanResult> adjacentFrequencies, Map<Integer, Integer> channelDirtyLevel) {
        this.identicalFrequencyCount = identicalFrequencyCount;
        this.adjacentFrequencyCount = adjacentFrequencyCount;
        this.selfScanResult = selfScanResult;
        this.selfWifiInfo = selfWifiInfo;
        this.identicalFrequencies = identicalFrequencies;
        this.adjacentFrequencies = adjacentFrequencies;
        this.channelDirtyLevel = channelDirtyLevel;
    }

    public Integer getIdenticalFrequencyCount() {
        return identicalFrequencyCount;
    }

    public void setIdenticalFrequencyCount(Integer identicalFrequencyCount) {
        this.identicalFrequencyCount = identicalFrequencyCount;
    }

    public Integer getAdjacentFrequencyCount() {
        return adjacentFrequencyCount;
    }

    public void setAdjacentFrequencyCount(Integer adjacentFrequencyCount) {
        this.adjacentFrequencyCount = adjacentFrequencyCount;
    }

    public ScanResult getSelfScanResult() {
        return selfScanResult;
    }

    public void setSelfScanResult(ScanResult selfScanResult) {
        this.selfScanResult = selfScanResult;
    }

    public WiFiData getSelfWifiInfo() {
        return selfWifiInfo;
    }

    public void setSelfWifiInfo(WiFiData selfWifiInfo) {
        this.selfWifiInfo = selfWifiInfo;
    }

    public InterferenceScanResult getSelfInterferenceScanResult() {
        return selfInterferenceScanResult;
    }

    public void setSelfInterferenceScanResult(InterferenceScanResult selfInterferenceScanResult) {
        this.selfInterferenceScanResult = selfInterferenceScanResult;
    }

    public List<InterferenceScanResult> getIdenticalFrequencies() {
        return identicalFrequencies;
    }

    public void setIdenticalFrequencies(List<InterferenceScanResult> identicalFrequencies) {
        this.identicalFrequencies = identicalFrequencies;
    }

    public List<InterferenceScanResult> getAdjacentFrequencies() {
        return adjacentFrequencies;
    }

    public void setAdjacentFrequencies(List<InterferenceScanResult> adjacentFrequencies) {
        this.adjacentFrequencies = adjacentFrequencies;
    }

    public Map<Integer,Integer> getChannelDirtyLevel() {
        return channelDirtyLevel;
    }

    public void setChannelDirtyLevel(Map<Integer,Integer> channelDirtyLevel) {
        this.channelDirtyLevel = channelDirtyLevel;
    }

    public Map<Integer,Integer> getChannelSignalCount() {
        return channelSignalCount;
    }

    public void setChannelSignalCount(Map<Integer,Integer> channelSignalCount) {
        this.channelSignalCount = channelSignalCount;
    }
}
