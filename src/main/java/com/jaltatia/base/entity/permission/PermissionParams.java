/*
 * Serializable holder for one permission request: the permission name plus two prompt texts, one
 * shown when first asking and one shown after a permanent refusal. It has plain getters and
 * setters and does no checking, so any of the three may be null.
 */
package com.jaltatia.base.entity.permission;

import java.io.Serializable;

public class PermissionParams implements Serializable {

    // 需要的权限名
    private String name;
    // 第一次提示权限理由
    private String requestDesc;
    // 被永久拒绝后提示
    private String settingDesc;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRequestDesc() {
        return requestDesc;
    }

    public void setRequestDesc(String requestDesc) {
        this.requestDesc = requestDesc;
    }

    public String getSettingDesc() {
        return settingDesc;
    }

    public void setSettingDesc(String settingDesc) {
        this.settingDesc = settingDesc;
    }
}
