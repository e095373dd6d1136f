package com.jaltatia.base.entity.arCheck;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * All fields are public and mutable. Lists and maps are held by reference through the full
 * constructor.
 */
public class NewInterferenceTestRecord implements Serializable {
    public Long time;
    public Long testTime;
    //Name of the target Wi-Fi
    public String ssid;
    //MAC of the target Wi-Fi
    public String bssid;
    //Testing level: WEAK, MILD, SEVERE
    public String levelText;
    //Testing type: phone, ap
    public String testType = "apTest";
    //Location
    public String location;
    //Target Wi-Fi RSSI from the latest test
    public Integer rssi;
    //Target Wi-Fi band from the latest test
    public Integer currentBand;
    //Target Wi-Fi channel from the latest test
    public Integer currentChannel;
    //Target Wi-Fi channel copy rate from the latest test
    public Integer currentChannelLevel;
    //Average RSSI of APs in adjacent frequencies
    public Integer averageSignalRssi;

    //Same Frequencies Interference
    public Integer identicalFrequenciesNum;
    //Adjacent Frequencies Interference
    public Integer adjacentFrequenciesNum;
    public List<Integer> bestChannel;
    public List<Integer> worstChannel;
    public Boolean signalIntensityTrigger;
    public Boolean identicalTrigger;
    public Boolean adjacentTrigger;
    //Signal intensity data from the latest test
    public List<InterfereChartData> chartData;

    //Channel Utilization
    public Map<Integer, Integer> channelDirtyLevel;
    //Channel Signal Count
    public Map<Integer, Integer> channelSignalCount;


    /**
     * Every field except testType starts null, including the lists and maps.
     */
    public NewInterferenceTestRecord() {
    }

    /**
     * Arguments are assigned one to one in declaration order. Lists and maps are stored by
     * reference, so later changes by the caller show up in this record.
     */
    public NewInterferenceTestRecord(Long time, Long testTime, String ssid, String bssid, String levelText, String testType, String location, Integer rssi, Integer currentBand, Integer currentChannel, Integer currentChannelLevel, Integer averageSignalRssi, Integer identicalFrequenciesNum, Integer adjacentFrequenciesNum, List<Integer> bestChannel, List<Integer> worstChannel, Boolean signalIntensityTrigger, Boolean identicalTrigger, Boolean adjacentTrigger, List<InterfereChartData> chartData, Map<Integer, Integer> channelDirtyLevel, Map<Integer, Integer> channelSignalCount) {
        this.time = time;
        this.testTime = testTime;
        this.ssid = ssid;
        this.bssid = bssid;
        this.levelText = levelText;
        this.testType = testType;
        this.location = location;
        this.rssi = rssi;
        this.currentBand = currentBand;
        this.currentChannel = currentChannel;
        this.currentChannelLevel = currentChannelLevel;
        this.averageSignalRssi = averageSignalRssi;
        this.identicalFrequenciesNum = identicalFrequenciesNum;
        this.adjacentFrequenciesNum = adjacentFrequenciesNum;
        this.bestChannel = bestChannel;
        this.worstChannel = worstChannel;
        this.signalIntensityTrigger = signalIntensityTrigger;
        this.identicalTrigger = identicalTrigger;
        this.adjacentTrigger = adjacentTrigger;
        this.chartData = chartData;
        this.channelDirtyLevel = channelDirtyLevel;
        this.channelSignalCount = channelSignalCount;
    }
}
