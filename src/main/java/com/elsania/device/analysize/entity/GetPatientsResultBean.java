/*
 * Carries a reply message and three string lists under the keys OS, OD and BINO, in the same
 * upper-case spelling as the sample above the fields. In that sample each list holds one
 * identifier. Each list stays null until its setter runs.
 */
package com.elsania.device.analysize.entity;

import java.util.List;

public class GetPatientsResultBean {

    /**
     * msg : operation sucessed
     * OS : ["accB2-33-1"]
     * OD : ["accB2-33-1"]
     * BINO : ["accB2-33-1"]
     */

    private String msg;
    private List<String> OS;
    private List<String> OD;
    private List<String> BINO;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<String> getOS() {
        return OS;
    }

    public void setOS(List<String> OS) {
        this.OS = OS;
    }

    public List<String> getOD() {
        return OD;
    }

    public void setOD(List<String> OD) {
        this.OD = OD;
    }

    public List<String> getBINO() {
        return BINO;
    }

    public void setBINO(List<String> BINO) {
        this.BINO = BINO;
    }
}
