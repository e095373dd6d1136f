/*
 * Stand-in for ARouter (arouter-api is not served). Routes come from the classes that the real
 * arouter-compiler generates into com.alibaba.android.arouter.routes: each ARouter$$Root$$<module>
 * names its groups, and a group's routes are loaded the first time one of its paths is built.
 * Navigation starts activity routes; there are no interceptors, providers or degrade service.
 */
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;

public final class ARouter {
    private static final String TAG = "ARouter::";
    private static final String ROUTES_PACKAGE = "com.alibaba.android.arouter.routes";
    private static final String ROOT_PREFIX = "ARouter$$Root$$";

    private static final ARouter instance = new ARouter();
    private static volatile Context mContext;

    private final Map<String, Class<? extends IRouteGroup>> groupsIndex = new HashMap<>();
    private final Map<String, RouteMeta> routes = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ARouter() {
    }

    /**
     * Clears and reloads the group index on every call and loads only the ARouter$$Root$$ classes;
     * the real init runs once, ignores later calls, and also loads the generated interceptor and
     * provider indexes.
     */
    public static synchronized void init(Application application) {
        mContext = application;
        instance.groupsIndex.clear();
        instance.routes.clear();
        for (String className : rootClassNames()) {
            try {
                ((IRouteRoot) Class.forName(className).getConstructor().newInstance()).loadInto(instance.groupsIndex);
            } catch (ReflectiveOperationException e) {
                Log.e(TAG, "Can't load route root " + className, e);
            }
        }
    }

    public static ARouter getInstance() {
        if (mContext == null) {
            // The real ARouter throws its own InitException here, not IllegalStateException.
            throw new IllegalStateException("ARouter::Init::Invoke init(context) first!");
        }
        return instance;
    }

    public Postcard build(String path) {
        if (path == null || !path.startsWith("/") || path.indexOf('/', 1) < 0) {
            throw new IllegalArgumentException("ARouter::Parameter is invalid: " + path);
        }
        return new Postcard(path, path.substring(1, path.indexOf('/', 1)));
    }

    public synchronized Object navigation(Context context, Postcard postcard, int requestCode, NavigationCallback callback) {
        RouteMeta meta = findRoute(postcard);
        if (meta == null) {
            Log.w(TAG, "There is no route match the path [" + postcard.getPath() + "]");
            if (callback != null) {
                callback.onLost(postcard);
            }
            return null;
        }
        postcard.setDestination(meta.getDestination());
        postcard.setType(meta.getType());
        postcard.setPriority(meta.getPriority());
        postcard.setExtra(meta.getExtra());
        if (callback != null) {
            callback.onFound(postcard);
        }
        // Fragment and provider routes give null here; the real ARouter builds and returns their
        // instance.
        if (meta.getType() != RouteType.ACTIVITY) {
            Log.w(TAG, "Only activity routes are started here: " + postcard.getPath());
            return null;
        }
        final Context currentContext = context == null ? mContext : context;
        final Intent intent = new Intent(currentContext, postcard.getDestination());
        intent.putExtras(postcard.getExtras());
        if (postcard.getFlags() != 0) {
            intent.setFlags(postcard.getFlags());
        }
        if (!(currentContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Runnable start = () -> {
            if (requestCode >= 0 && currentContext instanceof Activity) {
                ((Activity) currentContext).startActivityForResult(intent, requestCode);
            } else {
                currentContext.startActivity(intent);
            }
            if (postcard.getEnterAnim() != -1 && postcard.getExitAnim() != -1 && currentContext instanceof Activity) {
                ((Activity) currentContext).overridePendingTransition(postcard.getEnterAnim(), postcard.getExitAnim());
            }
            if (callback != null) {
                callback.onArrival(postcard);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            mainHandler.post(start);
        }
        return null;
    }

    private RouteMeta findRoute(Postcard postcard) {
        RouteMeta meta = routes.get(postcard.getPath());
        if (meta == null) {
            Class<? extends IRouteGroup> group = groupsIndex.remove(postcard.getGroup());
            if (group == null) {
                return null;
            }
            try {
                group.getConstructor().newInstance().loadInto(routes);
            } catch (ReflectiveOperationException e) {
                Log.e(TAG, "Can't load route group " + group.getName(), e);
            }
            meta = routes.get(postcard.getPath());
        }
        return meta;
    }

    /**
     * The generated root classes on the class path, from directories and jars alike.
     */
    private static List<String> rootClassNames() {
        List<String> names = new ArrayList<>();
        String dir = ROUTES_PACKAGE.replace('.', '/');
        try {
            Enumeration<URL> urls = ARouter.class.getClassLoader().getResources(dir);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("jar".equals(url.getProtocol())) {
                    Enumeration<JarEntry> entries = ((JarURLConnection) url.openConnection()).getJarFile().entries();
                    while (entries.hasMoreElements()) {
                        String name = entries.nextElement().getName();
                        if (name.startsWith(dir + "/" + ROOT_PREFIX) && name.endsWith(".class")) {
                            names.add(name.substring(0, name.length() - 6).replace('/', '.'));
                        }
                    }
                } else if ("file".equals(url.getProtocol())) {
                    String[] files = new File(url.toURI()).list();
                    for (String name : files == null ? new String[0] : files) {
                        if (name.startsWith(ROOT_PREFIX) && name.endsWith(".class")) {
                            names.add(ROUTES_PACKAGE + "." + name.substring(0, name.length() - 6));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Can't list the route classes", e);
        }
        return names;
    }
}
