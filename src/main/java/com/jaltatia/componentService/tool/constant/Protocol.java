package com.jaltatia.componentService.tool.constant;

/**
 * Transport of a LAN speed test.
 */
public enum Protocol {
    TCP("TCP"),
    UDP("UDP");

    private final String value;

    Protocol(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
