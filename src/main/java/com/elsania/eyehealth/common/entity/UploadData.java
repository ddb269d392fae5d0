/*
 * Bundles a screening-plan payload string and a plan code with fixed platform and status defaults;
 * it has no accessors or other logic.
 */
package com.elsania.eyehealth.common.entity;

public class UploadData {
    private String platform = "DIRECTAPP";//平台类型
    private Integer status = 200;
    private String screeningPlans;//筛查信息；
    private String planCode;//筛查计划的计划

    public UploadData(String screeningPlans, String planCode) {
        this.screeningPlans = screeningPlans;
        this.planCode = planCode;
    }
}
