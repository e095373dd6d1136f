/*
 * Holds shared string and number constants for report generation: report type keys, image type
 * keys with their numeric values, channel and band keys, point and AP type keys, Chinese point
 * headings, group-tree limits, yes/no flag values, a timeout and a size unit.
 */
package com.jaltatia.base.lib.report.constant;

public class ReportConstant {
    /**
     * Report type keys compared against the reportType string; SurveyReportContext maps "pdf" and
     * "doc" to templates.
     */
    public static final String REPORT_TYPE_EXCEL = "excel";
    public static final String REPORT_TYPE_PDF = "pdf";
    public static final String REPORT_TYPE_DOC = "doc";
    public static final String STR_EMPTY = "";
    public static final String IMAGE_DIR = "images";
    public static final String IMAGE_TYPE_DRAWING = "drawing";
    public static final String IMAGE_TYPE_NOTE_IMAGE = "noteImage";
    /**
     * Numeric counterparts of IMAGE_TYPE_DRAWING and IMAGE_TYPE_NOTE_IMAGE.
     */
    public static final int IMAGE_TYPE_DRAWING_VAL = 0;
    public static final int IMAGE_TYPE_NOTE_IMAGE_VAL = 1;
    // 项目中通道类型的值
    public static final String CCI = "cci";
    public static final String ACI = "aci";
    // 根分组ID
    public static final long ROOT_GROUP_ID = 0;
    // 根分组层级
    public static final int ROOT_GROUP_LEVEL = 0;
    // 分组最多支持到5级
    public static final int GROUP_MAX_LEVEL = 5;
    // 是/否被验收
    public static final int IS_CHECKED_TRUE = 1;
    /**
     * Flag pair 1 and 0 for the checked state; the IS_PASSED pair below uses the same values.
     */
    public static final int IS_CHECKED_FALSE = 0;
    // 验收是/否通过
    public static final int IS_PASSED_TRUE = 1;
    public static final int IS_PASSED_FALSE = 0;
    // 报告生成的超时时间
    public static final int TIMEOUT_MINUTES = 5;

    /**
     * String keys for radio bands.
     */
    public static final String BAND_2G = "2g";
    public static final String BAND_5GB1B2 = "5gb1b2";
    public static final String BAND_5GB4 = "5gb4";

    //后台点类型

    public static final String POINT_TYPE_INTERFERENCE = "interference";
    /**
     * Point type keys; SurveyReportContext counts areas for requirement, interference,
     * attenuationAp and ap, and counts points for ap.
     */
    public static final String POINT_TYPE_REQUIREMENT = "requirement";
    public static final String POINT_TYPE_AP = "ap";
    public static final String POINT_TYPE_ATTENUATION_AP = "attenuationAp";
    public static final String POINT_TYPE_ATTENUATION_TEST = "attenuationTest";

    //AP类型
    public static final String AP_TYPE_WALLJACKAP = "WALLJACKAP";
    public static final String AP_TYPE_CEILINGMOUNTAP = "CEILINGMOUNTAP";
    public static final String AP_TYPE_OUTDOORAP = "OUTDOORAP";
    public static final String AP_TYPE_OTHERAP = "OTHERAP";


    // 中文点描述
    public static final String POINT_HEAD_TEST = "测试点";
    public static final String POINT_HEAD_CHECK = "验收点";
    public static final String POINT_HEAD = "区域点";
    public static final String POINT_HEAD_AP = "AP";

    public static final int POINT_TYPE_CHECK_VAL = 1;
    /**
     * 1024 * 1024 = 1,048,576 bytes; the int product fits in int before it widens to long.
     */
    public static final long IMAGE_SIZE_1MB = 1024 * 1024;

    public static final String ROOT_GROUP_NAME = "根分组";
}
