/*
 * Pairs a fixed tag with an optional payload; the one-argument constructor leaves data null, and
 * neither field has a setter.
 */
package com.jaltatia.base.eventbus;

/**
 * EventBus 事件：标签和数据
 */
public class Event {
    private final String tag;
    private Object data;

    public Event(String tag) {
        this.tag = tag;
    }

    public Event(String tag, Object data) {
        this.tag = tag;
        this.data = data;
    }

    public String getTag() {
        return tag;
    }

    public Object getData() {
        return data;
    }
}
