/*
 * Stand-in for ARouter's NavigationCallback (arouter-api is not served).
 */
package com.alibaba.android.arouter.facade.callback;

import com.alibaba.android.arouter.facade.Postcard;

public interface NavigationCallback {
    /** The path has a route. */
    void onFound(Postcard postcard);

    /** No route has the path. */
    void onLost(Postcard postcard);

    /** The destination was started. */
    void onArrival(Postcard postcard);

    /** An interceptor stopped the navigation (this stand-in has none). */
    void onInterrupt(Postcard postcard);
}
