/*
 * Wraps Android runtime permission checks and requests. checkAllPermission checks a fixed list
 * and, on Android 6.0 and later, asks the system for only the missing entries under
 * REQUEST_CODE_PERMISSION; the answer then arrives through the activity's own result callback.
 * requestPermission goes through AndPermission and reports to a PermissionAskListener. Before the
 * system prompt, a rationale dialog explains the request. After a denial, the request is either
 * retried or, when the user chose never to be asked again, a dialog offers the app's system
 * settings page. Both dialogs share the one static permissionInfoDialog, so only one is shown at a
 * time, and a later grant closes it.
 */
package com.jaltatia.base.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.jaltatia.base.R;
import com.jaltatia.base.home.ActivityStackManager;
import com.jaltatia.base.home.TPLog;
import com.jaltatia.base.rncore.permission.PermissionAskListener;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    private static final String TAG = PermissionUtil.class.getSimpleName();

    /**
     * Request code sent with the batch request in checkAllPermission; the activity's result
     * callback must compare against it to recognise the answer.
     */
    public static final int REQUEST_CODE_PERMISSION = 1;
    /**
     * Shared by both dialog helpers: each returns early while it is showing, so a second rationale
     * or settings prompt is dropped rather than stacked.
     */
    private static AlertDialog permissionInfoDialog;

    private static String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Returns true when every listed permission is held or the device is below Android 6.0.
     * Otherwise it starts a system request for the missing ones and returns false, so the caller
     * learns the outcome only later. Example: with storage granted but camera and coarse location
     * missing, a two-entry array is requested and false is returned.
     */
    public static boolean checkAllPermission(final Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> missingPerm = new ArrayList<>();
            missingPerm.clear();
            for (String p : permissions) {
                if (!hasPermission(activity, p)) {
                    missingPerm.add(p);
                }
            }
            if (missingPerm.isEmpty()) {
                return true;
            } else {
                ActivityCompat.requestPermissions(activity, missingPerm.toArray(new String[0]), REQUEST_CODE_PERMISSION);
                return false;
            }
        }
        return true;
    }

    /**
     * True only when every given permission is granted, as judged by AndPermission.
     */
    public static boolean hasPermission(Context context, String... permissions) {
        return AndPermission.hasPermissions(context, permissions);
    }

    /**
     * 请求权限，结果通过{@link PermissionAskListener}回调
     */
    public static void requestPermission(Context context, PermissionAskListener listener, @NonNull String... permissions) {
        // Below Android 6.0 permissions are granted at install time, so the listener is told
        // granted at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 手机版本小于Android6.0,默认通过权限请求
            if (listener != null) {
                listener.onGranted();
            }
            return;
        }

        // 判断是否已经有权限
        if (AndPermission.hasPermissions(context, permissions)) {
            if (listener != null) {
                listener.onGranted();
                // A rationale or settings dialog left open by an earlier attempt is closed now
                // that the permissions are held; this only happens when a listener was given.
                if (permissionInfoDialog != null && permissionInfoDialog.isShowing()) {
                    permissionInfoDialog.dismiss();
                }
            }
            return;
        }

        // 到此处则代表没有权限
        AndPermission.with(context)
                .runtime()
                .permission(permissions)
                .rationale((ctx, data, rationaleExe) -> {
                    // 权限询问之前，给用户提示该权限的用途
                    TPLog.i(TAG, "Rationale => " + data.toString());
                    // showPermissionRequestDescDialog reads its text from the listener, so a
                    // non-null listener is required once this step runs. Its grant button resumes
                    // the request through rationaleExe, and its deny button calls
                    // listener.onDenied without continuing.
                    showPermissionRequestDescDialog(ctx, listener, rationaleExe);
                })
                .onGranted(data -> {
                    // Permissions are granted.
                    TPLog.i(TAG, "Granted => " + data.toString());
                    if (listener != null) {
                        listener.onGranted();
                    }
                })
                .onDenied((data -> {
                    TPLog.i(TAG, "Denied => " + data.toString());
                    // 判断权限是不是被用户禁止再也不询问
                    boolean isDeniedPermissionAlways = AndPermission.hasAlwaysDeniedPermission(context, permissions);
                    // The settings dialog is the only way forward when the system will no longer
                    // prompt. Otherwise the recursive call starts a fresh request for the same
                    // permissions, and it returns through the early granted branch if they were
                    // granted in the meantime.
                    if (isDeniedPermissionAlways) {
                        // 权限已经被用户禁止并不再询问，此时需要提示用户到系统设置中去开启权限
                        showSystemSettingDialog(context, listener);
                    } else {
                        // 权限被用户仅决绝，此时可以重试再次去申请权限
                        requestPermission(context, listener, permissions);
                    }
                }))
                .start();
    }

    /**
     * Exposes the shared dialog so callers can check whether it is showing or dismiss it
     * themselves.
     */
    public static AlertDialog getPermissionInfoDialog() {
        return permissionInfoDialog;
    }

    /**
     * 权限申请描述弹窗
     */
    private static void showPermissionRequestDescDialog(Context context, PermissionAskListener listener, RequestExecutor executor) {
        // Nothing is shown while another permission dialog is visible.
        if (permissionInfoDialog != null && permissionInfoDialog.isShowing()) {
            return;
        }

        // The positive button continues the pending AndPermission request through
        // executor.execute, and the negative button only reports denial to the listener.
        permissionInfoDialog = DialogUtil.showConfirmDialog(context,
                null,
                listener.getPermissionRequestDesc(),
                false,
                context.getString(R.string.base_grant),
                context.getString(R.string.base_deny),
                -1,
                -1,
                (dialog, which) -> executor.execute(),
                (dialog, which) -> listener.onDenied(),
                dialog -> {});
    }

    /**
     * 系统设置弹窗
     *
     */
    private static void showSystemSettingDialog(Context context, PermissionAskListener permissionAskListener) {
        // Nothing is shown while another permission dialog is visible.
        if (permissionInfoDialog != null && permissionInfoDialog.isShowing()) {
            return;
        }

        // Only the settings label is supplied. The first handler dismisses the dialog and opens
        // the app's details page, and the second dismisses it and reports denial to the listener.
        permissionInfoDialog = DialogUtil.showConfirmDialog(context,
                null,
                permissionAskListener.getPermissionSettingDesc(),
                false,
                context.getString(R.string.base_to_set),
                null,
                -1,
                -1,
                (dialog, which) -> {
                    dialog.dismiss();
                    toAppSetting(context);
                },
                (dialog, which) -> {
                    dialog.dismiss();
                    permissionAskListener.onDenied();
                },
                dialog -> {});
    }

    /**
     * 打开本应用设置页
     */
    public static void toAppSetting(Context context) {
        //跳转权限设置界面
        Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" URI with this app's package name points ACTION_APPLICATION_DETAILS_SETTINGS
        // at the app's own page rather than a list.
        localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(localIntent);
    }

    /**
     * 判断是否有定位权限
     */
    public static boolean checkLocationPermission() {
        // Uses the top activity from ActivityStackManager instead of a passed context; the result
        // is true only when both coarse and fine location are granted.
        Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
        return AndPermission.hasPermissions(topActivity, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }
}
