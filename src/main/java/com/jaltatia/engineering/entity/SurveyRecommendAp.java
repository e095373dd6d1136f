/*
 * Describes one recommended access point by id, image, model, name, product link, type and
 * wireless speed, plus a selection flag. The descriptive fields are set through the constructor
 * and plain setters. Only the flag has logic of its own, with one method that sets it to a given
 * value and one that flips it.
 */
package com.jaltatia.engineering.entity;

import java.io.Serializable;

public class SurveyRecommendAp implements Serializable {
    private String deviceId;
    private String image;
    private String model;
    private String deviceName;
    private String productUrl;
    private String type;
    private String wirelessSpeed;
    private boolean isChecked = false;

    /**
     * Takes every descriptive field; the selection flag is not a parameter and always starts
     * unchecked.
     */
    public SurveyRecommendAp(String deviceId, String image, String model, String deviceName, String productUrl, String type, String wirelessSpeed) {
        this.deviceId = deviceId;
        this.image = image;
        this.model = model;
        this.deviceName = deviceName;
        this.productUrl = productUrl;
        this.type = type;
        this.wirelessSpeed = wirelessSpeed;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWirelessSpeed() {
        return wirelessSpeed;
    }

    public void setWirelessSpeed(String wirelessSpeed) {
        this.wirelessSpeed = wirelessSpeed;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Sets the selection flag to the given value, whatever it was before.
     */
    public void setCheckStatus(boolean checkStatus) {
        this.isChecked = checkStatus;
    }

    /**
     * Flips the selection flag rather than setting it to true, so two calls leave it unchanged.
     */
    public void setChecked() {
        isChecked = !isChecked;
    }
}
