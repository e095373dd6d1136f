/*
 * Serializable, with a no-arguments constructor and setters so it can be filled field by field;
 * the primitive fields stay 0 until set.
 */
package com.jaltatia.base.entity.upgrade;

import java.io.Serializable;

import lombok.Data;

/**
 * 服务器返回的最新版本信息
 */
@Data
public class AppVersionInfo implements Serializable {
    private int versionCode;
    private String versionName;
    /**
     * 更新说明
     */
    private String versionLog;
    /**
     * 安装包下载地址
     */
    private String appUrl;
    /**
     * 安装包大小(字节)
     */
    private long size;
    private int upgradeLevel;
}
