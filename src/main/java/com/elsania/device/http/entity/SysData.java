package com.elsania.device.http.entity;

import java.util.ArrayList;

/**
 * SYS biometer upload (JSON-RPC "submitAxisResult" posted to HttpService): params.studyInfo holds
 * one entry per eye ("OS"/"OD") with its axial readings, keratometry, pupil and white-to-white.
 * All values are text, as the device sends them.
 */
public class SysData {

    private Params params;

    public Params getParams() {
        return params;
    }

    public static class Params {
        private ArrayList<StudyInfo> studyInfo;

        public ArrayList<StudyInfo> getStudyInfo() {
            return studyInfo;
        }
    }

    public static class StudyInfo {
        private String eye;
        private ArrayList<AlInfo> alInfo;
        private CcInfo ccInfo;
        private PdInfo pdInfo;
        private WtwInfo wtwInfo;

        public String getEye() {
            return eye;
        }

        public ArrayList<AlInfo> getAlInfo() {
            return alInfo;
        }

        public CcInfo getCcInfo() {
            return ccInfo;
        }

        public PdInfo getPdInfo() {
            return pdInfo;
        }

        public WtwInfo getWtwInfo() {
            return wtwInfo;
        }
    }

    /**
     * One axial reading: axial length, central corneal thickness, anterior chamber depth and lens
     * thickness.
     */
    public static class AlInfo {
        private String al;
        private String cct;
        private String acd;
        private String lt;

        public String getAl() {
            return al;
        }

        public void setAl(String al) {
            this.al = al;
        }

        public String getCct() {
            return cct;
        }

        public void setCct(String cct) {
            this.cct = cct;
        }

        public String getAcd() {
            return acd;
        }

        public void setAcd(String acd) {
            this.acd = acd;
        }

        public String getLt() {
            return lt;
        }

        public void setLt(String lt) {
            this.lt = lt;
        }
    }

    /**
     * Keratometry: K1, K2 and astigmatism, each as power (cd) and axis (deg).
     */
    public static class CcInfo {
        private KValue k1;
        private KValue k2;
        private KValue ast;

        public KValue getK1() {
            return k1;
        }

        public KValue getK2() {
            return k2;
        }

        public KValue getAst() {
            return ast;
        }
    }

    public static class KValue {
        private String cd;
        private String deg;

        public String getCd() {
            return cd;
        }

        public String getDeg() {
            return deg;
        }
    }

    public static class PdInfo {
        private String pd;

        public String getPd() {
            return pd;
        }
    }

    public static class WtwInfo {
        private String wtw;

        public String getWtw() {
            return wtw;
        }
    }
}
