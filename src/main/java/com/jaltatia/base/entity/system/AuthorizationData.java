/*
 * Holds the parts of a request signature; the generated constructor takes them in field order.
 */
package com.jaltatia.base.entity.system;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 云接口签名结果
 */
@Data
@AllArgsConstructor
public class AuthorizationData {
    private long timestamp;
    private String nonce;
    private String appKey;
    private String contentMd5;
    private String signature;
}
