/*
 * Serializable, mutable record of one ping run. It holds the target and address details, send and
 * success counts, a loss value as text, an average and a list of round-trip times, chart settings
 * and line-chart points, a location and a Long time. Every field is a nullable reference type with
 * a getter and a setter. Filling it through the no-argument constructor plus setters gives the
 * same result as the full constructor. toString prints every field.
 */
package com.jaltatia.base.entity.arCheck;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class NewPingRecord implements Serializable {
    /**
     * loss, labelCount and labelCountForce are kept as String, not as numbers, so any caller that
     * computes with them must parse the text first.
     */
    private String ping,
                   ip,
                   ipLocation,
                   ipTelecomCarrier,
                   loss,
                   valueFormatter,
                   labelCountForce,
                   labelCount,
                   location;

    /**
     * Stored exactly as given. Nothing here relates sendNum, successNum, loss and averageRtt to
     * one another, so they agree only if whoever sets them keeps them so.
     */
    private Integer sendNum,
                    successNum;

    private Float averageRtt;

    private List<Float> rtt;
    /**
     * Each chart point is a map from String keys to Float values, and this class does not fix the
     * key names.
     */
    private List<Map<String, Float>> lineChartData;

    private Long time;

    public NewPingRecord() {
    }

    /**
     * Parameter order differs from field order: sendNum and successNum come right after
     * ipTelecomCarrier, and averageRtt and rtt come after loss. Positional calls must follow this
     * signature, not the field declarations.
     */
    public NewPingRecord(String ping, String ip, String ipLocation, String ipTelecomCarrier, Integer sendNum, Integer successNum, String loss, Float averageRtt, List<Float> rtt, String valueFormatter, String labelCountForce, String labelCount, List<Map<String, Float>> lineChartData, String location, Long time) {
        this.ping = ping;
        this.ip = ip;
        this.ipLocation = ipLocation;
        this.ipTelecomCarrier = ipTelecomCarrier;
        this.sendNum = sendNum;
        this.successNum = successNum;
        this.loss = loss;
        this.averageRtt = averageRtt;
        this.rtt = rtt;
        this.valueFormatter = valueFormatter;
        this.labelCountForce = labelCountForce;
        this.labelCount = labelCount;
        this.lineChartData = lineChartData;
        this.location = location;
        this.time = time;
    }

    public String getPing() {
        return ping;
    }

    public void setPing(String ping) {
        this.ping = ping;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getIpLocation() {
        return ipLocation;
    }

    public void setIpLocation(String ipLocation) {
        this.ipLocation = ipLocation;
    }

    public String getIpTelecomCarrier() {
        return ipTelecomCarrier;
    }

    public void setIpTelecomCarrier(String ipTelecomCarrier) {
        this.ipTelecomCarrier = ipTelecomCarrier;
    }

    public Integer getSendNum() {
        return sendNum;
    }

    public void setSendNum(Integer sendNum) {
        this.sendNum = sendNum;
    }

    public Integer getSuccessNum() {
        return successNum;
    }

    public void setSuccessNum(Integer successNum) {
        this.successNum = successNum;
    }

    public String getLoss() {
        return loss;
    }

    public void setLoss(String loss) {
        this.loss = loss;
    }

    public Float getAverageRtt() {
        return averageRtt;
    }

    public void setAverageRtt(Float averageRtt) {
        this.averageRtt = averageRtt;
    }

    public List<Float> getRtt() {
        return rtt;
    }

    /**
     * Stores the list reference itself, as do the constructor and setLineChartData, so later
     * changes to the caller's list show up through getRtt.
     */
    public void setRtt(List<Float> rtt) {
        this.rtt = rtt;
    }

    public String getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(String valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public String getLabelCountForce() {
        return labelCountForce;
    }

    public void setLabelCountForce(String labelCountForce) {
        this.labelCountForce = labelCountForce;
    }

    public String getLabelCount() {
        return labelCount;
    }

    public void setLabelCount(String labelCount) {
        this.labelCount = labelCount;
    }

    public List<Map<String, Float>> getLineChartData() {
        return lineChartData;
    }

    public void setLineChartData(List<Map<String, Float>> lineChartData) {
        this.lineChartData = lineChartData;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // String concatenation renders null fields as null and lists through their own toString,
        // so a record with 60 rtt values prints all 60 inline.
        return "NewPingRecord{" +
                "ping='" + ping + '\'' +
                ", ip='" + ip + '\'' +
                ", ipLocation='" + ipLocation + '\'' +
                ", ipTelecomCarrier='" + ipTelecomCarrier + '\'' +
                ", sendNum=" + sendNum +
                ", successNum='" + successNum + '\'' +
                ", loss=" + loss +
                ", averageRtt=" + averageRtt +
                ", rtt=" + rtt +
                ", valueFormatter='" + valueFormatter + '\'' +
                ", labelCountForce='" + labelCountForce + '\'' +
                ", labelCount='" + labelCount + '\'' +
                ", lineChartData=" + lineChartData +
                ", location='" + location + '\'' +
                ", time=" + time +
                '}';
    }
}
