/*
 * Stand-in for ARouter's IRouteGroup (arouter-api is not served): what arouter-compiler's generated
 * ARouter$$Group$$<group> implements; it puts the group's routes into the atlas.
 */
package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.util.Map;

public interface IRouteGroup {
    void loadInto(Map<String, RouteMeta> atlas);
}
