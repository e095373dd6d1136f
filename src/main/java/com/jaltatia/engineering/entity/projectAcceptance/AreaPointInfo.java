/*
 * Plain holder for one tagged point on an acceptance drawing. The constructor sets the id, index,
 * name, position, size and icon, and every field except the id can be changed later through its
 * setter.
 */
package com.jaltatia.engineering.entity.projectAcceptance;

/**
 * The tag of an AreaPoint on an acceptance drawing: its id, index, name, position as fractions of
 * the drawing, size, icon, and whether it is selected and passed.
 */
public class AreaPointInfo {
    /**
     * There is no setter for id, so it keeps the value given to the constructor.
     */
    private String id;
    private String index;
    private String name;
    private float postX;
    private float postY;
    private float width;
    private float height;
    private int drawableRes;
    /**
     * The constructor does not take this flag, so it starts false and only setSelected changes it.
     */
    private boolean selected;
    /**
     * Like selected, this starts false and is changed only by setQualified, so a freshly built
     * point never counts as passed.
     */
    private boolean qualified;

    public AreaPointInfo(String id, String index, String name, float postX, float postY, float width, float height, int drawableRes) {
        this.id = id;
        this.index = index;
        this.name = name;
        this.postX = postX;
        this.postY = postY;
        this.width = width;
        this.height = height;
        this.drawableRes = drawableRes;
    }

    public String getId() {
        return id;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getDrawableRes() {
        return drawableRes;
    }

    public void setDrawableRes(int drawableRes) {
        this.drawableRes = drawableRes;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isQualified() {
        return qualified;
    }

    public void setQualified(boolean qualified) {
        this.qualified = qualified;
    }
}
