/*
 * Groups one check area's name, its CheckAreaInfoDo record, an image file and the CheckPointInfo
 * list of points inside the area, with accessors from Lombok @Data.
 */
package com.jaltatia.base.lib.report.projectAcceptance.bean;

import lombok.Data;

import java.io.File;
import java.util.List;

@Data
public class CheckAreaInfo {

    /**
     * 检测区域name
     */
    private String name;

    /**
     * 检测区域信息
     */
    private CheckAreaInfoDo areaInfoDo;

    /**
     * 检测区域的图片
     */
    private File imgFile;

    /**
     * 当前区域所包含的点位列表
     */
    private List<CheckPointInfo> pointInfos;

}
