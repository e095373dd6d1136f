/*
 * Wraps one Wi-Fi network for a channel chart. Each constructor fills scanResult or testResult and
 * sets a centre channel plus startPoint and endPoint, the span of channels the entry covers. The
 * sources are a platform ScanResult, a MyScanResult, an InterferenceTestResult, or explicit
 * values. getColor depends on both isChecked and color_2, and getChannelWidth turns the platform
 * width code into MHz for the span.
 */
package com.jaltatia.engineering.entity;

import android.net.wifi.ScanResult;
import android.os.Build;

import com.jaltatia.base.constant.Constants;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.InterferenceTestResult;
import com.jaltatia.componentService.entity.MyScanResult;
import com.jaltatia.engineering.R;

import java.io.Serializable;

/*
 *      Description: 用于图表中显示的wifi类，增加了checked属性
 *
 */

public class ChartWifiInfo implements Serializable {

    private MyScanResult scanResult;
    private boolean isChecked = false;
    private boolean isCurrent = false;
    /**
     * color_2 holds a color resource id, not an ARGB value. It starts as the grey base_F2F2F2
     * resource, and getColor returns it only while isChecked is true.
     */
    private int color_2 = R.color.base_F2F2F2;
    private int channel;
    private int startPoint;
    private int endPoint;
    /**
     * Only the InterferenceTestResult constructor or setTestResult sets this field; the scan-based
     * constructors leave it null.
     */
    private InterferenceTestResult testResult;

    /**
     * ScanResult.channelWidth exists from API 23 (M), so older devices store a width of 0.
     * Frequencies below 3000 MHz are looked up in MAP_2G and all others in MAP_5G. A frequency
     * that is not a key gives null, and unboxing that null into the int channel throws
     * NullPointerException.
     */
    public ChartWifiInfo(ScanResult result) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.scanResult = new MyScanResult(result.BSSID, result.SSID, result.capabilities,
                    result.channelWidth, result.frequency, result.level);
        } else {
            this.scanResult = new MyScanResult(result.BSSID, result.SSID, result.capabilities,
                    0, result.frequency, result.level);
        }
        if (result.frequency < 3000) {
            this.channel = Constants.MAP_2G.get(result.frequency);
            // Above API 23 the half-span is the width in MHz divided by 10. Channel 6 at 40 MHz
            // spans 6 - 4 = 2 to 6 + 4 = 10, and at 20 MHz it spans 4 to 8. An unknown width maps
            // to 0, so start and end both equal channel. At API 23 or below the half-span is fixed
            // at 2.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                this.startPoint = this.channel - getChannelWidth(result.channelWidth) / 10;
                this.endPoint = this.channel + getChannelWidth(result.channelWidth) / 10;
            } else {
                this.startPoint = this.channel - 2;
                this.endPoint = this.channel + 2;
            }
        } else {
            this.channel = Constants.MAP_5G.get(result.frequency);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                this.startPoint = this.channel - getChannelWidth(result.channelWidth) / 10;
                this.endPoint = this.channel + getChannelWidth(result.channelWidth) / 10;
            } else {
                this.startPoint = this.channel - 2;
                this.endPoint = this.channel + 2;
            }
        }
    }

    /**
     * Takes the channel and span as given instead of deriving them from the frequency, so the
     * caller must pass values that match the scan.
     */
    public ChartWifiInfo(ScanResult result, boolean isChecked, int color_2, int channel, int startPoint, int endPoint) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.scanResult = new MyScanResult(result.BSSID, result.SSID, result.capabilities,
                    result.channelWidth, result.frequency, result.level);
        } else {
            this.scanResult = new MyScanResult(result.BSSID, result.SSID, result.capabilities,
                    0, result.frequency, result.level);
        }
        this.isChecked = isChecked;
        this.color_2 = color_2;
        this.channel = channel;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    /**
     * testResult must not be null, because getChannel is called on it at once. scanResult stays
     * null here. The half-span uses integer division: a bandwidth of 80 around channel 36 gives 28
     * to 44.
     */
    public ChartWifiInfo(InterferenceTestResult testResult) {
        this.testResult = testResult;
        this.channel = testResult.getChannel();
        this.startPoint = channel - testResult.getBandWidth() / 10;
        this.endPoint = channel + testResult.getBandWidth() / 10;
    }

    /**
     * Derives the span the same way as the ScanResult constructor, but keeps the given
     * MyScanResult reference instead of building a new one.
     */
    public ChartWifiInfo(MyScanResult scanResult) {
        this.scanResult = scanResult;
        if (scanResult.frequency < 3000) {
            this.channel = Constants.MAP_2G.get(scanResult.frequency);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                this.startPoint = this.channel - getChannelWidth(scanResult.channelWidth) / 10;
                this.endPoint = this.channel + getChannelWidth(scanResult.channelWidth) / 10;
            } else {
                this.startPoint = this.channel - 2;
                this.endPoint = this.channel + 2;
            }
        } else {
            this.channel = Constants.MAP_5G.get(scanResult.frequency);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                this.startPoint = this.channel - getChannelWidth(scanResult.channelWidth) / 10;
                this.endPoint = this.channel + getChannelWidth(scanResult.channelWidth) / 10;
            } else {
                this.startPoint = this.channel - 2;
                this.endPoint = this.channel + 2;
            }
        }
    }

    public int getStartPoint() {
        return startPoint;
    }

    public int getEndPoint() {
        return endPoint;
    }

    public InterferenceTestResult getTestResult() {
        return testResult;
    }

    public void setTestResult(InterferenceTestResult testResult) {
        this.testResult = testResult;
    }

    public MyScanResult getScanResult() {
        return scanResult;
    }

    public boolean getChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        this.isChecked = checked;
    }

    public boolean getIsCurrent() {
        return isCurrent;
    }

    public void setIsCurrent(boolean current) {
        this.isCurrent = current;
    }

    /**
     * An unchecked entry always reports the grey resource, whatever color_2 holds, so a color set
     * with setColor shows only after setChecked(true).
     */
    public int getColor() {
        if (isChecked) {
            return this.color_2;
        } else {
            return R.color.base_F2F2F2;
        }
    }

    public void setColor(int color) {
        this.color_2 = color;
    }

    public int getChannel() {
        return channel;
    }

    /**
     * Any width code not listed here, such as CHANNEL_WIDTH_80MHZ_PLUS_MHZ, returns 0, which makes
     * the span zero wide.
     */
    private int getChannelWidth(int width) {
        switch (width) {
            case ScanResult.CHANNEL_WIDTH_20MHZ:
                return 20;
            case ScanResult.CHANNEL_WIDTH_40MHZ:
                return 40;
            case ScanResult.CHANNEL_WIDTH_80MHZ:
                return 80;
            case ScanResult.CHANNEL_WIDTH_160MHZ:
                return 160;
            default:
                return 0;
        }
    }

}
