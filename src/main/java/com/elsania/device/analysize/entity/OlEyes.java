/*
 * Holds one left-eye analysis record: a success flag and message, plus string readings under ol_s,
 * se, pd, ol_c, ol_a and ol. A new instance reads as not analysed with an empty message. Every
 * reading stays null until set, se included, unlike OrEyes where se starts empty.
 */
package com.elsania.device.analysize.entity;

public class OlEyes {
    /**
     * Defaults to false, so a default instance, such as the one getOalEyes builds when no map is
     * set, reports no successful analysis.
     */
    private boolean isAnalysisSuccess = false;
    /**
     * Starts as an empty string rather than null, so a message read from a fresh instance is never
     * null unless null is set explicitly.
     */
    private String analysMessage = "";
    private String ol_s;
    private String se;
    private String pd;
    private String ol_c;
    private String ol_a;
    private String ol;

    public String getOl() {
        return ol;
    }

    public void setOl(String ol) {
        this.ol = ol;
    }

    public String getOl_s() {
        return ol_s;
    }

    public void setOl_s(String ol_s) {
        this.ol_s = ol_s;
    }

    public String getOl_c() {
        return ol_c;
    }

    public void setOl_c(String ol_c) {
        this.ol_c = ol_c;
    }

    public String getOl_a() {
        return ol_a;
    }

    public void setOl_a(String ol_a) {
        this.ol_a = ol_a;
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

    public String getPd() {
        return pd;
    }

    public void setPd(String pd) {
        this.pd = pd;
    }

    @Override
    public String toString() {
        return "OlEyes{" +
                "isAnalysisSuccess=" + isAnalysisSuccess +
                ", analysMessage='" + analysMessage + '\'' +
                ", ol_s='" + ol_s + '\'' +
                ", se='" + se + '\'' +
                ", pd='" + pd + '\'' +
                ", ol_c='" + ol_c + '\'' +
                ", ol_a='" + ol_a + '\'' +
                ", ol='" + ol + '\'' +
                '}';
    }
}
