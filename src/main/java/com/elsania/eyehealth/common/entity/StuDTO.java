/*
 * Read-only holder for one student decoded from the plan's student list. Fields are filled only
 * from the JSON and read through getters; there are no setters.
 */
package com.elsania.eyehealth.common.entity;

/**
 * One student of a plan's student list (PlanBaseInfo.studentBody). cardNo comes encrypted
 * (MyCardUtils.myCardNumberDecrypt).
 */
public class StuDTO {
    /**
     * id is a primitive long, so a missing id reads as 0, while the boxed fields below stay null
     * when absent.
     */
    private long id;
    private String cardNo;
    private String name;
    private Integer sex;
    private Integer age;
    private String birthday;
    private String phone;
    private Long schoolId;
    private String schoolName;
    private String schoolGrade;
    private Long classId;
    private String className;
    /**
     * isSpot is boxed: a missing value stays null, so comparing it to an int with == unboxes and
     * throws.
     */
    private Integer isSpot;

    public long getId() {
        return id;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getName() {
        return name;
    }

    public Integer getSex() {
        return sex;
    }

    public Integer getAge() {
        return age;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getPhone() {
        return phone;
    }

    public Long getSchoolId() {
        return schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getSchoolGrade() {
        return schoolGrade;
    }

    public Long getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public Integer getIsSpot() {
        return isSpot;
    }
}
