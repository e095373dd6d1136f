/*
 * Mutable value holder that pairs a display page string with a numeric id. The one-argument
 * constructor leaves id at 0, and the no-argument constructor also leaves displayPage null.
 */
package com.jaltatia.engineering.nativecore.arCheck.entity;

public class ArCheckFinishStatus {
    String displayPage;
    long id;

    public ArCheckFinishStatus() {
    }

    public ArCheckFinishStatus(String displayPage) {
        this.displayPage = displayPage;
    }

    public ArCheckFinishStatus(String displayPage, long id) {
        this.displayPage = displayPage;
        this.id = id;
    }

    public String getDisplayPage() {
        return displayPage;
    }

    public void setDisplayPage(String displayPage) {
        this.displayPage = displayPage;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "ArCheckFinishStatus{" +
                "displayPage='" + displayPage + '\'' +
                ", id=" + id +
                '}';
    }
}
