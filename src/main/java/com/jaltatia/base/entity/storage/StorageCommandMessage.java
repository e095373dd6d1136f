/*
 * Serializable carrier of one command: a numeric id, a name and a content string in public fields.
 * The empty constructor leaves all three null.
 */
package com.jaltatia.base.entity.storage;

import java.io.Serializable;

public class StorageCommandMessage implements Serializable {
    public Long id;
    public String cmdName;
    public String cmdContent;
    public StorageCommandMessage() {
    }

    public StorageCommandMessage(Long id, String cmdName, String cmdContent) {
        this.id = id;
        this.cmdName = cmdName;
        this.cmdContent = cmdContent;
    }
}
