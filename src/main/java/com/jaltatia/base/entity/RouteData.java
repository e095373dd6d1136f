/*
 * Route name and parameter string, set together by the all-arguments constructor.
 */
package com.jaltatia.base.entity;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 通知RN跳转的页面和附带数据
 */
@Data
@AllArgsConstructor
public class RouteData {
    private String routeName;
    private String params;
}
