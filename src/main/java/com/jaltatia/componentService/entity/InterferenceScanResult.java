/*
 * Describes one scanned network for interference checks: a center channel, a width, the lower and
 * upper channels its span covers, and an RSSI. It can be filled field by field or derived from an
 * Android ScanResult, in which case the span is computed from the width. The ScanResult is
 * transient, so only the numeric fields survive serialization.
 */
package com.jaltatia.componentService.entity;

import android.net.wifi.ScanResult;
import android.os.Build;

import java.io.Serializable;

public class InterferenceScanResult implements Serializable {
    private Integer channel;
    private Integer channelWidth;
    private Integer startChannel;//lower frequency
    private Integer endChannel;//higher frequency
    private Integer rssi;
    private transient ScanResult scanResult;

    public InterferenceScanResult() {
    }
    public InterferenceScanResult(Integer channel, Integer channelWidth, Integer startChannel, Integer endChannel, Integer rssi, ScanResult scanResult) {
        this.channel = channel;
        this.channelWidth = channelWidth;
        this.startChannel = startChannel;
        this.endChannel = endChannel;
        this.rssi = rssi;
        this.scanResult = scanResult;
    }

    /**
     * The RSSI comes from the scan result's level and the channel from the caller; a null
     * scanResult throws NullPointerException on that read. Below API level M, width, startChannel
     * and endChannel are never set and stay null.
     */
    public InterferenceScanResult(ScanResult scanResult, int channelNumber, int width) {
        this.scanResult = scanResult;
        this.rssi = scanResult.level;
        this.channel = channelNumber;

        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.M){
            this.channelWidth = width;
            // The span is channel ± width/10 with integer division. For example, channel 6 with
            // width 20 gives 4 to 8, and channel 36 with width 40 gives 32 to 40.
            this.startChannel = this.channel - (this.channelWidth/10);
            this.endChannel = this.channel + (this.channelWidth/10);
        }

    }

    public Integer getChannel() {
        return channel;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    public Integer getChannelWidth() {
        return channelWidth;
    }

    public void setChannelWidth(Integer channelWidth) {
        this.channelWidth = channelWidth;
    }

    public Integer getStartChannel() {
        return startChannel;
    }

    public void setStartChannel(Integer startChannel) {
        this.startChannel = startChannel;
    }

    public Integer getEndChannel() {
        return endChannel;
    }

    public void setEndChannel(Integer endChannel) {
        this.endChannel = endChannel;
    }

    public Integer getRssi() {
        return rssi;
    }

    public void setRssi(Integer rssi) {
        this.rssi = rssi;
    }

    public ScanResult getScanResult() {
        return scanResult;
    }

    public void setScanResult(ScanResult scanResult) {
        this.scanResult = scanResult;
    }
}
