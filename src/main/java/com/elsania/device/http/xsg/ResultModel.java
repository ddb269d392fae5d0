package com.elsania.device.http.xsg;

public class ResultModel {

        private String B_B_MAFt;
        private String B_MAF;
        private String B_MAF60;
        private String B_MAFn;
        private String B_MAFp;
        private String B_MAFt;
        private String FVF;
        private String FVF60;
        private String FVFbi;
        private String FVFbo;
        private String FVFt;
        private String L_B_MAFt;
        private String L_MAF;
        private String L_MAF60;
        private String L_MAFn;
        private String L_MAFp;
        private String L_MAFt;
        private String R_B_MAFt;
        private String R_MAF;
        private String R_MAF60;
        private String R_MAFn;
        private String R_MAFp;
        private String R_MAFt;
        private String T_B_FVF;
    private String scode;


        /**
         * 获取 B_B_MAFt
         *
         * @return B_B_MAFt
         */
        public String getB_B_MAFt() {
            return B_B_MAFt;
        }

        /**
         * 设置 B_B_MAFt
         *
         * @param B_B_MAFt
         */
        public void setB_B_MAFt(String B_B_MAFt) {
            this.B_B_MAFt = B_B_MAFt;
        }

        /**
         * 获取 B_MAF
         *
         * @return B_MAF
         */
        public String getB_MAF() {
            return B_MAF;
        }

        /**
         * 设置 B_MAF
         *
         * @param B_MAF
         */
        public void setB_MAF(String B_MAF) {
            this.B_MAF = B_MAF;
        }

        /**
         * 获取 B_MAF60
         *
         * @return B_MAF60
         */
        public String getB_MAF60() {
            return B_MAF60;
        }

        /**
         * 设置 B_MAF60
         *
         * @param B_MAF60
         */
        public void setB_MAF60(String B_MAF60) {
            this.B_MAF60 = B_MAF60;
        }

        /**
         * 获取 B_MAFn
         *
         * @return B_MAFn
         */
        public String getB_MAFn() {
            return B_MAFn;
        }

        /**
         * 设置 B_MAFn
         *
         * @param B_MAFn
         */
        public void setB_MAFn(String B_MAFn) {
            this.B_MAFn = B_MAFn;
        }

        /**
         * 获取 B_MAFp
         *
         * @return B_MAFp
         */
        public String getB_MAFp() {
            return B_MAFp;
        }

        /**
         * 设置 B_MAFp
         *
         * @param B_MAFp
         */
        public void setB_MAFp(String B_MAFp) {
            this.B_MAFp = B_MAFp;
        }

        /**
         * 获取 B_MAFt
         *
         * @return B_MAFt
         */
        public String getB_MAFt() {
            return B_MAFt;
        }

        /**
         * 设置 B_MAFt
         *
         * @param B_MAFt
         */
        public void setB_MAFt(String B_MAFt) {
            this.B_MAFt = B_MAFt;
        }

        /**
         * 获取 FVF
         *
         * @return FVF
         */
        public String getFVF() {
            return FVF;
        }

        /**
         * 设置 FVF
         *
         * @param FVF
         */
        public void setFVF(String FVF) {
            this.FVF = FVF;
        }

        /**
         * 获取 FVF60
         *
         * @return FVF60
         */
        public String getFVF60() {
            return FVF60;
        }

        /**
         * 设置 FVF60
         *
         * @param FVF60
         */
        public void setFVF60(String FVF60) {
            this.FVF60 = FVF60;
        }

        /**
         * 获取 FVFbi
         *
         * @return FVFbi
         */
        public String getFVFbi() {
            return FVFbi;
        }

        /**
         * 设置 FVFbi
         *
         * @param FVFbi
         */
        public void setFVFbi(String FVFbi) {
            this.FVFbi = FVFbi;
        }

        /**
         * 获取 FVFbo
         *
         * @return FVFbo
         */
        public String getFVFbo() {
            return FVFbo;
        }

        /**
         * 设置 FVFbo
         *
         * @param FVFbo
         */
        public void setFVFbo(String FVFbo) {
            this.FVFbo = FVFbo;
        }

        /**
         * 获取 FVFt
         *
         * @return FVFt
         */
        public String getFVFt() {
            return FVFt;
        }

        /**
         * 设置 FVFt
         *
         * @param FVFt
         */
        public void setFVFt(String FVFt) {
            this.FVFt = FVFt;
        }

        /**
         * 获取 L_B_MAFt
         *
         * @return L_B_MAFt
         */
        public String getL_B_MAFt() {
            return L_B_MAFt;
        }

        /**
         * 设置 L_B_MAFt
         *
         * @param L_B_MAFt
         */
        public void setL_B_MAFt(String L_B_MAFt) {
            this.L_B_MAFt = L_B_MAFt;
        }

        /**
         * 获取 L_MAF
         *
         * @return L_MAF
         */
        public String getL_MAF() {
            return L_MAF;
        }

        /**
         * 设置 L_MAF
         *
         * @param L_MAF
         */
        public void setL_MAF(String L_MAF) {
            this.L_MAF = L_MAF;
        }

        /**
         * 获取 L_MAF60
         *
         * @return L_MAF60
         */
        public String getL_MAF60() {
            return L_MAF60;
        }

        /**
         * 设置 L_MAF60
         *
         * @param L_MAF60
         */
        public void setL_MAF60(String L_MAF60) {
            this.L_MAF60 = L_MAF60;
        }

        /**
         * 获取 L_MAFn
         *
         * @return L_MAFn
         */
        public String getL_MAFn() {
            return L_MAFn;
        }

        /**
         * 设置 L_MAFn
         *
         * @param L_MAFn
         */
        public void setL_MAFn(String L_MAFn) {
            this.L_MAFn = L_MAFn;
        }

        /**
         * 获取 L_MAFp
         *
         * @return L_MAFp
         */
        public String getL_MAFp() {
            return L_MAFp;
        }

        /**
         * 设置 L_MAFp
         *
         * @param L_MAFp
         */
        public void setL_MAFp(String L_MAFp) {
            this.L_MAFp = L_MAFp;
        }

        /**
         * 获取 L_MAFt
         *
         * @return L_MAFt
         */
        public String getL_MAFt() {
            return L_MAFt;
        }

        /**
         * 设置 L_MAFt
         *
         * @param L_MAFt
         */
        public void setL_MAFt(String L_MAFt) {
            this.L_MAFt = L_MAFt;
        }

        /**
         * 获取 R_B_MAFt
         *
         * @return R_B_MAFt
         */
        public String getR_B_MAFt() {
            return R_B_MAFt;
        }

        /**
         * 设置 R_B_MAFt
         *
         * @param R_B_MAFt
         */
        public void setR_B_MAFt(String R_B_MAFt) {
            this.R_B_MAFt = R_B_MAFt;
        }

        /**
         * 获取 R_MAF
         *
         * @return R_MAF
         */
        public String getR_MAF() {
            return R_MAF;
        }

        /**
         * 设置 R_MAF
         *
         * @param R_MAF
         */
        public void setR_MAF(String R_MAF) {
            this.R_MAF = R_MAF;
        }

        /**
         * 获取 R_MAF60
         *
         * @return R_MAF60
         */
        public String getR_MAF60() {
            return R_MAF60;
        }

        /**
         * 设置 R_MAF60
         *
         * @param R_MAF60
         */
        public void setR_MAF60(String R_MAF60) {
            this.R_MAF60 = R_MAF60;
        }

        /**
         * 获取 R_MAFn
         *
         * @return R_MAFn
         */
        public String getR_MAFn() {
            return R_MAFn;
        }

        /**
         * 设置 R_MAFn
         *
         * @param R_MAFn
         */
        public void setR_MAFn(String R_MAFn) {
            this.R_MAFn = R_MAFn;
        }

        /**
         * 获取 R_MAFp
         *
         * @return R_MAFp
         */
        public String getR_MAFp() {
            return R_MAFp;
        }

        /**
         * 设置 R_MAFp
         *
         * @param R_MAFp
         */
        public void setR_MAFp(String R_MAFp) {
            this.R_MAFp = R_MAFp;
        }

        /**
         * 获取 R_MAFt
         *
         * @return R_MAFt
         */
        public String getR_MAFt() {
            return R_MAFt;
        }

        /**
         * 设置 R_MAFt
         *
         * @param R_MAFt
         */
        public void setR_MAFt(String R_MAFt) {
            this.R_MAFt = R_MAFt;
        }

        /**
         * 获取 T_B_FVF
         *
         * @return T_B_FVF
         */
        public String getT_B_FVF() {
            return T_B_FVF;
        }

        /**
         * 设置 T_B_FVF
         *
         * @param T_B_FVF
         */
        public void setT_B_FVF(String T_B_FVF) {
            this.T_B_FVF = T_B_FVF;
        }

    public String getScode() {
        return scode;
    }

    public void setScode(String scode) {
        this.scode = scode;
    }
}
