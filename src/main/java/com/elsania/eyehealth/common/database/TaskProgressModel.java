/*
 * One row per plan and exam date. It counts how many students completed each exam type that day,
 * keeps an abnormal total and records whether the day's data has been uploaded.
 * ScreeningPlanInfoCrud creates and updates these rows. The String getters turn counts into
 * display text, with "--" standing for none.
 */
package com.elsania.eyehealth.common.database;

import org.litepal.crud.LitePalSupport;

public class TaskProgressModel extends LitePalSupport {

    private int id;

    private String planCode;

    /**
     * Used with planCode as the lookup key. Each exam type is filed under the date of that exam.
     */
    private String examineDate;

    private Integer diopterCount;
    private Integer versionCount;
    private Integer ocularCount;
    private Integer bioCount;
    private Integer xsrsCount;

    /**
     * Set to false after any local count change and to true once the plan is marked uploaded. The
     * Boolean type means an unset row reads null.
     */
    private Boolean isUpload;
    /**
     * Lowered when a previously abnormal exam is redone. It is never set on rows created through
     * ScreeningPlanInfoCrud.
     */
    private Integer abnormalCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPlanCode() {
        return planCode;
    }

    public void setPlanCode(String planCode) {
        this.planCode = planCode;
    }

    public String getExamineDate() {
        return examineDate;
    }

    /**
     * Keeps only the last five characters. A 10-character value returns its characters 6 to 10.
     * Null or values of five characters or fewer come back unchanged.
     */
    public String getExamineDateSimple() {
        if (examineDate != null && examineDate.length() > 5) {
            return examineDate.substring(examineDate.length() - 5);
        }
        return examineDate;
    }

    public void setExamineDate(String examineDate) {
        this.examineDate = examineDate;
    }

    public Integer getDiopterCount() {
        return diopterCount;
    }

    /**
     * A null count and a zero count both show "--", so a day with no exams of this type shows a
     * dash instead of 0. The other Str getters follow the same rule.
     */
    public String getDiopterCountStr() {
        if (diopterCount == null || diopterCount == 0) {
            return "--";
        }
        return String.valueOf(diopterCount);
    }

    public void setDiopterCount(Integer diopterCount) {
        this.diopterCount = diopterCount;
    }

    public Integer getVersionCount() {
        return versionCount;
    }

    public String getVersionCountStr() {
        if (versionCount == null || versionCount == 0) {
            return "--";
        }
        return String.valueOf(versionCount);
    }

    public void setVersionCount(Integer versionCount) {
        this.versionCount = versionCount;
    }

    public Integer getOcularCount() {
        return ocularCount;
    }

    public void setOcularCount(Integer ocularCount) {
        this.ocularCount = ocularCount;
    }

    public String getOcularCountStr() {
        if (ocularCount == null || ocularCount == 0) {
            return "--";
        }
        return String.valueOf(ocularCount);
    }

    public Integer getBioCount() {
        return bioCount;
    }

    public void setBioCount(Integer bioCount) {
        this.bioCount = bioCount;
    }

    public String getBioCountStr() {
        if (bioCount == null || bioCount == 0) {
            return "--";
        }
        return String.valueOf(bioCount);
    }

    public Integer getXsrsCount() {
        return xsrsCount;
    }

    public void setXsrsCount(Integer xsrsCount) {
        this.xsrsCount = xsrsCount;
    }

    public String getXsrsCountStr() {
        if (xsrsCount == null || xsrsCount == 0) {
            return "--";
        }
        return String.valueOf(xsrsCount);
    }

    public Boolean getUpload() {
        return isUpload;
    }

    public void setUpload(Boolean upload) {
        isUpload = upload;
    }

    public Integer getAbnormalCount() {
        return abnormalCount;
    }

    public void setAbnormalCount(Integer abnormalCount) {
        this.abnormalCount = abnormalCount;
    }

    @Override
    public String toString() {
        return "TaskProgressModel{" +
                "id=" + id +
                ", planCode='" + planCode + '\'' +
                ", examineDate='" + examineDate + '\'' +
                ", diopterCount=" + diopterCount +
                ", versionCount=" + versionCount +
                ", ocularCount=" + ocularCount +
                ", bioCount=" + bioCount +
                ", isUpload=" + isUpload +
                ", abnormalCount=" + abnormalCount +
                '}';
    }
}
