package com.jaltatia.ignite.jeelib.dao;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Grid 查询、排序元数据定义
 */

@Documented
@Target({ElementType.ANNOTATION_TYPE})
@Retention(RetentionPolicy.RUNTIME)

public @interface Element {
    /**
     * filter key just like sql filter (key=0)
     * key or value is NOT NULL
     */
    String name() default "";

    /**
     * grid key，当name 和 alias 重复时可为之留空
     */
    String alias() default "";

    /**
     * 字段名，name 为空时使用
     */
    String value() default "";

    /**
     * 搜索类型
     */
    GridMetadata.FILTER_TYPE filterType() default GridMetadata.FILTER_TYPE.equal;

    /**
     * 字段类型，默认 STRING
     */
    GridMetadata.DATA_TYPE dataType() default GridMetadata.DATA_TYPE.STRING;
}
