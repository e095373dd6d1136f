/*
 * Declares the query metadata a repository method carries for a grid request: AND and OR filter
 * elements, an order map and a distinct flag, with enums naming the supported value types and
 * filter operations.
 */
package com.jaltatia.ignite.jeelib.dao;

import java.util.List;
import java.util.Map;

/**
 * util, 获取元数据的接口
 */
public interface GridMetadata {
    /**
     * 支持的数据类型
     */
    enum DATA_TYPE {
        INTEGER,
        STRING,
        IP
    }

    /**
     * 支持的过滤操作类型
     */
    enum FILTER_TYPE {
        equal,
        unequal,
        great,
        less,
        like,
        asc,
        desc,
        greatOrEqual,
        lessOrEqual,
        isNull,
        notNull,
        in,
        startWith
    }

    List<Element> getFilterAnd();

    List<Element> getFilterOr();

    Map<String, String> getOrder();

    boolean getDistinct();

}
