/*
 * Stand-in for ARouter's IInterceptor (arouter-api is not served): the type arouter-compiler's
 * interceptor processor looks up. This stand-in runs no interceptors.
 */
package com.alibaba.android.arouter.facade.template;

public interface IInterceptor extends IProvider {
}
