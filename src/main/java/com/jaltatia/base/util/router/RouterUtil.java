/*
 * Wrappers that build an ARouter Postcard for a route path, optionally attach a Bundle, and
 * navigate. A negative flags value leaves Intent flags unset; zero or more is passed to withFlags.
 * The for-result variants only log and return when the request code is zero or negative, so
 * nothing opens.
 */
package com.jaltatia.base.util.router;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jaltatia.base.home.TPLog;

public class RouterUtil {
    public static void startActivity(String path, int flags) {
        Postcard postcard = ARouter.getInstance().build(path);
        if (flags >= 0) {
            postcard.withFlags(flags);
        }
        postcard.navigation();
    }

    public static void startActivity(String path, int flags, Bundle bundle) {
        Postcard postcard = ARouter.getInstance().build(path).with(bundle);
        if (flags >= 0) {
            postcard.withFlags(flags);
        }
        postcard.navigation();
    }

    public static void startActivityForResult(Activity context, String path, int requestCode) {
        if (requestCode <= 0) {
            TPLog.i(RouterUtil.class.getSimpleName(), "Request Code must greater than 0.");
            return;
        }
        // The Activity and request code let the target's result come back to that Activity.
        ARouter.getInstance().build(path).navigation(context, requestCode);
    }

    public static void startActivityForResult(Activity activity, String path, int requestCode, Bundle bundle) {
        if (requestCode <= 0) {
            TPLog.i(RouterUtil.class.getSimpleName(), "Request Code must greater than 0.");
            return;
        }
        ARouter.getInstance().build(path).with(bundle).navigation(activity, requestCode);
    }

    public static void startActivityWithCallback(Context context, String path, int flags, Bundle bundle, NavigationCallback callback) {
        Postcard postcard = ARouter.getInstance().build(path).with(bundle);
        if (flags >= 0) {
            postcard.withFlags(flags);
        }
        // The callback reports ARouter's navigation outcome for this route, including a route not
        // being found.
        postcard.navigation(context, callback);
    }

    /**
     * Returns the configured Postcard without navigating; the caller triggers navigation on it.
     */
    public static Postcard customRouter(String path, int flags, Bundle bundle, int enterAnim, int exitAnim) {
        Postcard postcard = ARouter.getInstance().build(path).with(bundle).withTransition(enterAnim, exitAnim);
        if (flags >= 0) {
            postcard.withFlags(flags);
        }
        return postcard;
    }
}
