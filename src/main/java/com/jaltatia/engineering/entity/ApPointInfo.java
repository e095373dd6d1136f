/*
 * Describes one AP point. BasePointInfo keeps the shared identity, position, sort and color, and
 * this class adds an AP type and spec, a ProductInfo, a note and a list of image ids. It only
 * stores what the constructor and setters receive.
 */
package com.jaltatia.engineering.entity;

import com.jaltatia.base.lib.report.engineeringSurvey.bean.ProductInfo;

import java.util.List;

/*
 *      Description: AP点类
 *
 */
public class ApPointInfo extends BasePointInfo{
    private String apType;
    private String apSpec;
    private ProductInfo productInfo;
    private String note;
    /**
     * The field keeps the list reference it is given, and getImageIds returns that same list, so a
     * change made through either reference shows in this object.
     */
    private List<String> imageIds;

    /**
     * sort and color are the last two arguments but are passed to super right after x and y.
     * apType and apSpec are adjacent Strings, so swapping them still compiles.
     */
    public ApPointInfo(String uuid, String name, String groupID, String areaID, Float x, Float y, String apType, String apSpec, ProductInfo productInfo, String note, List<String> imageIds, Integer sort, Integer color) {
        super(uuid, name, groupID, areaID, x, y, sort, color);
        this.apType = apType;
        this.apSpec = apSpec;
        this.productInfo = productInfo;
        this.note = note;
        this.imageIds = imageIds;
    }

    public String getApType() {
        return apType;
    }

    public void setApType(String apType) {
        this.apType = apType;
    }

    public String getApSpec() {
        return apSpec;
    }

    public void setApSpec(String apSpec) {
        this.apSpec = apSpec;
    }

    public ProductInfo getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(ProductInfo productInfo) {
        this.productInfo = productInfo;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public List<String> getImageIds() {
        return imageIds;
    }

    public void setImageIds(List<String> imageIds) {
        this.imageIds = imageIds;
    }

}
