/*
 * Serializable record of one ping outcome: URL, target host name and address, responding host, a
 * success flag, round-trip time and an id. Build it through the all-fields constructor, or build
 * it empty and fill it with the setters; nothing is validated or derived.
 */
package com.jaltatia.base.entity.ping;

import java.io.Serializable;

public class PingResult implements Serializable {
    private String url;
    private String targetHostName;
    private String targetHost;
    private String respondHost;
    /**
     * Boxed, so null means not set, which is different from false; unboxing a null here into a
     * boolean throws NullPointerException.
     */
    private Boolean success;
    /**
     * Boxed Float; it stays null when the no-argument constructor is used and setRtt is never
     * called.
     */
    private Float rtt;
    private String id;

    /**
     * Lets the object be filled field by field; every field starts null.
     */
    public PingResult() {
    }

    public PingResult(String url, String targetHostName, String targetHost, String respondHost, Boolean success, Float rtt, String id) {
        this.url = url;
        this.targetHostName = targetHostName;
        this.targetHost = targetHost;
        this.respondHost = respondHost;
        this.success = success;
        this.rtt = rtt;
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTargetHostName() {
        return targetHostName;
    }

    public void setTargetHostName(String targetHostName) {
        this.targetHostName = targetHostName;
    }

    public String getTargetHost() {
        return targetHost;
    }

    public void setTargetHost(String targetHost) {
        this.targetHost = targetHost;
    }

    public String getRespondHost() {
        return respondHost;
    }

    public void setRespondHost(String respondHost) {
        this.respondHost = respondHost;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public Float getRtt() {
        return rtt;
    }

    public void setRtt(Float rtt) {
        this.rtt = rtt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * String fields are wrapped in single quotes but success and rtt are not, so a null string
     * prints as 'null' while a null flag or time prints as bare null.
     */
    @Override
    public String toString() {
        return "PingResult{" +
                "url='" + url + '\'' +
                ", targetHostName='" + targetHostName + '\'' +
                ", targetHost='" + targetHost + '\'' +
                ", respondHost='" + respondHost + '\'' +
                ", success=" + success +
                ", rtt=" + rtt +
                ", id='" + id + '\'' +
                '}';
    }
}
