/*
 * Models a response made of an integer code and a nested DataEntity that holds decimal and
 * logarithm vision values for the right and left eye. Plain getters and setters move the values in
 * and out, and toString prints the code together with the nested values.
 */
package com.elsania.eyehealth.common.entity;

public class AwsVisionEntity {

    private int code;
    /**
     * Null until setData runs; toString then prints it as the text null.
     */
    private DataEntity data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Concatenating data calls DataEntity.toString, so one printout shows the code and all
        // four nested values.
        return "AwsVisionEntity{" +
                "code=" + code +
                ", data=" + data +
                '}';
    }

    /**
     * Static nested class, so it can be created without an outer AwsVisionEntity. Its double
     * fields default to 0.0 until set, so an unset value can't be told apart from a real zero.
     */
    public static class DataEntity {

        private double rightVisionDecimal;
        private double rightVisionLogarithm;
        private double leftVisionDecimal;
        private double leftVisionLogarithm;

        public double getRightVisionDecimal() {
            return rightVisionDecimal;
        }

        public void setRightVisionDecimal(double rightVisionDecimal) {
            this.rightVisionDecimal = rightVisionDecimal;
        }

        public double getRightVisionLogarithm() {
            return rightVisionLogarithm;
        }

        public void setRightVisionLogarithm(double rightVisionLogarithm) {
            this.rightVisionLogarithm = rightVisionLogarithm;
        }

        public double getLeftVisionDecimal() {
            return leftVisionDecimal;
        }

        public void setLeftVisionDecimal(double leftVisionDecimal) {
            this.leftVisionDecimal = leftVisionDecimal;
        }

        public double getLeftVisionLogarithm() {
            return leftVisionLogarithm;
        }

        public void setLeftVisionLogarithm(double leftVisionLogarithm) {
            this.leftVisionLogarithm = leftVisionLogarithm;
        }

        @Override
        public String toString() {
            return "DataEntity{" +
                    "rightVisionDecimal=" + rightVisionDecimal +
                    ", rightVisionLogarithm=" + rightVisionLogarithm +
                    ", leftVisionDecimal=" + leftVisionDecimal +
                    ", leftVisionLogarithm=" + leftVisionLogarithm +
                    '}';
        }
    }
}
