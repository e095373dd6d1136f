/*
 * Report file types, each carrying the lowercase name that getValue returns.
 */
package com.jaltatia.base.constant;

/**
 * 报告文件类型
 */
public enum FileType {
    DOC("doc"),
    PDF("pdf"),
    EXCEL("excel");

    private final String value;

    FileType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
