/*
 * Stand-in for ARouter's IRouteRoot (arouter-api is not served): what arouter-compiler's generated
 * ARouter$$Root$$<module> implements; it names each group's class.
 */
package com.alibaba.android.arouter.facade.template;

import java.util.Map;

public interface IRouteRoot {
    void loadInto(Map<String, Class<? extends IRouteGroup>> routes);
}
