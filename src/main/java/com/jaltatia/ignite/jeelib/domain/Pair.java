package com.jaltatia.ignite.jeelib.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Collections;
import java.util.Map;

/**
 * A key and its value, such as a sort entry ("name", "asc"). In JSON it is written the way
 * PairDeserialize reads it: {"name":"asc"}.
 */
public class Pair<K, V> {

    private K key;

    private V value;

    public Pair(K key, V value) {
        this.key = key;
        this.value = value;
    }

    @JsonIgnore
    public K getKey() {
        return key;
    }

    @JsonIgnore
    public V getValue() {
        return value;
    }

    @JsonValue
    public Map<K, V> toJson() {
        return Collections.singletonMap(key, value);
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
