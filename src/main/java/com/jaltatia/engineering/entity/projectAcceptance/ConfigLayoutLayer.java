/*
 * Three layout depths in declared order, so ordinal() runs 0 to 2.
 */
package com.jaltatia.engineering.entity.projectAcceptance;

import java.io.Serializable;

/**
 * 配置布局层次
 */
public enum ConfigLayoutLayer implements Serializable {
    FirstLayer, //布局第一层
    SecondLayer,  // 第二层
    ThirdLayer, // 第三层
}
