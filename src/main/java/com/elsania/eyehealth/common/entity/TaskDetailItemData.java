/*
 * Carries four String values (date, versionCount, diopterCount and status) as a getter/setter bean
 * with no logic; all of them start null.
 */
package com.elsania.eyehealth.common.entity;

public class TaskDetailItemData {
    private String date;
    /**
     * Both counts are kept as text, so arithmetic needs parsing first, and parsing a null or
     * non-numeric value throws at that point.
     */
    private String versionCount;
    private String diopterCount;
    private String status;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getVersionCount() {
        return versionCount;
    }

    public void setVersionCount(String versionCount) {
        this.versionCount = versionCount;
    }

    public String getDiopterCount() {
        return diopterCount;
    }

    public void setDiopterCount(String diopterCount) {
        this.diopterCount = diopterCount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
