package com.elsania.eyehealth.common.database;

import org.litepal.crud.LitePalSupport;

/**
 * One row per downloaded plan. currentFlag 1 marks the plan in use; MainFragment saves the row
 * only after every student of the plan is stored.
 */
public class TaskStatusModel extends LitePalSupport {

    private int id;

    private String planCode;

    private int currentFlag;

    public String getPlanCode() {
        return planCode;
    }

    public void setPlanCode(String planCode) {
        this.planCode = planCode;
    }

    public void setCurrentFlag(int currentFlag) {
        this.currentFlag = currentFlag;
    }
}
