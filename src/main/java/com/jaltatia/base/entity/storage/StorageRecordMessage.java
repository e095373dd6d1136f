/*
 * Serializable record entry holding a Long id, a module name, a flow name within that module, a
 * type string and the content, all in public fields. The no-argument constructor leaves everything
 * null so the fields can be filled one by one.
 */
package com.jaltatia.base.entity.storage;

import java.io.Serializable;

public class StorageRecordMessage implements Serializable {
    /*
     * 记录的id
     */
    public Long id;
    /*
     * 记录的module名称
     */
    public String moduleName;
    /*
     * 记录的模块内流程名称
     */
    public String toolName;
    /*
     * 记录的类型
     */
    public String recordType;
    /*
     * 记录的内容
     */
    public String record;

    public StorageRecordMessage() {
    }

    public StorageRecordMessage(Long id, String moduleName, String toolName, String recordType, String record) {
        this.id = id;
        this.moduleName = moduleName;
        this.toolName = toolName;
        this.recordType = recordType;
        this.record = record;
    }
}
