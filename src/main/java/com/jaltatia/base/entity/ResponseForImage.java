/*
 * Server reply carrying an error code, a message and raw image bytes, with Lombok accessors and
 * both constructors.
 */
package com.jaltatia.base.entity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 服务器返回的图片：错误码、提示信息和图片数据
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ResponseForImage {
    private String error_code;
    private String msg;
    private byte[] result;
}
