/*
 * Gson fills SWdata from a JSON record: a top-level set of PID, Name, Sex, BirthDate, Phone and
 * ScreeningId values plus a list of nested ClinicResult entries, with each key bound to a field by
 * @SerializedName. Gson reads and writes the fields directly, so the getters and setters only
 * serve Java callers and their names play no part in the JSON. ClinicResult repeats PID and
 * ScreeningId from the outer record and holds mirrored measurement sets, one with R-prefixed keys
 * and one with L-prefixed keys. Every field is a reference type, so a key missing from the JSON
 * leaves its field null rather than zero.
 */
package com.elsania.device.http.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SWdata {
    /**
     * The Java field is spelled pID but the annotation fixes the JSON key as upper-case PID;
     * renaming the field leaves the wire format unchanged, while editing the annotation changes
     * it.
     */
    @SerializedName("PID")
    private String pID;
    /**
     * Name is stored as Gson decoded it, with JSON escapes resolved; a JSON null gives null here.
     */
    @SerializedName("Name")
    private String name;
    /**
     * Sex must arrive as an integral JSON number; a value such as 1.5 or one outside the int range
     * makes Gson fail the whole parse, while a missing key leaves null.
     */
    @SerializedName("Sex")
    private Integer sex;
    /**
     * BirthDate is kept as the raw text from the JSON; no date parsing or format check happens in
     * this class.
     */
    @SerializedName("BirthDate")
    private String birthDate;
    /**
     * Declared as Object, so Gson picks the Java type from the JSON value itself: a string becomes
     * String, a number becomes Double, an object becomes a map, an array a list, and null stays
     * null; callers must check the type before casting.
     */
    @SerializedName("Phone")
    private Object phone;
    /**
     * Same untyped handling as Phone; for example a JSON value 12 reads back as the Double 12.0,
     * not as an Integer.
     */
    @SerializedName("ScreeningId")
    private Object screeningId;
    /**
     * Null when the key is absent and an empty list for []; each array element is decoded as one
     * ClinicResult.
     */
    @SerializedName("ClinicResult")
    private List<ClinicResult> clinicResult;

    public String getPID() {
        return pID;
    }

    public void setPID(String pID) {
        this.pID = pID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public Object getPhone() {
        return phone;
    }

    public void setPhone(Object phone) {
        this.phone = phone;
    }

    public Object getScreeningId() {
        return screeningId;
    }

    public void setScreeningId(Object screeningId) {
        this.screeningId = screeningId;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by a caller alter this record.
     */
    public List<ClinicResult> getClinicResult() {
        return clinicResult;
    }

    public void setClinicResult(List<ClinicResult> clinicResult) {
        this.clinicResult = clinicResult;
    }

    /**
     * Static, so Gson can create instances without an enclosing SWdata; each instance carries one
     * element of the ClinicResult array with its own identifiers and measurement sets.
     */
    public static class ClinicResult {
        /**
         * RecordId, PatientId and Id are three separate integer keys; nothing here links or checks
         * them against each other or against the outer PID.
         */
        @SerializedName("RecordId")
        private Integer recordId;
        @SerializedName("PatientId")
        private Integer patientId;
        /**
         * Repeats the outer record's PID key; the two copies are stored independently and can
         * differ.
         */
        @SerializedName("PID")
        private String pID;
        /**
         * Object-typed like the outer ScreeningId, so a numeric value arrives as Double.
         */
        @SerializedName("ScreeningId")
        private Object screeningId;
        /**
         * ExamType and EyeType are stored as whatever integers the JSON supplies; no set of
         * allowed codes is enforced here.
         */
        @SerializedName("ExamType")
        private Integer examType;
        @SerializedName("EyeType")
        private Integer eyeType;
        /**
         * CreationTime is kept as text exactly as received.
         */
        @SerializedName("CreationTime")
        private String creationTime;
        @SerializedName("Id")
        private Integer id;
        /**
         * The R-prefixed block from here to RVT mirrors the L-prefixed block from LEyeLensType to
         * LVT key for key; adding a key to one side without the other breaks that symmetry.
         */
        @SerializedName("REyeLensType")
        private Integer rEyeLensType;
        @SerializedName("REyeVitrenumType")
        private Integer rEyeVitrenumType;
        /**
         * These measurement values are Strings, and Gson's string reading also accepts a JSON
         * number, so 23.5 in the JSON is stored as the text 23.5 with no numeric validation.
         */
        @SerializedName("RAL")
        private String rAL;
        @SerializedName("RCCT")
        private String rCCT;
        @SerializedName("RAD")
        private String rAD;
        @SerializedName("RLT")
        private String rLT;
        @SerializedName("RVT")
        private String rVT;

        @SerializedName("LEyeLensType")
        private Integer lEyeLensType;
        @SerializedName("LEyeVitrenumType")
        private Integer lEyeVitrenumType;
        @SerializedName("LAL")
        private String lAL;
        @SerializedName("LCCT")
        private String lCCT;
        @SerializedName("LAD")
        private String lAD;
        @SerializedName("LLT")
        private String lLT;
        @SerializedName("LVT")
        private String lVT;

        /**
         * A second mirrored pair starts here: the R-prefixed keys from RPupil to RALCRA match the
         * L-prefixed keys from LPupil to LALCRA one for one.
         */
        @SerializedName("RPupil")
        private String rPupil;
        @SerializedName("RWTW")
        private String rWTW;
        @SerializedName("RK1")
        private String rK1;
        @SerializedName("RR1")
        private String rR1;
        @SerializedName("RA1")
        private String rA1;
        @SerializedName("RK2")
        private String rK2;
        @SerializedName("RR2")
        private String rR2;
        @SerializedName("RA2")
        private String rA2;
        @SerializedName("RAST")
        private String rAST;
        @SerializedName("RASTA")
        private String rASTA;
        @SerializedName("RALK")
        private String rALK;
        @SerializedName("RALCR")
        private String rALCR;
        @SerializedName("RCRA")
        private String rCRA;
        @SerializedName("RALCRA")
        private String rALCRA;
        @SerializedName("LPupil")
        private String lPupil;
        @SerializedName("LWTW")
        private String lWTW;
        @SerializedName("LK1")
        private String lK1;
        @SerializedName("LR1")
        private String lR1;
        @SerializedName("LA1")
        private String lA1;
        @SerializedName("LK2")
        private String lK2;
        @SerializedName("LR2")
        private String lR2;
        @SerializedName("LA2")
        private String lA2;
        @SerializedName("LAST")
        private String lAST;
        @SerializedName("LASTA")
        private String lASTA;
        @SerializedName("LALK")
        private String lALK;
        @SerializedName("LALCR")
        private String lALCR;
        @SerializedName("LCRA")
        private String lCRA;
        @SerializedName("LALCRA")
        private String lALCRA;

        /**
         * Accessors follow the field order, R-prefixed then L-prefixed, with the identifier
         * accessors last; each one reads or writes its field with no conversion or check.
         */
        public Integer getREyeLensType() {
            return rEyeLensType;
        }

        public void setREyeLensType(Integer rEyeLensType) {
            this.rEyeLensType = rEyeLensType;
        }

        public Integer getREyeVitrenumType() {
            return rEyeVitrenumType;
        }

        public void setREyeVitrenumType(Integer rEyeVitrenumType) {
            this.rEyeVitrenumType = rEyeVitrenumType;
        }

        public String getRAL() {
            return rAL;
        }

        public void setRAL(String rAL) {
            this.rAL = rAL;
        }

        public String getRCCT() {
            return rCCT;
        }

        public void setRCCT(String rCCT) {
            this.rCCT = rCCT;
        }

        public String getRAD() {
            return rAD;
        }

        public void setRAD(String rAD) {
            this.rAD = rAD;
        }

        public String getRLT() {
            return rLT;
        }

        public void setRLT(String rLT) {
            this.rLT = rLT;
        }

        public String getRVT() {
            return rVT;
        }

        public void setRVT(String rVT) {
            this.rVT = rVT;
        }

        public Integer getLEyeLensType() {
            return lEyeLensType;
        }

        public void setLEyeLensType(Integer lEyeLensType) {
            this.lEyeLensType = lEyeLensType;
        }

        public Integer getLEyeVitrenumType() {
            return lEyeVitrenumType;
        }

        public void setLEyeVitrenumType(Integer lEyeVitrenumType) {
            this.lEyeVitrenumType = lEyeVitrenumType;
        }

        public String getLAL() {
            return lAL;
        }

        public void setLAL(String lAL) {
            this.lAL = lAL;
        }

        public String getLCCT() {
            return lCCT;
        }

        public void setLCCT(String lCCT) {
            this.lCCT = lCCT;
        }

        public String getLAD() {
            return lAD;
        }

        public void setLAD(String lAD) {
            this.lAD = lAD;
        }

        public String getLLT() {
            return lLT;
        }

        public void setLLT(String lLT) {
            this.lLT = lLT;
        }

        public String getLVT() {
            return lVT;
        }

        public void setLVT(String lVT) {
            this.lVT = lVT;
        }

        public String getRPupil() {
            return rPupil;
        }

        public void setRPupil(String rPupil) {
            this.rPupil = rPupil;
        }

        public String getRWTW() {
            return rWTW;
        }

        public void setRWTW(String rWTW) {
            this.rWTW = rWTW;
        }

        public String getRK1() {
            return rK1;
        }

        public void setRK1(String rK1) {
            this.rK1 = rK1;
        }

        public String getRR1() {
            return rR1;
        }

        public void setRR1(String rR1) {
            this.rR1 = rR1;
        }

        public String getRA1() {
            return rA1;
        }

        public void setRA1(String rA1) {
            this.rA1 = rA1;
        }

        public String getRK2() {
            return rK2;
        }

        public void setRK2(String rK2) {
            this.rK2 = rK2;
        }

        public String getRR2() {
            return rR2;
        }

        public void setRR2(String rR2) {
            this.rR2 = rR2;
        }

        public String getRA2() {
            return rA2;
        }

        public void setRA2(String rA2) {
            this.rA2 = rA2;
        }

        public String getRAST() {
            return rAST;
        }

        public void setRAST(String rAST) {
            this.rAST = rAST;
        }

        public String getRASTA() {
            return rASTA;
        }

        public void setRASTA(String rASTA) {
            this.rASTA = rASTA;
        }

        public String getRALK() {
            return rALK;
        }

        public void setRALK(String rALK) {
            this.rALK = rALK;
        }

        public String getRALCR() {
            return rALCR;
        }

        public void setRALCR(String rALCR) {
            this.rALCR = rALCR;
        }

        public String getRCRA() {
            return rCRA;
        }

        public void setRCRA(String rCRA) {
            this.rCRA = rCRA;
        }

        public String getRALCRA() {
            return rALCRA;
        }

        public void setRALCRA(String rALCRA) {
            this.rALCRA = rALCRA;
        }

        public String getLPupil() {
            return lPupil;
        }

        public void setLPupil(String lPupil) {
            this.lPupil = lPupil;
        }

        public String getLWTW() {
            return lWTW;
        }

        public void setLWTW(String lWTW) {
            this.lWTW = lWTW;
        }

        public String getLK1() {
            return lK1;
        }

        public void setLK1(String lK1) {
            this.lK1 = lK1;
        }

        public String getLR1() {
            return lR1;
        }

        public void setLR1(String lR1) {
            this.lR1 = lR1;
        }

        public String getLA1() {
            return lA1;
        }

        public void setLA1(String lA1) {
            this.lA1 = lA1;
        }

        public String getLK2() {
            return lK2;
        }

        public void setLK2(String lK2) {
            this.lK2 = lK2;
        }

        public String getLR2() {
            return lR2;
        }

        public void setLR2(String lR2) {
            this.lR2 = lR2;
        }

        public String getLA2() {
            return lA2;
        }

        public void setLA2(String lA2) {
            this.lA2 = lA2;
        }

        public String getLAST() {
            return lAST;
        }

        public void setLAST(String lAST) {
            this.lAST = lAST;
        }

        public String getLASTA() {
            return lASTA;
        }

        public void setLASTA(String lASTA) {
            this.lASTA = lASTA;
        }

        public String getLALK() {
            return lALK;
        }

        public void setLALK(String lALK) {
            this.lALK = lALK;
        }

        public String getLALCR() {
            return lALCR;
        }

        public void setLALCR(String lALCR) {
            this.lALCR = lALCR;
        }

        public String getLCRA() {
            return lCRA;
        }

        public void setLCRA(String lCRA) {
            this.lCRA = lCRA;
        }

        public String getLALCRA() {
            return lALCRA;
        }

        public void setLALCRA(String lALCRA) {
            this.lALCRA = lALCRA;
        }

        /**
         * Returns null when the JSON lacked RecordId, so unboxing the result into an int throws
         * NullPointerException.
         */
        public Integer getRecordId() {
            return recordId;
        }

        public void setRecordId(Integer recordId) {
            this.recordId = recordId;
        }

        public Integer getPatientId() {
            return patientId;
        }

        public void setPatientId(Integer patientId) {
            this.patientId = patientId;
        }

        public String getPID() {
            return pID;
        }

        public void setPID(String pID) {
            this.pID = pID;
        }

        /**
         * Returns whatever runtime type Gson chose for the value, so any cast must match that
         * type.
         */
        public Object getScreeningId() {
            return screeningId;
        }

        public void setScreeningId(Object screeningId) {
            this.screeningId = screeningId;
        }

        public Integer getExamType() {
            return examType;
        }

        public void setExamType(Integer examType) {
            this.examType = examType;
        }

        public Integer getEyeType() {
            return eyeType;
        }

        public void setEyeType(Integer eyeType) {
            this.eyeType = eyeType;
        }

        public String getCreationTime() {
            return creationTime;
        }

        public void setCreationTime(String creationTime) {
            this.creationTime = creationTime;
        }

        /**
         * Id is distinct from RecordId; both are nullable Integers.
         */
        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }
    }
}
