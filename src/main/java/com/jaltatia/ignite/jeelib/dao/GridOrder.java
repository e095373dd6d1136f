package com.jaltatia.ignite.jeelib.dao;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Element 的 alias() 为别名, name() 为字段名,
 * 如果value()与alias()同时存在时候, 别名与字段名相同
 * <p>
 * example:
 * &#064;GridOrder({"userName, age"}),
 * &#064;GridOrder(alias = {&#064;Element(alias = "userName", name = "tb_user.user_name"}),
 * &#064;GridOrder(alias = {&#064;Element(alias = "userName", name = "tb_user.user_name"}, value = {"age", "sex"})
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GridOrder {

    /**
     * These are applied after value(), so an alias that equals a listed column name overrides that
     * column's mapping.
     */
    Element[] alias() default {};

    String[] value() default {""};

}
