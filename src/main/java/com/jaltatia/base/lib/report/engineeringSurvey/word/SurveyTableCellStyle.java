package com.jaltatia.base.lib.report.engineeringSurvey.word;

import org.docx4j.wml.JcEnumeration;
import org.docx4j.wml.STVerticalJc;

import lombok.Data;

/**
 * How SurveyTableHandle formats one table cell. Unset values leave the Word defaults: null
 * alignments, fonts and colours are not written, and margins of 0 are left out.
 */
@Data
public class SurveyTableCellStyle {
    private JcEnumeration horizAlignment;
    private STVerticalJc verticalAlignment;
    private boolean bold;
    private boolean italic;
    private boolean underline;
    private boolean noWrap;
    // 字号，单位为半磅，如"21"
    private String fontSize;
    // 十六进制RGB，如"000000"
    private String fontColor;
    private String cnFontFamily;
    private String enFontFamily;
    private String background;
    // 单元格边距，单位为dxa
    private int top;
    private int right;
    private int bottom;
    private int left;
    private boolean borderTop;
    private boolean borderRight;
    private boolean borderBottom;
    private boolean borderLeft;
}
