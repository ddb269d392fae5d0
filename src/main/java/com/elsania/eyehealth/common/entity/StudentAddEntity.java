/*
 * Builds the request for adding a student. The constructor fixes the required school, grade, class
 * and sex values, and setters fill the optional rest before the object is serialized to the
 * studentStr text. There are no getters, so these values are only read by serialization.
 */
package com.elsania.eyehealth.common.entity;

/**
 * New student sent as JSON text (studentStr) to planMY/addStudent. name, schoolId, schoolGrade,
 * classId and sex carry the names of StuDTO, the form the plan's student list comes back in.
 */
public class StudentAddEntity {
    /**
     * name, schoolId, schoolGrade and classId have no setters; a different class or grade needs a
     * new object.
     */
    private String name;
    private Long schoolId;
    private String schoolGrade;
    private Long classId;
    /**
     * 1 male, 0 female.
     */
    private int sex;
    private String schoolName;
    private String className;
    /**
     * Every optional field is boxed or a String and stays null unless its setter is called; sex is
     * the only primitive, so it always carries 0 or 1.
     */
    private Integer cardType;
    /**
     * Encrypted card number (AESSzUtils.toEncrypt).
     */
    private String cardNo;
    private String birthday;
    private String address;
    private String mobilePhone;
    private String studentNumber;
    private String nativePlace;
    private Integer uniqueId;
    private Integer questionnaireCode;
    private Integer questionnaireVerificationCode;
    private String nation;
    private String reserve1;
    private String remark;
    /**
     * hospitalId is a Long like LoginResponse's UserBean.getHospitalId, so that value can be
     * passed straight in.
     */
    private Long hospitalId;

    /**
     * Takes name, schoolId, schoolGrade, classId, sex in that order. Swapping the two Long ids
     * still compiles but sends the wrong ids.
     */
    public StudentAddEntity(String name, Long schoolId, String schoolGrade, Long classId, int sex) {
        this.name = name;
        this.schoolId = schoolId;
        this.schoolGrade = schoolGrade;
        this.classId = classId;
        this.sex = sex;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setCardType(Integer cardType) {
        this.cardType = cardType;
    }

    /**
     * Stores the value exactly as given; a plain number passed here is not encrypted by this
     * class.
     */
    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setStudentNumber(String studentNumber) {
        this.studentNumber = studentNumber;
    }

    public void setNativePlace(String nativePlace) {
        this.nativePlace = nativePlace;
    }

    public void setUniqueId(Integer uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setQuestionnaireCode(Integer questionnaireCode) {
        this.questionnaireCode = questionnaireCode;
    }

    public void setQuestionnaireVerificationCode(Integer questionnaireVerificationCode) {
        this.questionnaireVerificationCode = questionnaireVerificationCode;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setHospitalId(Long hospitalId) {
        this.hospitalId = hospitalId;
    }
}
