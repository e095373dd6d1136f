/*
 * Holds the id, SSID and location shared by test records. InterferenceRecord and PingRecord pass
 * them through super(id, SSID, location), and the no-argument constructor leaves all three null.
 */
package com.jaltatia.base.entity.arCheck;

import java.io.Serializable;

//Test Record Base Class
public class RecordBase implements Serializable {
    private Long id;
    private String SSID;
    private String location;

    public RecordBase(Long id, String SSID, String location) {
        this.id = id;
        this.SSID = SSID;
        this.location = location;
    }

    public RecordBase() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
