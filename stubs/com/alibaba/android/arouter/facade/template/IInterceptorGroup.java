/*
 * Stand-in for ARouter's IInterceptorGroup (arouter-api is not served): what arouter-compiler's
 * generated ARouter$$Interceptors$$<module> implements.
 */
package com.alibaba.android.arouter.facade.template;

import java.util.Map;

public interface IInterceptorGroup {
    void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors);
}
