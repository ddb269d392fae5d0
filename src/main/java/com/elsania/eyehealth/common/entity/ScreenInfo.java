/*
 * Holds one screening record as a plain mutable bean. The outer ScreenInfo only wraps a single
 * ScreeningPlanInfoEntity, and the nested class carries the per-eye readings, the vision values
 * and the identifying strings. Nothing here computes or checks anything: every setter stores its
 * argument as given, and every getter returns the stored value. The readings are primitive
 * doubles, so an unset one reads 0.0 and cannot be told apart from a real zero, while the Float,
 * Long and String fields start null. Both toString methods build debug text, and the outer one
 * embeds the nested one's output.
 */
package com.elsania.eyehealth.common.entity;

/**
 * Wrapper with a single reference field. A new instance has a null screeningPlanInfo until the
 * setter runs, so callers must check for null before reading any nested value.
 */
public class ScreenInfo {
    private ScreeningPlanInfoEntity screeningPlanInfo;

    public ScreeningPlanInfoEntity getScreeningPlanInfo() {
        return screeningPlanInfo;
    }

    public void setScreeningPlanInfo(ScreeningPlanInfoEntity screeningPlanInfo) {
        this.screeningPlanInfo = screeningPlanInfo;
    }

    /**
     * Relies on string concatenation, which calls the nested toString when the field is set and
     * writes the word null otherwise; for example, a new instance prints
     * ScreenInfo{screeningPlanInfo=null}.
     */
    @Override
    public String toString() {
        return "ScreenInfo{" +
                "screeningPlanInfo=" + screeningPlanInfo +
                '}';
    }

    /**
     * Static nested class, so it can be created and passed around without an outer ScreenInfo.
     * Readings come in left/right pairs, with one, two, three and avg variants for Axis, Dc and
     * Ds.
     */
    public static class ScreeningPlanInfoEntity {
        /**
         * 是否校准
         */
        private boolean proofreadResult;

        /**
         * No code here fills the avg fields from the one/two/three fields. Each avg value is
         * whatever a caller last set, or 0.0 if it was never set.
         */
        private double avgLeftAxis;
        private double avgLeftDc;

        /**
         * Se values exist only as avg and as plain leftSe/rightSe. There are no one/two/three Se
         * fields, unlike Axis, Dc and Ds.
         */
        private double avgLeftSe;
        private double avgRightSe;

        /**
         * Reads the flag declared above. As a primitive boolean it is false until set, so an unset
         * record looks the same as one explicitly set to false.
         */
        public boolean isProofreadResult() {
            return proofreadResult;
        }

        public void setProofreadResult(boolean proofreadResult) {
            this.proofreadResult = proofreadResult;
        }

        public double getAvgLeftSe() {
            return avgLeftSe;
        }

        public void setAvgLeftSe(double avgLeftSe) {
            this.avgLeftSe = avgLeftSe;
        }

        public double getAvgRightSe() {
            return avgRightSe;
        }

        public void setAvgRightSe(double avgRightSe) {
            this.avgRightSe = avgRightSe;
        }

        /**
         * Free-form text; no allowed values are enforced here, and it starts null.
         */
        private String refractStatus;

        public String getRefractStatus() {
            return refractStatus;
        }

        public void setRefractStatus(String refractStatus) {
            this.refractStatus = refractStatus;
        }

        /**
         * Remaining Axis, Dc and Ds readings plus leftSe and rightSe. All default to 0.0, and
         * their setters accept any double, including negatives and NaN.
         */
        private double avgLeftDs;
        private double avgRightAxis;
        private double avgRightDc;
        private double avgRightDs;
        private double leftSe;
        private double oneLeftAxis;
        private double oneLeftDc;
        private double oneLeftDs;
        private double oneRightAxis;
        private double oneRightDc;
        private double oneRightDs;
        private double rightSe;
        private double threeLeftAxis;
        private double threeLeftDc;
        private double threeLeftDs;
        private double threeRightAxis;
        private double threeRightDc;
        private double threeRightDs;
        private double twoLeftAxis;
        private double twoLeftDc;
        private double twoLeftDs;
        private double twoRightAxis;
        private double twoRightDc;
        private double twoRightDs;

        public double getAvgLeftAxis() {
            return avgLeftAxis;
        }

        public void setAvgLeftAxis(double avgLeftAxis) {
            this.avgLeftAxis = avgLeftAxis;
        }

        public double getAvgLeftDc() {
            return avgLeftDc;
        }

        public void setAvgLeftDc(double avgLeftDc) {
            this.avgLeftDc = avgLeftDc;
        }

        public double getAvgLeftDs() {
            return avgLeftDs;
        }

        public void setAvgLeftDs(double avgLeftDs) {
            this.avgLeftDs = avgLeftDs;
        }

        public double getAvgRightAxis() {
            return avgRightAxis;
        }

        public void setAvgRightAxis(double avgRightAxis) {
            this.avgRightAxis = avgRightAxis;
        }

        public double getAvgRightDc() {
            return avgRightDc;
        }

        public void setAvgRightDc(double avgRightDc) {
            this.avgRightDc = avgRightDc;
        }

        public double getAvgRightDs() {
            return avgRightDs;
        }

        public void setAvgRightDs(double avgRightDs) {
            this.avgRightDs = avgRightDs;
        }

        public double getLeftSe() {
            return leftSe;
        }

        public void setLeftSe(double leftSe) {
            this.leftSe = leftSe;
        }

        public double getOneLeftAxis() {
            return oneLeftAxis;
        }

        public void setOneLeftAxis(double oneLeftAxis) {
            this.oneLeftAxis = oneLeftAxis;
        }

        public double getOneLeftDc() {
            return oneLeftDc;
        }

        public void setOneLeftDc(double oneLeftDc) {
            this.oneLeftDc = oneLeftDc;
        }

        public double getOneLeftDs() {
            return oneLeftDs;
        }

        public void setOneLeftDs(double oneLeftDs) {
            this.oneLeftDs = oneLeftDs;
        }

        public double getOneRightAxis() {
            return oneRightAxis;
        }

        public void setOneRightAxis(double oneRightAxis) {
            this.oneRightAxis = oneRightAxis;
        }

        public double getOneRightDc() {
            return oneRightDc;
        }

        public void setOneRightDc(double oneRightDc) {
            this.oneRightDc = oneRightDc;
        }

        public double getOneRightDs() {
            return oneRightDs;
        }

        public void setOneRightDs(double oneRightDs) {
            this.oneRightDs = oneRightDs;
        }

        public double getRightSe() {
            return rightSe;
        }

        public void setRightSe(double rightSe) {
            this.rightSe = rightSe;
        }

        public double getThreeLeftAxis() {
            return threeLeftAxis;
        }

        public void setThreeLeftAxis(double threeLeftAxis) {
            this.threeLeftAxis = threeLeftAxis;
        }

        public double getThreeLeftDc() {
            return threeLeftDc;
        }

        public void setThreeLeftDc(double threeLeftDc) {
            this.threeLeftDc = threeLeftDc;
        }

        public double getThreeLeftDs() {
            return threeLeftDs;
        }

        public void setThreeLeftDs(double threeLeftDs) {
            this.threeLeftDs = threeLeftDs;
        }

        public double getThreeRightAxis() {
            return threeRightAxis;
        }

        public void setThreeRightAxis(double threeRightAxis) {
            this.threeRightAxis = threeRightAxis;
        }

        public double getThreeRightDc() {
            return threeRightDc;
        }

        public void setThreeRightDc(double threeRightDc) {
            this.threeRightDc = threeRightDc;
        }

        public double getThreeRightDs() {
            return threeRightDs;
        }

        public void setThreeRightDs(double threeRightDs) {
            this.threeRightDs = threeRightDs;
        }

        public double getTwoLeftAxis() {
            return twoLeftAxis;
        }

        public void setTwoLeftAxis(double twoLeftAxis) {
            this.twoLeftAxis = twoLeftAxis;
        }

        public double getTwoLeftDc() {
            return twoLeftDc;
        }

        public void setTwoLeftDc(double twoLeftDc) {
            this.twoLeftDc = twoLeftDc;
        }

        public double getTwoLeftDs() {
            return twoLeftDs;
        }

        public void setTwoLeftDs(double twoLeftDs) {
            this.twoLeftDs = twoLeftDs;
        }

        public double getTwoRightAxis() {
            return twoRightAxis;
        }

        public void setTwoRightAxis(double twoRightAxis) {
            this.twoRightAxis = twoRightAxis;
        }

        public double getTwoRightDc() {
            return twoRightDc;
        }

        public void setTwoRightDc(double twoRightDc) {
            this.twoRightDc = twoRightDc;
        }

        public double getTwoRightDs() {
            return twoRightDs;
        }

        public void setTwoRightDs(double twoRightDs) {
            this.twoRightDs = twoRightDs;
        }

        /**
         * deviceName and deviceNo are separate strings, both null by default, and nothing here
         * keeps them consistent with each other.
         */
        private String deviceName;

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        /**
         * Returns a field declared further down the class. Java resolves fields regardless of
         * where they are declared, so moving declarations does not affect these accessors.
         */
        public String getExamDate() {
            return examDate;
        }

        public void setExamDate(String examDate) {
            this.examDate = examDate;
        }

        public String getPlanCode() {
            return planCode;
        }

        public void setPlanCode(String planCode) {
            this.planCode = planCode;
        }

        public String getStudentCard() {
            return studentCard;
        }

        public void setStudentCard(String studentCard) {
            this.studentCard = studentCard;
        }

        /**
         * The boxed Float may be null, and assigning the result to a primitive float unboxes it
         * and throws NullPointerException when unset. The same holds for schoolId and for the cva
         * and nakedVision getters.
         */
        public Float getPupillaryDistance() {
            return pupillaryDistance;
        }

        public void setPupillaryDistance(Float pupillaryDistance) {
            this.pupillaryDistance = pupillaryDistance;
        }

        public Long getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(Long schoolId) {
            this.schoolId = schoolId;
        }

        public String getDeviceNo() {
            return deviceNo;
        }

        public void setDeviceNo(String deviceNo) {
            this.deviceNo = deviceNo;
        }

        public String getRefractReason() {
            return refractReason;
        }

        public void setRefractReason(String refractReason) {
            this.refractReason = refractReason;
        }

        /**
         * Object-typed fields, all null until set. Unlike the doubles above, null here marks a
         * value that was never supplied.
         */
        private String examDate;
        private String planCode;
        private String studentCard;
        private Float pupillaryDistance;
        private String deviceNo;
        private String refractReason;
        private Long schoolId;
        /**
         * cvaLeft, cvaRight, nakedVisionLeft and nakedVisionRight are boxed, so they can stay null
         * when no value was taken, where the double readings would show 0.0.
         */
        private Float cvaLeft;
        private Float cvaRight;
        private Float nakedVisionLeft;
        private Float nakedVisionRight;


        public Float getCvaLeft() {
            return cvaLeft;
        }

        public void setCvaLeft(Float cvaLeft) {
            this.cvaLeft = cvaLeft;
        }

        public Float getCvaRight() {
            return cvaRight;
        }

        public void setCvaRight(Float cvaRight) {
            this.cvaRight = cvaRight;
        }

        public Float getNakedVisionLeft() {
            return nakedVisionLeft;
        }

        public void setNakedVisionLeft(Float nakedVisionLeft) {
            this.nakedVisionLeft = nakedVisionLeft;
        }

        public Float getNakedVisionRight() {
            return nakedVisionRight;
        }

        public void setNakedVisionRight(Float nakedVisionRight) {
            this.nakedVisionRight = nakedVisionRight;
        }

        /**
         * Lists fields in an order different from their declarations, starting with avgLeftAxis
         * and putting proofreadResult near the end. String fields are wrapped in single quotes, so
         * a null deviceName prints as deviceName='null', while null Float or Long values print
         * bare as null. Unset doubles print as 0.0.
         */
        @Override
        public String toString() {
            return "ScreeningPlanInfoEntity{" +
                    "avgLeftAxis=" + avgLeftAxis +
                    ", avgLeftDc=" + avgLeftDc +
                    ", avgLeftDs=" + avgLeftDs +
                    ", avgRightAxis=" + avgRightAxis +
                    ", avgRightDc=" + avgRightDc +
                    ", avgRightDs=" + avgRightDs +
                    ", leftSe=" + leftSe +
                    ", oneLeftAxis=" + oneLeftAxis +
                    ", oneLeftDc=" + oneLeftDc +
                    ", oneLeftDs=" + oneLeftDs +
                    ", oneRightAxis=" + oneRightAxis +
                    ", oneRightDc=" + oneRightDc +
                    ", oneRightDs=" + oneRightDs +
                    ", rightSe=" + rightSe +
                    ", threeLeftAxis=" + threeLeftAxis +
                    ", threeLeftDc=" + threeLeftDc +
                    ", threeLeftDs=" + threeLeftDs +
                    ", threeRightAxis=" + threeRightAxis +
                    ", threeRightDc=" + threeRightDc +
                    ", threeRightDs=" + threeRightDs +
                    ", twoLeftAxis=" + twoLeftAxis +
                    ", twoLeftDc=" + twoLeftDc +
                    ", twoLeftDs=" + twoLeftDs +
                    ", twoRightAxis=" + twoRightAxis +
                    ", twoRightDc=" + twoRightDc +
                    ", twoRightDs=" + twoRightDs +
                    ", cvaLeft=" + cvaLeft +
                    ", cvaRight=" + cvaRight +
                    ", nakedVisionLeft=" + nakedVisionLeft +
                    ", nakedVisionRight=" + nakedVisionRight +
                    ", pupillaryDistance=" + pupillaryDistance +
                    ", avgLeftSe=" + avgLeftSe +
                    ", avgRightSe=" + avgRightSe +
                    ", proofreadResult=" + proofreadResult +
                    ", deviceName='" + deviceName + '\'' +
                    ", deviceNo='" + deviceNo + '\'' +
                    ", refractReason='" + refractReason + '\'' +
                    ", examDate='" + examDate + '\'' +
                    ", planCode='" + planCode + '\'' +
                    ", studentCard='" + studentCard + '\'' +
                    ", refractStatus='" + refractStatus + '\'' +
                    ", schoolId=" + schoolId +
                    '}';
        }
    }
}
