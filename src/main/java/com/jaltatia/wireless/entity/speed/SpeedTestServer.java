/*
 * Holds one speed-test server's description, location and the measured distance and delay, filled
 * through setters, for example by a JSON mapper or by code that measures each server. Equality and
 * hashing use only id, url and host, so copies of one server with different measurements still
 * count as the same server.
 */
package com.jaltatia.wireless.entity.speed;

import java.io.Serializable;
import java.util.Objects;

/**
 * A speed-test server from the server lists. Two entries for the same server (same id, url and
 * host) are equal, so a set keeps one of them.
 */
public class SpeedTestServer implements Serializable {

    /**
     * Part of equality and the hash, together with url and host.
     */
    private String id;
    private String name;
    private String url;
    private String url2;
    /**
     * Boxed so that an unset coordinate stays null instead of 0.
     */
    private Double lat;
    private Double lon;
    private String country;
    private String cc;
    private String sponsor;
    /**
     * Third and last field in equality and the hash.
     */
    private String host;
    /**
     * Distance from the device in km.
     */
    private Double distance;
    /**
     * Time in ms that the server's HTTP root took to answer.
     */
    private Long accessDelay;

    public SpeedTestServer() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl2() {
        return url2;
    }

    public void setUrl2(String url2) {
        this.url2 = url2;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public Long getAccessDelay() {
        return accessDelay;
    }

    public void setAccessDelay(Long accessDelay) {
        this.accessDelay = accessDelay;
    }

    /**
     * Name, location, distance and delay are left out, so a server re-measured with a new delay
     * still matches its earlier entry.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also accepts subclasses and rejects null.
        if (!(o instanceof SpeedTestServer)) {
            return false;
        }
        SpeedTestServer that = (SpeedTestServer) o;
        // Objects.equals treats two nulls as equal, so two servers with id, url and host all unset
        // are equal.
        return Objects.equals(id, that.id) && Objects.equals(url, that.url) && Objects.equals(host, that.host);
    }

    @Override
    public int hashCode() {
        // Built from the same three fields as equals; changing any of them while the server sits
        // in a HashSet makes the set lose it.
        return Objects.hash(id, url, host);
    }
}
