/*
 * Holds serializable settings whose boxed fields may be null; Lombok's eight-argument constructor
 * takes the three Boolean switches first, then the five Integer values.
 */
package com.jaltatia.base.entity.toolbox;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * 干扰测试参数：信号强度、同频、邻频三项的开关与阈值
 */
@Data
@AllArgsConstructor
public class InterferenceParams implements Serializable {
    private Boolean levelSwitch;
    private Boolean sameSwitch;
    private Boolean notSameSwitch;
    private Integer levelTimes;
    private Integer sameMinLevel;
    private Integer sameMax;
    private Integer notSameMinLevel;
    private Integer notSameMax;
}
