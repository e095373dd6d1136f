/*
 * Lombok data holder for one upload and one download speed.
 */
package com.jaltatia.base.lib.report.projectAcceptance.bean;

import lombok.Data;

@Data
public class Speed {
    private Float upSpeed;
    private Float downSpeed;

}
