/*
 * Ping settings filled through three chained constructors, each adding fields to the one before.
 * Fields that no constructor sets stay null, and id is set only through its setter.
 */
package com.jaltatia.base.entity.ping;

import java.io.Serializable;

import lombok.Data;

/**
 * ping 参数。period、timeout 以秒为单位；为 null 的项使用默认值
 */
@Data
public class PingSetting implements Serializable {
    private String url;
    /**
     * ping 次数
     */
    private Integer count;
    /**
     * 包大小(字节)
     */
    private Integer payloadSize;
    /**
     * 两次 ping 的间隔
     */
    private Float period;
    /**
     * 单次 ping 的超时
     */
    private Float timeout;
    private Integer ttl;
    private String id;

    public PingSetting(String url, Integer count) {
        this.url = url;
        this.count = count;
    }

    public PingSetting(String url, Integer count, Float period) {
        this(url, count);
        this.period = period;
    }

    /**
     * Sets every option except id; passing null for any of them leaves that option unset.
     */
    public PingSetting(String url, Integer count, Integer payloadSize, Float period, Float timeout, Integer ttl) {
        this(url, count, period);
        this.payloadSize = payloadSize;
        this.timeout = timeout;
        this.ttl = ttl;
    }
}
