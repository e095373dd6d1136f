/*
 * Stand-in for ARouter's IProvider (arouter-api is not served): the type that arouter-compiler checks
 * @Route classes against.
 */
package com.alibaba.android.arouter.facade.template;

public interface IProvider {
}
