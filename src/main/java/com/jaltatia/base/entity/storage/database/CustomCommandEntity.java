/*
 * Plain data holder for one saved custom command row: a nullable database key plus a command name
 * and its content, filled either through the all-arguments constructor or through the setters.
 */
package com.jaltatia.base.entity.storage.database;

/**
 * Description:自定义命令数据库实体类
 */

public class CustomCommandEntity {
    /*
     * 主键
     */
    private Long id;
    /*
     * 命令名称
     */
    private String cmdName;
    /*
     * 命令内容
     */
    private String cmdContent;

    /**
     * CustomCommandEntityDao.readEntity builds objects with this constructor; a null id means the
     * row has not been inserted yet.
     */
    public CustomCommandEntity(Long id, String cmdName, String cmdContent) {
        this.id = id;
        this.cmdName = cmdName;
        this.cmdContent = cmdContent;
    }

    public CustomCommandEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCmdName() {
        return cmdName;
    }

    public void setCmdName(String cmdName) {
        this.cmdName = cmdName;
    }

    public String getCmdContent() {
        return cmdContent;
    }

    public void setCmdContent(String cmdContent) {
        this.cmdContent = cmdContent;
    }
}
