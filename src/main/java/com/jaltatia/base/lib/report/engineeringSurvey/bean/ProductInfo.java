package com.jaltatia.base.lib.report.engineeringSurvey.bean;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The product chosen for an AP point, stored as JSON in the point's apProductInfoJson.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ProductInfo implements Serializable {
    private Long id;
    // 型号
    private String name;
}
