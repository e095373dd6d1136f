package com.jaltatia.base.entity.storage;

import java.io.Serializable;

/**
 * AR 点的 id 和名称
 */
public class StorageARPointMessage implements Serializable {
    public Long id;
    public String name;
}
