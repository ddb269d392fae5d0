/*
 * Pairs one local student record with an int flag, isCheckedEyeTest, as a plain holder with no
 * logic.
 */
package com.elsania.eyehealth.common.entity;

public class StudentAndDeviceEntity {

    private StudentEntity.ScreeningStudentLocalEntity screeningStudentLocal;

    /**
     * Starts at 0 and accepts any int; nothing here limits it to 0 and 1.
     */
    private int isCheckedEyeTest = 0;

    public int getIsCheckedEyeTest() {
        return isCheckedEyeTest;
    }

    public void setIsCheckedEyeTest(int isCheckedEyeTest) {
        this.isCheckedEyeTest = isCheckedEyeTest;
    }

    public StudentEntity.ScreeningStudentLocalEntity getScreeningStudentLocal() {
        return screeningStudentLocal;
    }

    public void setScreeningStudentLocal(StudentEntity.ScreeningStudentLocalEntity screeningStudentLocal) {
        this.screeningStudentLocal = screeningStudentLocal;
    }


    /**
     * Labels the flag getIsCheckedEyeTest in the output rather than using the field name.
     */
    @Override
    public String toString() {
        return "StudentAndDeviceEntity{" +
                "getIsCheckedEyeTest=" + isCheckedEyeTest +
                ", screeningStudentLocal=" + screeningStudentLocal +
                '}';
    }
}
