/*
 * Difference record for a point on a drawing, adding its drawing ID, name, position and index to
 * the base fields.
 */
package com.jaltatia.engineering.compatibility.base;

public class BasePointDifference extends  BaseDifference {
    public Float posX;
    public Float posY;
    public String drawId;
    public Integer index;
    public String name;
    /**
     * Argument order differs from field order: updateTime and index come after posX and posY.
     */
    public BasePointDifference(String id, String updateType,String drawId, String name, Float posX, Float posY,Integer updateTime,Integer index) {
        super(id, updateType, updateTime);
        this.drawId = drawId;
        this.name = name;
        this.posX = posX;
        this.posY = posY;
        this.index = index;
    }

    public BasePointDifference() {
    }
}
