/*
 * Builds an upload body. The constructor serializes the screening-plan list to JSON, passes it to
 * GZIPUtils.compress and keeps the result alongside the type codes and the plan code.
 */
package com.elsania.eyehealth.common.entity;

import com.elsania.common.util.LogUtils;
import com.elsania.eyehealth.base.gzip.GZIPUtils;
import com.elsania.eyehealth.common.database.ScreeningPlanInfoModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

public class UploadDataMY {
    /**
     * IN_SCHOOL and INFO_SCREENING share the value 1, so a stored int alone does not say which set
     * it came from. The constructor accepts any int for both types.
     */
    public static final int IN_SCHOOL = 1;//在校生
    public static final int IN_HOSPITAL = 2;//在院
    public static final int INFO_SCREENING = 1;//筛查信息
    public static final int INFO_SPOT_CHECK = 2;//抽检信息
    public static final int INFO_RECHECK= 3;//复查信息

    private String platform = "DIRECTAPP";//平台类型
    private int inType;//学校类型
    private int infoType;//上传信息类型
    private String screeningPlans;//筛查信息；
    private String planCode;//筛查计划的计划

    public UploadDataMY(int inType, int infoType,String planCode, List<ScreeningPlanInfoModel> screeningPlanInfoList) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Only @Expose-annotated fields of ScreeningPlanInfoModel reach the compressed payload,
        // whereas the log line below uses a plain Gson and prints every field.
        gsonBuilder.excludeFieldsWithoutExposeAnnotation();
        Gson gson = gsonBuilder.create();

        this.inType = inType;
        this.infoType = infoType;
        this.planCode = planCode;

        this.screeningPlans = GZIPUtils.compress(gson.toJson(screeningPlanInfoList));
        LogUtils.d("提交加密前：" + new Gson().toJson(screeningPlanInfoList));
    }
}
