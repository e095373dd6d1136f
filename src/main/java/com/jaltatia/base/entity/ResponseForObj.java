/*
 * Serializable server reply whose result is one untyped object, with Lombok accessors.
 */
package com.jaltatia.base.entity;

import java.io.Serializable;

import lombok.Data;

/**
 * 服务器返回：错误码、提示信息和结果
 */
@Data
public class ResponseForObj implements Serializable {
    private String error_code;
    private String msg;
    private Object result;
}
