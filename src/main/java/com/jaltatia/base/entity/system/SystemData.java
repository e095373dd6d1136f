/*
 * Six strings with generated accessors; the constructor takes them in declaration order, so
 * reordering fields changes every caller.
 */
package com.jaltatia.base.entity.system;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 交给RN的系统信息
 */
@Data
@AllArgsConstructor
public class SystemData {
    private String appType;
    private String uuid;
    private String systemVersion;
    private String appVersion;
    private String systemLanguage;
    private String systemModel;
}
