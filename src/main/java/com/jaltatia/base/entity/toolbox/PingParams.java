/*
 * Two boxed values, either possibly null, passed to the constructor as interval then size.
 */
package com.jaltatia.base.entity.toolbox;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * ping 测试参数：间隔(秒)和包大小(字节)
 */
@Data
@AllArgsConstructor
public class PingParams implements Serializable {
    private Integer interval;
    private Integer size;
}
