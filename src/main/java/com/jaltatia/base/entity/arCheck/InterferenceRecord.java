/*
 * Serializable Wi-Fi interference test record. To the id, SSID and location kept by RecordBase it
 * adds the target BSSID and level, an interference type, same- and adjacent-frequency counts,
 * three component scores, two lists of WifiRecord chart data, three Boolean switches, and the
 * highest, lowest and threshold-count signal values. Apart from BSSID, every added field is set
 * only by the constructor. getResultScore derives the total score from the three component scores
 * on each call.
 */
package com.jaltatia.base.entity.arCheck;

import com.jaltatia.base.entity.toolbox.WifiRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//Wi-Fi Interference Test Record
public class InterferenceRecord extends RecordBase implements Serializable {
    private String BSSID;

    //RSSI of AP MAC
    private Integer level;
    //Interference type:same/not same/normal
    private String type;
    //Smallest number of interferences in same frequencies
    private Integer sameMinLevel;
    //Biggest number of interferences in same frequencies
    private Integer sameMax;

    //Smallest number of interferences in adjacent frequencies
    private Integer notSameMinLevel;
    //Biggest number of interferences in adjacent frequencies
    private Integer notSameMax;

    //Total score
    private Integer resultScore;

    //Signal intensity score
    private Integer levelScore;
    //Same frequencies score
    private Integer sameScore;
    //Adjacent frequencies score
    private Integer notSameScore;

    //Same frequencies relative database
    private List<WifiRecord> sameChartData;
    //Adjacent frequencies relative database
    private List<WifiRecord> notSameChartData;

    private Boolean levelSwitch;
    private Boolean sameSwitch;
    private Boolean notSameSwitch;

    //Highest signal intensity
    private Integer highestLevel;
    //Lowest signal intensity
    private Integer lowestLevel;
    //The times of the signal strength reaching the level threshold
    private Integer levelTimes;

    /**
     * Arguments go to RecordBase as (id, SSID, location), although here id is the fourth
     * parameter, location the fifth and SSID the tenth, so callers must keep this order.
     * resultScore has no parameter and stays null until getResultScore runs.
     */
    public InterferenceRecord(String BSSID, Integer level, String type, Long id, String location, Integer sameMinLevel, Integer sameMax, Integer notSameMinLevel, Integer notSameMax, String SSID, Integer levelScore, Integer sameScore, Integer notSameScore, List<WifiRecord> sameChartData, List<WifiRecord> notSameChartData, Boolean levelSwitch, Boolean sameSwitch, Boolean notSameSwitch, Integer highestLevel, Integer lowestLevel, Integer levelTimes) {
        super(id, SSID, location);
        this.sameChartData = new ArrayList<>();
        this.notSameChartData = new ArrayList<>();
        this.BSSID = BSSID;
        this.level = level;
        this.type = type;
        this.sameMinLevel = sameMinLevel;
        this.sameMax = sameMax;
        this.notSameMinLevel = notSameMinLevel;
        this.notSameMax = notSameMax;
        this.levelScore = levelScore;
        this.sameScore = sameScore;
        this.notSameScore = notSameScore;
        // Both lists are stored as the references passed in, so later changes the caller makes to
        // them show through the getters. A null argument stays null.
        this.sameChartData = sameChartData;
        this.notSameChartData = notSameChartData;
        this.levelSwitch = levelSwitch;
        this.sameSwitch = sameSwitch;
        this.notSameSwitch = notSameSwitch;
        this.highestLevel = highestLevel;
        this.lowestLevel = lowestLevel;
        this.levelTimes = levelTimes;
    }

    public Boolean getLevelSwitch() {
        return levelSwitch;
    }

    public Boolean getSameSwitch() {
        return sameSwitch;
    }

    public Boolean getNotSameSwitch() {
        return notSameSwitch;
    }

    //Take maximum score as the ultimate score
    public int getResultScore() {
        // All three scores are unboxed, so none may be null. The field is overwritten on every
        // call. For example, levelScore 40, sameScore 70 and notSameScore 55 give 40, then 70, and
        // 70 stays because it is not below 55. On a tie, the value already held is kept.
        resultScore = levelScore;
        if (resultScore < sameScore) {
            resultScore = sameScore;
        }
        if (resultScore < notSameScore) {
            resultScore = notSameScore;
        }
        return resultScore;
    }

    public String getBSSID() {
        return BSSID;
    }

    public void setBSSID(String BSSID) {
        this.BSSID = BSSID;
    }

    public Integer getLevel() {
        return level;
    }

    public String getType() {
        return type;
    }

    /**
     * This getter and the other int getters below unbox their Integer field and throw
     * NullPointerException if it is null. getLevel and the other Integer getters pass null through
     * instead.
     */
    public int getSameMinLevel() {
        return sameMinLevel;
    }

    public int getSameMax() {
        return sameMax;
    }

    public int getNotSameMinLevel() {
        return notSameMinLevel;
    }

    public int getNotSameMax() {
        return notSameMax;
    }

    public int getLevelScore() {
        return levelScore;
    }

    public int getSameScore() {
        return sameScore;
    }

    public int getNotSameScore() {
        return notSameScore;
    }

    public List<WifiRecord> getSameChartData() {
        return sameChartData;
    }

    public List<WifiRecord> getNotSameChartData() {
        return notSameChartData;
    }

    public Integer getHighestLevel() {
        return highestLevel;
    }

    public Integer getLowestLevel() {
        return lowestLevel;
    }

    public Integer getLevelTimes() {
        return levelTimes;
    }
}
