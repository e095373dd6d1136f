package com.jaltatia.componentService.report.entity;

/**
 * One device line of a plan's device list, as the Excel report writes it.
 */
public class PlanDevice {
    public String name;
    public String model;
    public String description;
    public int num;
}
