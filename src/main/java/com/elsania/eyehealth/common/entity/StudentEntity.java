/*
 * Wraps the student lookup reply. The outer holder carries one ScreeningStudentLocalEntity with
 * the student's identity, school, class, plan code and the spot-check and in-type flags. The
 * nested record only has getters; only the outer holder has a setter, so code can replace the
 * whole record but not edit single fields.
 */
package com.elsania.eyehealth.common.entity;

/**
 * Student lookup reply data: the local screening record of the student found by card number.
 */
public class StudentEntity {

    /**
     * Stays null when the reply carries no record, so check it before calling the nested getters.
     */
    private ScreeningStudentLocalEntity screeningStudentLocal;

    public ScreeningStudentLocalEntity getScreeningStudentLocal() {
        return screeningStudentLocal;
    }

    public void setScreeningStudentLocal(ScreeningStudentLocalEntity screeningStudentLocal) {
        this.screeningStudentLocal = screeningStudentLocal;
    }

    public static class ScreeningStudentLocalEntity {
        private Long studentId;
        private String cardNo;
        private String studentName;
        /**
         * 1 male, otherwise female.
         */
        private Integer sex;
        private Integer age;
        private String mobilePhone;
        private Long schoolId;
        private String schoolName;
        private String gradeName;
        private Long classId;
        private String className;
        private String planCode;
        /**
         * 1 for a spot-check student.
         */
        private int spotCheckFlag;
        /**
         * Student type sent as UploadDataMY.inType (1 in school, 2 in hospital).
         */
        private int inType;

        public Long getStudentId() {
            return studentId;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getStudentName() {
            return studentName;
        }

        public Integer getSex() {
            return sex;
        }

        /**
         * Checks for null before unboxing, so a missing sex gives false instead of an exception.
         * For example, null and 0 both give false and 1 gives true.
         */
        public boolean isMale() {
            return sex != null && sex == 1;
        }

        public Integer getAge() {
            return age;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public Long getSchoolId() {
            return schoolId;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getGradeName() {
            return gradeName;
        }

        public Long getClassId() {
            return classId;
        }

        public String getClassName() {
            return className;
        }

        public String getPlanCode() {
            return planCode;
        }

        /**
         * A missing flag reads as 0, which is not 1, so the student counts as not spot-check.
         */
        public int getSpotCheckFlag() {
            return spotCheckFlag;
        }

        /**
         * A primitive int, so a missing value reads as 0, which is neither 1 nor 2.
         */
        public int getInType() {
            return inType;
        }
    }
}
