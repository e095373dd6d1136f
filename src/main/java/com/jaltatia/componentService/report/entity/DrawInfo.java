/*
 * Holds one drawing's id, name, image path, description and screenshot path as a plain
 * serializable bean. The full constructor fills every field at once, while the no-arg constructor
 * leaves all five null so they can be filled through setters.
 */
package com.jaltatia.componentService.report.entity;

import java.io.Serializable;

/**
 * 图纸信息
 */
public class DrawInfo implements Serializable {
    private Long drawId; //图纸ID
    private String drawingName; //图纸名称
    private String imageSrc; //图纸路径
    private String description; //图纸描述
    private String shotView;  //图纸截图路径

    /**
     * Leaves every field null; callers that need a complete record must set each one afterwards.
     */
    public DrawInfo() {
    }

    /**
     * Arguments are stored as given, with no null or format checks.
     */
    public DrawInfo(Long drawId, String drawingName, String imageSrc, String description, String shotView) {
        this.drawId = drawId;
        this.drawingName = drawingName;
        this.imageSrc = imageSrc;
        this.description = description;
        this.shotView = shotView;
    }

    public Long getDrawId() {
        return drawId;
    }

    public void setDrawId(Long drawId) {
        this.drawId = drawId;
    }

    public String getDrawingName() {
        return drawingName;
    }

    public void setDrawingName(String drawingName) {
        this.drawingName = drawingName;
    }

    public String getImageSrc() {
        return imageSrc;
    }

    public void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShotView() {
        return shotView;
    }

    public void setShotView(String shotView) {
        this.shotView = shotView;
    }
}
