package com.jaltatia.base.home;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hjq.toast.ToastUtils;
import com.jaltatia.base.rncore.permission.PermissionAskListener;

/**
 * The app's Application: keeps the context for the static callers and starts the module that
 * extends it through {@link #initModuleApplication(Application)}.
 */
public class BaseApplication extends Application {

    private static Application appContext;

    /**
     * The permission being asked for, and who waits for the answer (set by PermissionModule).
     */
    public static String permission;
    public static PermissionAskListener permissionAskListener;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        ARouter.init(this);
        ToastUtils.init(this);
        registerActivityLifecycleCallbacks(ActivityStackManager.getInstance());
        initModuleApplication(this);
    }

    /**
     * A module's start; a module Application overrides it.
     */
    public void initModuleApplication(Application application) {
    }

    public static Application getAppContext() {
        return appContext;
    }

    public static String getApplicationId() {
        return appContext.getPackageName();
    }
}
