/*
 * Mutable pair with a no-arguments constructor; both fields stay null until set.
 */
package com.jaltatia.base.entity.system;

import lombok.Data;

/**
 * RN 请求签名的云接口：接口名和请求体
 */
@Data
public class CloudRequest {
    private String method;
    private String params;
}
