package com.elsania.device.analysize.entity;

import android.text.TextUtils;

public class WeiQingEntity {


    /**
     * msg : fail
     * Data:{"L_OS": 89.48, "SE_OS": 0, "DS_OS": -0.24, "DC_OS": 0.12, "V_OS": 1284.0, "SE_OD": 0, "DS_OD": -0.07, "DC_OD": 0.2, "V_OD": -1630.0, "Pupil_Distance": 59.0, "Pupil_Size_OS": 27, "Pupil_Size_OD": 28, "L_OD": 87.78, "Axis_OD": 88.0, "Axis_OS": 110.0,"Degree_X_OD":252拉.0,"Degree_Y_OD":-10.0,"Degree_X_OS":228.0,"Degree_Y_OS":0.0"}
     * REASON:
     */

    public String msg;
    public Data data;
    public String reason;

    /**
     * These are instance fields, not static, so each object carries its own copy.
     */
    public final String MSG_SUCCESS = "success";
    public final String MSG_FAIL = "fail";

    /**
     * True only when msg is exactly "fail"; a null or any other msg counts as not failed.
     */
    public boolean isFail(){
        return TextUtils.equals(msg,MSG_FAIL);
    }

    /**
     * Every field is a String although the sample values are numbers. Callers must parse them, and
     * a missing key leaves the field null.
     */
    public static class Data {
        /**
         * L_OS : 89.48
         * SE_OS : 0.0
         * DS_OS : -0.24
         * DC_OS : 0.12
         * V_OS : 1284.0
         * SE_OD : 0.0
         * DS_OD : -0.07
         * DC_OD : 0.2
         * V_OD : -1630.0
         * Pupil_Distance : 59.0
         * Pupil_Size_OS : 27
         * Pupil_Size_OD : 28
         * L_OD : 87.78
         * Axis_OD : 88.0
         * Axis_OS : 110.0
         *
         * Degree_X_OD :252拉.0
         * Degree_Y_OD :-10.0
         * Degree_X_OS :228.0
         * Degree_Y_OS :0.0
         *
         */

        public String L_OS;
        public String SE_OS;
        public String DS_OS;
        public String DC_OS;
        public String V_OS;
        public String SE_OD;
        public String DS_OD;
        public String DC_OD;
        public String V_OD;
        public String Pupil_Distance;
        public String Pupil_Size_OS;
        public String Pupil_Size_OD;
        public String L_OD;
        public String Axis_OD;
        public String Axis_OS;

        public String Degree_X_OD;
        public String Degree_Y_OD;
        public String Degree_X_OS;
        public String Degree_Y_OS;
    }
}
