/*
 * Shared constants: a fixed palette of chart colours, a marker id for areas without a drawing, and
 * two lookup tables from Wi-Fi centre frequency in MHz to channel number, filled once when the
 * class loads.
 */
package com.jaltatia.base.constant;

import java.util.HashMap;
import java.util.Map;

/**
 * 公共常量
 */
public class Constants {

    /**
     * 图表曲线颜色，共30种，按序号循环取用
     */
    public static final int[] CHART_COLORS = {
            0xFF1E88E5, 0xFFE53935, 0xFF43A047, 0xFFFB8C00, 0xFF8E24AA,
            0xFF00ACC1, 0xFFD81B60, 0xFF7CB342, 0xFF5E35B1, 0xFFFDD835,
            0xFF3949AB, 0xFFF4511E, 0xFF00897B, 0xFFC0CA33, 0xFF6D4C41,
            0xFF039BE5, 0xFFE91E63, 0xFF9CCC65, 0xFF512DA8, 0xFFFFB300,
            0xFF0D47A1, 0xFFB71C1C, 0xFF1B5E20, 0xFFE65100, 0xFF4A148C,
            0xFF006064, 0xFF880E4F, 0xFF33691E, 0xFF311B92, 0xFF546E7A
    };

    /**
     * 无图点所属区域(图纸)的id
     */
    public static final Long NO_DRAW_POINT_AREA_ID = -1L;

    /**
     * 2.4G 频率(MHz) -> 信道
     */
    public static final Map<Integer, Integer> MAP_2G = new HashMap<>();

    /**
     * 5G 频率(MHz) -> 信道
     */
    public static final Map<Integer, Integer> MAP_5G = new HashMap<>();

    static {
        // Channels 1 to 13 are 5 MHz apart above 2407: channel 1 maps 2412 to 1, and channel 13
        // maps 2472 to 13.
        for (int channel = 1; channel <= 13; channel++) {
            MAP_2G.put(2407 + 5 * channel, channel);
        }
        // Channel 14 does not follow the 5 MHz step (the formula would give 2477), so it is added
        // by itself.
        MAP_2G.put(2484, 14);
        put5G(36, 64);
        put5G(100, 144);
        put5G(149, 165);
    }

    /**
     * Maps every second channel from 'from' to 'to' inclusive to 5000 + 5 * channel MHz. For
     * example, put5G(36, 64) adds 5180 -> 36, 5190 -> 38, and so on up to 5320 -> 64.
     */
    private static void put5G(int from, int to) {
        for (int channel = from; channel <= to; channel += 2) {
            MAP_5G.put(5000 + 5 * channel, channel);
        }
    }
}
