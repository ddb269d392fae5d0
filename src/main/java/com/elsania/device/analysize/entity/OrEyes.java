/*
 * Holds one right-eye analysis record: a success flag and message, plus string readings under
 * or_s, or_c, or_a, se, pd and or. A new instance reads as not analysed with an empty message and
 * an empty se. The other readings stay null until set.
 */
package com.elsania.device.analysize.entity;

public class OrEyes {
    /**
     * Defaults to false, so the default instance getOarEyes returns when no map is set reports no
     * successful analysis.
     */
    private boolean isAnalysisSuccess = false;
    private String analysMessage = "";
    private String or_s;
    private String or_c;
    private String or_a;
    /**
     * Starts as an empty string, so getSe on a fresh instance yields "" rather than null. In
     * OlEyes the same field starts null.
     */
    private String se = "";
    private String pd;
    private String or;

    public String getPd() {
        return pd;
    }

    public void setPd(String pd) {
        this.pd = pd;
    }

    public String getOr_s() {
        return or_s;
    }

    public void setOr_s(String or_s) {
        this.or_s = or_s;
    }

    public String getOr_c() {
        return or_c;
    }

    public void setOr_c(String or_c) {
        this.or_c = or_c;
    }

    public String getOr_a() {
        return or_a;
    }

    public void setOr_a(String or_a) {
        this.or_a = or_a;
    }

    public boolean isAnalysisSuccess() {
        return isAnalysisSuccess;
    }

    /**
     * The isAnalysisSuccess/setAnalysisSuccess pair has the JavaBeans form for a property named
     * analysisSuccess, while the backing field itself is named isAnalysisSuccess.
     */
    public void setAnalysisSuccess(boolean analysisSuccess) {
        isAnalysisSuccess = analysisSuccess;
    }

    public String getAnalysMessage() {
        return analysMessage;
    }

    public void setAnalysMessage(String analysMessage) {
        this.analysMessage = analysMessage;
    }

    public String getSe() {
        return se;
    }

    public void setSe(String se) {
        this.se = se;
    }

    public String getOr() {
        return or;
    }

    public void setOr(String or) {
        this.or = or;
    }

    @Override
    public String toString() {
        return "OrEyes{" +
                "isAnalysisSuccess=" + isAnalysisSuccess +
                ", analysMessage='" + analysMessage + '\'' +
                ", se='" + se + '\'' +
                ", pd='" + pd + '\'' +
                ", or_s='" + or_s + '\'' +
                ", or_c='" + or_c + '\'' +
                ", or_a='" + or_a + '\'' +
                ", or='" + or + '\'' +
                '}';
    }
}
