/*
 * Holds one AP point as flat public fields that a difference comparison can read. The fields are
 * filled either from explicit values through the full constructor or by copying an ApPointInfo
 * entity through setPointInfo. That copy turns the entity's local id into a server id and parses
 * the text spec into a number while keeping the text as well.
 */
package com.jaltatia.engineering.compatibility.difference;

import com.jaltatia.base.util.TransformUtil;
import com.jaltatia.engineering.compatibility.base.BasePointDifference;
import com.jaltatia.engineering.entity.ApPointInfo;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.ProductInfo;
import com.jaltatia.engineering.util.CompareDataUtil;

import java.util.List;

public class ApPointDifference extends BasePointDifference {

    public String             apType;
    public Integer            apSpec;
    public String             apSpecStr;
    public ProductInfo        productInfo;
    public String             note;
    public List<String>       imageIds;

    public ApPointDifference(String id, String projectId, String name, String areaId, Float posX, Float posY, String apType,
                             Integer apSpec, ProductInfo productInfo, String note, List<String> imageIds,
                             Integer updateTime, Integer index) {
        super(id, projectId, name, areaId, posX, posY, updateTime,index);
        this.apType = apType;
        this.apSpec = apSpec;
        this.productInfo = productInfo;
        this.note = note;
        this.imageIds = imageIds;
    }

    public ApPointDifference() {
        super();
    }

    /**
     * Copies every field from the entity. The local id string is parsed to a long and looked up
     * under "idTypePoint" to get the id stored here, and the entity's area id goes into drawId.
     */
    public void setPointInfo(ApPointInfo data) {
        this.projectId = data.getProjectId();
        this.id = CompareDataUtil.getServerIdByLocalId(TransformUtil.stringSafe2Long(data.getId()), "idTypePoint");
        this.name = data.getName();
        this.posX = data.getPosX();
        this.posY = data.getPosY();
        this.drawId = data.getAreaId();
        this.apType = data.getApType();
        // Both forms of the spec are kept: apSpec holds the parsed number and apSpecStr the
        // original text.
        this.apSpec = getIntApSpec(data.getApSpec());
        this.apSpecStr = data.getApSpec();
        this.productInfo = data.getProductInfo();
        this.note = data.getNote();
        this.imageIds = data.getImageIds();
        this.updateTime = data.getUpdateTime();
        this.index = data.getIndex();
    }

    /**
     * Maps a spec label to its number by exact match against the nine listed labels; for example
     * "900M" gives 900. A null, a label in another case or format, or any unlisted label such as
     * "600M" falls through to the 300 default.
     */
    private Integer getIntApSpec(String apSpec) {
        Integer tmpApSpec = 300;
        if (apSpec == null) {
            return tmpApSpec;
        }
        switch (apSpec) {
            case "300M":
                tmpApSpec = 300;
                break;
            case "450M":
                tmpApSpec = 450;
                break;
            case "900M":
                tmpApSpec = 900;
                break;
            case "1200M":
                tmpApSpec = 1200;
                break;
            case "1300M":
                tmpApSpec = 1300;
                break;
            case "1750M":
                tmpApSpec = 1750;
                break;
            case "1800M":
                tmpApSpec = 1800;
                break;
            case "2600M":
                tmpApSpec = 2600;
                break;
            case "3500M":
                tmpApSpec = 3500;
                break;
            default:
                break;
        }
        return tmpApSpec;
    }

}
