/*
 * Holds the tag for one survey point on a drawing as a mutable bean, built by one of three chained
 * constructors that add the drawing geometry and then the connections. The icon, size and position
 * stay 0 under the shortest constructor, and selected and apType are set only through setters.
 */
package com.jaltatia.engineering.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The tag of an EngineeringSurveyPoint on a survey drawing: its id, index, type ("ap",
 * "attenuationAp", "attenuationTest", "interference", "requirement", "check"), name, icon, size,
 * position as fractions of the drawing, and the ids of the points it is connected to.
 */
public class EngineeringSurveyPointInfo implements Serializable {
    private String id;
    /**
     * The index is held as a String, so any ordering on it is by text unless a caller parses it.
     */
    private String index;
    private String type;
    private String name;
    private boolean tested;
    private int drawableRes;
    private float width;
    private float height;
    private float postX;
    private float postY;
    /**
     * Starts as an empty list so a tag never begins with null connections; only setConnectingIds
     * can make it null.
     */
    private List<String> connectingIds = new ArrayList<>();
    /**
     * No constructor sets selected or apType, so they start as false and null.
     */
    private boolean selected;
    private String apType;

    /**
     * drawableRes, width, height, postX and postY stay 0 here, so a tag built this way has no
     * icon, size or position yet.
     */
    public EngineeringSurveyPointInfo(String id, String index, String type, String name, boolean tested) {
        this.id = id;
        this.index = index;
        this.type = type;
        this.name = name;
        this.tested = tested;
    }

    public EngineeringSurveyPointInfo(String id, String index, String type, String name, boolean tested,
                                      int drawableRes, float width, float height, float postX, float postY) {
        // Chains to the five-argument constructor so the identity fields are set in one place.
        this(id, index, type, name, tested);
        this.drawableRes = drawableRes;
        this.width = width;
        this.height = height;
        this.postX = postX;
        this.postY = postY;
    }

    public EngineeringSurveyPointInfo(String id, String index, String type, String name, boolean tested,
                                      int drawableRes, float width, float height, float postX, float postY,
                                      List<String> connectingIds) {
        this(id, index, type, name, tested, drawableRes, width, height, postX, postY);
        // A null list is ignored, which keeps the empty default. A non-null list is stored as
        // passed, not copied, so later changes by the caller alter this tag's connections.
        if (connectingIds != null) {
            this.connectingIds = connectingIds;
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isTested() {
        return tested;
    }

    public void setTested(boolean tested) {
        this.tested = tested;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public void setDrawableRes(int drawableRes) {
        this.drawableRes = drawableRes;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getPostX() {
        return postX;
    }

    public void setPostX(float postX) {
        this.postX = postX;
    }

    public float getPostY() {
        return postY;
    }

    public void setPostY(float postY) {
        this.postY = postY;
    }

    public List<String> getConnectingIds() {
        // Returns the live list, so adding or removing ids through it changes this tag.
        return connectingIds;
    }

    /**
     * Unlike the constructor, this setter has no null guard.
     */
    public void setConnectingIds(List<String> connectingIds) {
        this.connectingIds = connectingIds;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getApType() {
        return apType;
    }

    public void setApType(String apType) {
        this.apType = apType;
    }
}
