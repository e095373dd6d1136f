/*
 * Wi-Fi bands, each carrying the display label that getName returns.
 */
package com.jaltatia.base.constant;

/**
 * Wi-Fi 频段
 */
public enum WifiSignalBand {
    band2G("2.4G"),
    band5GB1B2("5GB1B2"),
    band5GB4("5GB4");

    private final String name;

    WifiSignalBand(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
