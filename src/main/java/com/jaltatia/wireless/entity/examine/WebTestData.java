/*
 * Web access timing result; unlike its siblings it is not Serializable, and the int constructor
 * arguments widen into long fields.
 */
package com.jaltatia.wireless.entity.examine;

public class WebTestData {
    public long responseTime;
    public long accessTime;

    public WebTestData() {}

    public WebTestData(int responseTime, int accessTime) {
        this.responseTime = responseTime;
        this.accessTime = accessTime;
    }
}
