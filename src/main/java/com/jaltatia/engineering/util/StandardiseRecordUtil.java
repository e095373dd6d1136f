/*
 * Converts an old InterferenceRecord into a NewInterferenceTestRecord. Identity and signal fields
 * are copied. The score and band type are mapped through string resources taken from the
 * application context. The same-channel and adjacent-channel WifiRecord lists become chart entries
 * coloured from a 30-entry palette. Fields with no old counterpart, such as the current channel,
 * best/worst channels and channel dirtiness, are set to zero or empty.
 */
package com.jaltatia.engineering.util;

import android.content.Context;
import android.graphics.Color;

import com.google.gson.JsonSyntaxException;
import com.jaltatia.base.entity.arCheck.InterfereChartData;
import com.jaltatia.base.entity.arCheck.InterferenceRecord;
import com.jaltatia.base.entity.arCheck.NewInterferenceTestRecord;
import com.jaltatia.base.entity.toolbox.WifiRecord;
import com.jaltatia.base.home.BaseApplication;
import com.jaltatia.base.home.TPLog;
import com.jaltatia.engineering.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 规范扫描记录 工具类
 */

public class StandardiseRecordUtil {

    /**
     * Thirty colours, picked in mergeChartData by a record's list index modulo 30.
     */
    private static final int []COLOR_RES = {
            Color.rgb(255,62,128),
            Color.rgb(84,97,240),
            Color.rgb(133,174,68),
            Color.rgb(255,115,184),
            Color.rgb(61,121,242),
            Color.rgb(77,214,64),
            Color.rgb(237,27,167),
            Color.rgb(25,148,255),
            Color.rgb(148,212,0),
            Color.rgb(244,77,244),
            Color.rgb(0,182,242),
            Color.rgb(240,180,0),
            Color.rgb(192,0,230),
            Color.rgb(27,179,173),
            Color.rgb(255,162,0),

            Color.rgb(202,120,255),
            Color.rgb(0,204,204),
            Color.rgb(217,142,76),
            Color.rgb(166,103,230),
            Color.rgb(0,153,97),
            Color.rgb(255,128,0),
            Color.rgb(168,140,255),
            Color.rgb(38,191,89),
            Color.rgb(245,98,0),
            Color.rgb(133,83,204),
            Color.rgb(20,204,143),
            Color.rgb(235,51,14),
            Color.rgb(115,115,255),
            Color.rgb(63, 179,40),
            Color.rgb(255,101,101)
    };

    public static NewInterferenceTestRecord convertInterferenceData(InterferenceRecord oldRecord) {
        NewInterferenceTestRecord newRecord;
        try {
            newRecord = new NewInterferenceTestRecord();
            // The old id fills both the time and testTime fields.
            newRecord.time = oldRecord.getId();
            newRecord.testTime = oldRecord.getId();
            newRecord.ssid = oldRecord.getSSID();
            newRecord.bssid = oldRecord.getBSSID();
            //评分 1：优秀  2：一般  3：差
            newRecord.levelText = getLevelText(oldRecord.getResultScore());
            newRecord.location = oldRecord.getLocation();
            // The old level serves as both the current RSSI and the average RSSI.
            newRecord.rssi = oldRecord.getLevel();
            newRecord.currentBand = getBandByType(oldRecord.getType());
            // The channel is zeroed, and getCurrentChannel is not used for it.
            newRecord.currentChannel = 0;
            newRecord.currentChannelLevel = 0;
            newRecord.averageSignalRssi = oldRecord.getLevel();
            newRecord.identicalFrequenciesNum = oldRecord.getSameChartData().size();
            newRecord.adjacentFrequenciesNum = oldRecord.getNotSameChartData().size();
            newRecord.signalIntensityTrigger = oldRecord.getLevelSwitch();
            newRecord.identicalTrigger = oldRecord.getSameSwitch();
            newRecord.adjacentTrigger = oldRecord.getNotSameSwitch();
            //最佳、最差信道置空
            newRecord.bestChannel = new ArrayList<>();
            newRecord.worstChannel = new ArrayList<>();
            // Each list is indexed from 0 on its own, so the first same-channel and the first
            // adjacent-channel entries both get index 0 and COLOR_RES[0].
            newRecord.chartData = mergeChartData(oldRecord.getSameChartData(), newRecord.currentBand);
            newRecord.chartData.addAll(mergeChartData(oldRecord.getNotSameChartData(), newRecord.currentBand));
            //未获取到信道干净程度数据，赋空
            newRecord.channelDirtyLevel = new HashMap<>();

        } catch (JsonSyntaxException e) {
            TPLog.e("TAG", e.getMessage());
            return null;
        }
        return newRecord;
    }

    /**
     * 评分文本
     */
    private static String getLevelText(int level) {
        // Any level outside 1..3 falls back to the "good" text.
        String levelStr;
        switch (level) {
            case 1:
                levelStr = getContext().getString(R.string.engineering_record_good);
                break;
            case 2:
                levelStr = getContext().getString(R.string.engineering_record_normal);
                break;
            case 3:
                levelStr = getContext().getString(R.string.engineering_record_bad);
                break;
            default:
                levelStr = getContext().getString(R.string.engineering_record_good);
        }
        return levelStr;
    }

    /**
     * 获取对应的频段
     */
    private static int getBandByType(String type) {
        // The type is compared with resource strings in the current locale. For example, a type
        // equal to engineering_wifi5Gb4 maps to 2, and any unmatched text maps to 0.
        if (type.equals(getContext().getString(R.string.engineering_wifi24G))) {
            return 0;
        } else if (type.equals(getContext().getString(R.string.engineering_wifi5Gb12))) {
            return 1;
        } else if (type.equals(getContext().getString(R.string.engineering_wifi5Gb4))) {
            return 2;
        } else {
            //默认是2.4G
            return 0;
        }
    }

    /**
     * Takes the first same-channel record whose SSID matches and returns the integer midpoint of
     * its span, e.g. start 1 and end 6 give 3.
     */
    private static int getCurrentChannel(InterferenceRecord oldRecord) {

        //获取当前SSID
        String currentSSID = oldRecord.getSSID();

        //在相同信道数据中查找该SSID
        WifiRecord tempRecord = null;
        if (oldRecord.getSameChartData() != null) {
            for (WifiRecord record : oldRecord.getSameChartData()) {
                if (record.getSSID().equals(currentSSID)) {
                    tempRecord = record;
                    break;
                }
            }
        }

        int currentChannel = (tempRecord.getStartPoint() + tempRecord.getEndPoint()) / 2;
        return currentChannel;
    }

    private static List<InterfereChartData> mergeChartData(List<WifiRecord> wifiRecords, int band) {
        List<InterfereChartData> chartDataList = new ArrayList<>();
        // An empty input yields a new mutable list, so the caller's addAll still works.
        if (wifiRecords.isEmpty()) {
            return chartDataList;
        }
        for (WifiRecord wifiRecord : wifiRecords) {
            // indexOf returns the first equal element, so records that compare equal share the
            // index and colour of the first one.
            int index = wifiRecords.indexOf(wifiRecord);
            // Marks each source record as checked, which changes the caller's objects.
            wifiRecord.setChecked(true);
            // Colours repeat after thirty entries: index 31 uses COLOR_RES[1].
            int color = COLOR_RES[index % 30];
            InterfereChartData chartData = new InterfereChartData();
            chartData.ssid = wifiRecord.getSSID();
            chartData.bssid = wifiRecord.getBSSID();
            chartData.color = getColorString(color);
            chartData.band = band;
            chartData.rssi = wifiRecord.getLevel();
            chartData.startChannel = wifiRecord.getStartPoint();
            chartData.endChannel = wifiRecord.getEndPoint();
            chartData.index = index;
            chartDataList.add(chartData);
        }
        return chartDataList;
    }

    private static String getColorString(int color) {
        // Splits the packed colour into channels, e.g. Color.rgb(255,62,128) gives r=255, g=62,
        // b=128, which are then formatted by a resource pattern.
        int r = (0xFF0000 & color) >> 16;
        int g = (0x00FF00 & color) >> 8;
        int b = 0x0000FF & color;
        return getContext().getString(R.string.engineering_rgb_formate, r, g, b);
    }

    private static Context getContext() {
        return BaseApplication.getAppContext();
    }
}
