/*
 * Serializable list item that stands for either a drawing or a folder, chosen by isDrawing, and
 * carries an id, a main image string, a name, a parent id and an optional note. It also holds UI
 * state for edit mode and selection. The constructor never sets these two flags, so each new item
 * starts not editing and not checked until a setter changes them.
 */
package com.jaltatia.componentService.entity;

import java.io.Serializable;

public class DrawAndFolder implements Serializable {

    private boolean isDrawing;
    /*isDrawing为true 即为绘图
    isDrawing值为false即为文件夹*/

    private Long Id;
    private String imgMain;
    private String name;//存放绘图及文件夹名称
    private Long parentId;
    private boolean isEditing=false;//判断是否为编辑状态
    private boolean isChecked=false;//判断是否被选中
    /**
     * hasNote and note are separate fields that the constructor and setters fill independently, so
     * nothing keeps them consistent with each other.
     */
    private boolean hasNote=false;//绘图是否设置了备注
    private String note;//绘图备注

    public DrawAndFolder(boolean isDrawing, Long id, String imgMain, String name, Long parentId, boolean hasNote,String note) {
        this.isDrawing = isDrawing;
        Id = id;
        this.imgMain = imgMain;
        this.name = name;
        this.parentId = parentId;
        this.hasNote = hasNote;
        this.note = note;
    }

    public boolean isDrawing() {
        return isDrawing;
    }

    public Long getId() {
        return Id;
    }

    public void setId(Long id) {
        Id = id;
    }

    public void setImgMain(String imgMain) {
        this.imgMain = imgMain;
    }

    public String getImgMain() {
        return imgMain;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    /**
     * The parameter is a boxed Boolean, so passing null throws NullPointerException when it is
     * unboxed into the primitive field.
     */
    public void setEditing(Boolean editing) {
        isEditing = editing;
    }

    /**
     * Toggles instead of setting, so two calls restore the original state; use setCheckStatus when
     * a fixed value is needed.
     */
    public void setChecked() {
        isChecked = !isChecked;
    }

    public void setCheckStatus(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isEditing(){
        return  this.isEditing;
    }

    public boolean isChecked(){
        return  this.isChecked;
    }

    public boolean isHasNote() {
        return hasNote;
    }

    public void setHasNote(boolean hasNote) {
        this.hasNote = hasNote;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }
}
