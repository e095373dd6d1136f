/*
 * Serializable key-value message whose value can be a string, a boolean or an integer, each kept
 * in its own boxed field. Callers decide which of the three to read; the unset ones are null.
 */
package com.jaltatia.base.entity.storage;

import java.io.Serializable;

public class StorageSPMessage implements Serializable {
    /*
     * key
     */
    public String key;
    /*
     * 字符串类型value
     */
    public String stringValue;
    /*
     *  布尔类型value
     */
    public Boolean boolValue;
    /*
     * 整型类型value
     */
    public Integer intValue;

    public StorageSPMessage() {
    }

    public StorageSPMessage(String key, String stringValue, Boolean boolValue, Integer intValue) {
        this.key = key;
        this.stringValue = stringValue;
        this.boolValue = boolValue;
        this.intValue = intValue;
    }
}
