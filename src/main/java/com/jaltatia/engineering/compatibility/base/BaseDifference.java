/*
 * Fields shared by every comparison result; updateType holds the text "null" until a comparator
 * assigns a label such as "addServer".
 */
package com.jaltatia.engineering.compatibility.base;

public class BaseDifference {
    public String id;
    public Integer updateTime;
    public String updateType = "null";
    public String projectId;

    public BaseDifference() {
    }

    public BaseDifference(String id, String updateType, Integer updateTime) {
        this.id = id;
        this.updateType = updateType;
        this.updateTime = updateTime;
    }
}
