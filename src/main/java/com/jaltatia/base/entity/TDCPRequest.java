/*
 * Request made of a method name and a string-keyed parameter map, set together by the constructor.
 */
package com.jaltatia.base.entity;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 请求：接口名和参数
 */
@Data
@AllArgsConstructor
public class TDCPRequest {
    private String method;
    private Map<String, Object> params;
}
