/*
 * Five values set through the generated constructor in field order; versionCode is a primitive
 * int, so it cannot be null.
 */
package com.jaltatia.base.entity.upgrade;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 本机 App 的信息，检查更新时上报
 */
@Data
@AllArgsConstructor
public class AppInformation {
    private String packageName;
    private int versionCode;
    private String versionName;
    private String platform;
    private String platformVersion;
}
