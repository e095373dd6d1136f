/*
 * Supplies prompt texts for one permission request, then receives its outcome.
 */
package com.jaltatia.base.rncore.permission;

public interface PermissionAskListener {
    String getPermissionRequestDesc();

    String getPermissionSettingDesc();

    void onGranted();

    void onDenied();
}
