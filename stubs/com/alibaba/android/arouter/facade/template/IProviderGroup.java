/*
 * Stand-in for ARouter's IProviderGroup (arouter-api is not served): what arouter-compiler's generated
 * ARouter$$Providers$$<module> implements.
 */
package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.util.Map;

public interface IProviderGroup {
    void loadInto(Map<String, RouteMeta> providers);
}
