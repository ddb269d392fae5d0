/*
 * Holds one record that Gson reads from or writes to JSON, with each field bound to a capitalized
 * key by @SerializedName. Two nested objects sit under LeftEye and RightEye, and both use the same
 * thirteen keys. Gson fills the private fields by reflection, so the getters and setters serve
 * Java callers only and play no part in parsing. Every field is a boxed type or a String, so a key
 * missing from the JSON leaves null rather than zero, and callers must check for null before
 * unboxing.
 */
package com.elsania.device.http.entity;

import com.google.gson.annotations.SerializedName;

public class Hydata {

    /**
     * The JSON key comes from the annotation and not from the field name, so renaming the field
     * leaves parsing unchanged, while editing the quoted key stops incoming data from matching.
     * Matching is case-sensitive, so a lowercase "name" key in the JSON would not fill this field.
     */
    @SerializedName("Name")
    private String name;
    @SerializedName("Gender")
    private Integer gender;
    @SerializedName("CardId")
    private String cardId;
    @SerializedName("BirthDate")
    private String birthDate;
    @SerializedName("SN")
    private String sN;
    @SerializedName("No")
    private String no;
    @SerializedName("CreateTime")
    private String createTime;
    @SerializedName("Model")
    private String model;
    @SerializedName("LeftEye")
    private LeftEye leftEye;
    @SerializedName("RightEye")
    private RightEye rightEye;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getSN() {
        return sN;
    }

    public void setSN(String sN) {
        this.sN = sN;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public LeftEye getLeftEye() {
        return leftEye;
    }

    public void setLeftEye(LeftEye leftEye) {
        this.leftEye = leftEye;
    }

    public RightEye getRightEye() {
        return rightEye;
    }

    public void setRightEye(RightEye rightEye) {
        this.rightEye = rightEye;
    }

    /**
     * Nested object for the LeftEye key. Its fields and keys match RightEye one for one, yet the
     * two types share no parent, so one cannot be passed where the other is expected. Any key
     * added to one class must be added to the other by hand to keep both eyes parsed alike.
     */
    public static class LeftEye {
        @SerializedName("Axial")
        private Float axial;
        @SerializedName("Var")
        private Float var;
        @SerializedName("R1")
        private Float r1;
        @SerializedName("R2")
        private Float r2;
        @SerializedName("K1")
        private Float k1;
        @SerializedName("K2")
        private Float k2;
        @SerializedName("AvgR")
        private Float avgR;
        @SerializedName("AvgK")
        private Float avgK;
        @SerializedName("Deg1")
        private Float deg1;
        @SerializedName("Deg2")
        private Float deg2;
        @SerializedName("Cyl")
        private String cyl;
        @SerializedName("CylDeg")
        private Float cylDeg;
        @SerializedName("AxialRatio")
        private Float axialRatio;

        public Float getAxial() {
            return axial;
        }

        public void setAxial(Float axial) {
            this.axial = axial;
        }

        public Float getVar() {
            return var;
        }

        public void setVar(Float var) {
            this.var = var;
        }

        public Float getR1() {
            return r1;
        }

        public void setR1(Float r1) {
            this.r1 = r1;
        }

        public Float getR2() {
            return r2;
        }

        public void setR2(Float r2) {
            this.r2 = r2;
        }

        public Float getK1() {
            return k1;
        }

        public void setK1(Float k1) {
            this.k1 = k1;
        }

        public Float getK2() {
            return k2;
        }

        public void setK2(Float k2) {
            this.k2 = k2;
        }

        public Float getAvgR() {
            return avgR;
        }

        public void setAvgR(Float avgR) {
            this.avgR = avgR;
        }

        public Float getAvgK() {
            return avgK;
        }

        public void setAvgK(Float avgK) {
            this.avgK = avgK;
        }

        public Float getDeg1() {
            return deg1;
        }

        public void setDeg1(Float deg1) {
            this.deg1 = deg1;
        }

        public Float getDeg2() {
            return deg2;
        }

        public void setDeg2(Float deg2) {
            this.deg2 = deg2;
        }

        public String getCyl() {
            return cyl;
        }

        public void setCyl(String cyl) {
            this.cyl = cyl;
        }

        public Float getCylDeg() {
            return cylDeg;
        }

        public void setCylDeg(Float cylDeg) {
            this.cylDeg = cylDeg;
        }

        public Float getAxialRatio() {
            return axialRatio;
        }

        public void setAxialRatio(Float axialRatio) {
            this.axialRatio = axialRatio;
        }
    }

    /**
     * Mirror of LeftEye for the RightEye key, with identical annotations; the outer rightEye
     * accessors accept only this type.
     */
    public static class RightEye {
        @SerializedName("Axial")
        private Float axial;
        @SerializedName("Var")
        private Float var;
        @SerializedName("R1")
        private Float r1;
        @SerializedName("R2")
        private Float r2;
        @SerializedName("K1")
        private Float k1;
        @SerializedName("K2")
        private Float k2;
        @SerializedName("AvgR")
        private Float avgR;
        @SerializedName("AvgK")
        private Float avgK;
        @SerializedName("Deg1")
        private Float deg1;
        @SerializedName("Deg2")
        private Float deg2;
        @SerializedName("Cyl")
        private String cyl;
        @SerializedName("CylDeg")
        private Float cylDeg;
        @SerializedName("AxialRatio")
        private Float axialRatio;

        public Float getAxial() {
            return axial;
        }

        public void setAxial(Float axial) {
            this.axial = axial;
        }

        public Float getVar() {
            return var;
        }

        public void setVar(Float var) {
            this.var = var;
        }

        public Float getR1() {
            return r1;
        }

        public void setR1(Float r1) {
            this.r1 = r1;
        }

        public Float getR2() {
            return r2;
        }

        public void setR2(Float r2) {
            this.r2 = r2;
        }

        public Float getK1() {
            return k1;
        }

        public void setK1(Float k1) {
            this.k1 = k1;
        }

        public Float getK2() {
            return k2;
        }

        public void setK2(Float k2) {
            this.k2 = k2;
        }

        public Float getAvgR() {
            return avgR;
        }

        public void setAvgR(Float avgR) {
            this.avgR = avgR;
        }

        public Float getAvgK() {
            return avgK;
        }

        public void setAvgK(Float avgK) {
            this.avgK = avgK;
        }

        public Float getDeg1() {
            return deg1;
        }

        public void setDeg1(Float deg1) {
            this.deg1 = deg1;
        }

        public Float getDeg2() {
            return deg2;
        }

        public void setDeg2(Float deg2) {
            this.deg2 = deg2;
        }

        public String getCyl() {
            return cyl;
        }

        public void setCyl(String cyl) {
            this.cyl = cyl;
        }

        public Float getCylDeg() {
            return cylDeg;
        }

        public void setCylDeg(Float cylDeg) {
            this.cylDeg = cylDeg;
        }

        public Float getAxialRatio() {
            return axialRatio;
        }

        public void setAxialRatio(Float axialRatio) {
            this.axialRatio = axialRatio;
        }
    }
}
