/*
 * Represents one student as a LitePal row and is the entry point for attaching eye readings. Each
 * add method appends the reading to an in-memory list, stamps it with this student's idCard (and
 * screenMachine where the reading has one and it is non-empty), then saves it at once. For that
 * reason idCard must be set before any reading is added. Fields marked ignore stay in memory only;
 * screen times reach the stored screenTimes column through the Gson round trip in
 * convertScreenTimeToJson and convertScreenTimeFromJson. Equality and hash code depend on idCard
 * alone.
 */
package com.elsania.device.db.models;

import android.text.TextUtils;

import com.elsania.common.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * 学生模型
 */
public class StudentModel extends LitePalSupport {


    /**
     * 验光时间
     */
    @Column(ignore = true)
    private String screenTime;

    /**
     * 身份证id
     */
    private String idCard;

    /**
     * 姓名
     */
    private String name;

    /**
     * 年龄
     */
    private String age;

    /**
     * 是否为男性
     */
    private boolean isMale;

    /**
     * 学号
     */
    private String studyNumber;

    /**
     * 班级
     */
    private String clazzName;

    /**
     * 学校
     */
    private String school;

    /**
     * 机器序列号
     */
    @Column(ignore = true)
    private String screenMachine;

    /**
     * 筛查时间
     */
    @Column(ignore = true)
    private List<String> screenTimeList = new ArrayList<>();

    /**
     * Not a column; each instance keeps its own Gson, used only for the screen-time JSON
     * conversion.
     */
    @Column(ignore = true)
    private Gson gson = new Gson();

    /**
     * 筛查时间 json 形式
     */
    private String screenTimes;

    /**
     * 年级名称
     */
    private String gradeName;

    /**
     * 筛查计划编码
     */
    private String planCode;

    /**
     * The exact list last passed to addEyeModels (the same reference, not a copy); it stays null
     * until that call.
     */
    private List<EyeModel> currentEyeModels;

    /**
     * Set on every addEyeSeModel call, so after setEyeSeModels it points at the last element of
     * the list passed in.
     */
    private EyeSeModel currentEyeSeModel;

    /**
     * Null until addEyeSightModels runs; then it holds that call's list by reference.
     */
    private List<EyeSightModel> currentEyeSightModels;

    /**
     * Accumulates every reading added across all calls; removeEyeModel takes out the first element
     * equal to its argument.
     */
    private List<EyeModel> eyeModels = new ArrayList<>();

    private List<EyeSightModel> eyeSightModels = new ArrayList<>();

    private List<EyeSeModel> eyeSeModels = new ArrayList<>();

    /**
     * The backing field is declared below these accessors and defaults to 0.
     */
    public int getSpotCheckFlag() {
        return spotCheckFlag;
    }

    public void setSpotCheckFlag(int spotCheckFlag) {
        this.spotCheckFlag = spotCheckFlag;
    }

    /**
     * 是否抽查
     */
    private int spotCheckFlag;

    /**
     * Explicitly 0 on a new instance until setScreenType changes it.
     */
    private int screenType = 0;

    public int getScreenType() {
        return screenType;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    public String getPlanCode() {
        return planCode;
    }

    public void setPlanCode(String planCode) {
        this.planCode = planCode;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getScreenMachine() {
        return screenMachine;
    }

    public void setScreenMachine(String screenMachine) {
        this.screenMachine = screenMachine;
    }

    public String getScreenTime() {
        return screenTime;
    }

    /**
     * This appends rather than replaces: with a list of [a], passing [a, b] leaves [a, a, b]. A
     * null argument makes addAll throw a NullPointerException.
     */
    public void setScreenTimeList(List<String> screenTimes) {
        screenTimeList.addAll(screenTimes);
    }

    /**
     * Updates the current time and also appends it to screenTimeList, so setting the same time
     * twice stores it twice.
     */
    public StudentModel setScreenTime(String screenTime) {
        screenTimeList.add(screenTime);
        this.screenTime = screenTime;
        return this;
    }

    public String getIdCard() {
        return idCard;
    }

    public StudentModel setIdCard(String idCard) {
        this.idCard = idCard;
        return this;
    }

    public String getName() {
        return name;
    }

    public StudentModel setName(String name) {
        this.name = name;
        return this;
    }

    public String getAge() {
        return age;
    }

    public StudentModel setAge(String age) {
        this.age = age;
        return this;
    }

    public boolean isMale() {
        return isMale;
    }

    public StudentModel setMale(boolean male) {
        isMale = male;
        return this;
    }

    public String getStudyNumber() {
        return studyNumber;
    }

    public StudentModel setStudyNumber(String studyNumber) {
        this.studyNumber = studyNumber;
        return this;
    }

    public String getClazzName() {
        return clazzName;
    }

    public StudentModel setClazzName(String clazzName) {
        this.clazzName = clazzName;
        return this;
    }

    public String getSchool() {
        return school;
    }

    public StudentModel setSchool(String school) {
        this.school = school;
        return this;
    }

    public List<EyeSightModel> getEyeSightModels() {
        return eyeSightModels;
    }

    public List<EyeModel> getEyeModels() {
        return eyeModels;
    }

    public List<EyeSightModel> getCurrentEyeSightModel() {
        return currentEyeSightModels;
    }

    public List<EyeModel> getCurrentEyeModels() {
        return currentEyeModels;
    }

    public EyeSeModel getCurrentEyeSeModel() {
        return currentEyeSeModel;
    }

    /**
     * The result of each save is discarded and this is always returned. A null list throws in the
     * loop before anything is added.
     */
    public StudentModel addEyeModels(List<EyeModel> tempEyeModels) {
        this.currentEyeModels = tempEyeModels;
        for (EyeModel eyeModel : tempEyeModels) {
            addEyeModel(eyeModel);
        }
        return this;
    }

    /**
     * The model joins eyeModels before save runs, so it stays in the list even when save returns
     * false. The student's idCard is copied even when it is null.
     */
    public boolean addEyeModel(EyeModel eyeModel) {
        eyeModels.add(eyeModel);
        eyeModel.setIdCard(getIdCard());
        if (!TextUtils.isEmpty(getScreenMachine())) {
            eyeModel.setScreenMachine(getScreenMachine());
        }
        return eyeModel.save();
    }

    /**
     * Removes the model from the list first, then returns the row count from delete.
     */
    public int removeEyeModel(EyeModel eyeModel) {
        eyeModels.remove(eyeModel);
        return eyeModel.delete();
    }

    /**
     * Like addEyeModels, this ignores the per-item save results.
     */
    public StudentModel addEyeSightModels(List<EyeSightModel> tempEyeSightModels) {
        this.currentEyeSightModels = tempEyeSightModels;
        for (EyeSightModel eyeSightModel : tempEyeSightModels) {
            addEyeSightModel(eyeSightModel);
        }
        return this;
    }

    /**
     * Only idCard is stamped, because EyeSightModel has no machine field.
     */
    public boolean addEyeSightModel(EyeSightModel eyeSightModel) {
        eyeSightModels.add(eyeSightModel);
        eyeSightModel.setIdCard(getIdCard());
        return eyeSightModel.save();
    }

    public int removeEyeSightModel(EyeSightModel eyeSightModel) {
        eyeSightModels.remove(eyeSightModel);
        return eyeSightModel.delete();
    }

    /**
     * currentEyeSeModel is replaced before the save, so it changes even if the save fails.
     */
    public boolean addEyeSeModel(EyeSeModel eyeSeModel) {
        this.currentEyeSeModel = eyeSeModel;
        eyeSeModel.setIdCard(getIdCard());
        eyeSeModels.add(eyeSeModel);
        if (!TextUtils.isEmpty(getScreenMachine())) {
            eyeSeModel.setScreenMachine(getScreenMachine());
        }
        return eyeSeModel.save();
    }

    /**
     * The list entry is dropped whether or not delete affects any row.
     */
    public int removeEyeSeModel(EyeSeModel eyeSeModel) {
        eyeSeModels.remove(eyeSeModel);
        return eyeSeModel.delete();
    }

    public List<EyeSeModel> getEyeSeModels() {
        return eyeSeModels;
    }

    /**
     * Appends and saves each item through addEyeSeModel instead of replacing eyeSeModels.
     */
    public StudentModel setEyeSeModels(List<EyeSeModel> tempEyeSeModels) {
        for (EyeSeModel eyeSeModel : tempEyeSeModels) {
            addEyeSeModel(eyeSeModel);
        }
        return this;
    }

    public List<String> getScreenTimeList() {
        return screenTimeList;
    }

    /**
     * Serialises the whole list, so ["t1","t2"] becomes the text ["t1","t2"]. Call this before
     * saving, or the stored screenTimes column keeps its old value.
     */
    public StudentModel convertScreenTimeToJson() {
        screenTimes = gson.toJson(screenTimeList);
        return this;
    }

    /**
     * The parsed times are appended to screenTimeList, not swapped in. When screenTimes is null,
     * Gson returns null and setScreenTimeList throws a NullPointerException.
     */
    public void convertScreenTimeFromJson() {
        setScreenTimeList(gson.fromJson(screenTimes, new TypeToken<List<String>>() {
        }.getType()));
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StudentModel that = (StudentModel) o;

        // Logs on every comparison and includes both names, even though names play no part in the
        // result.
        LogUtils.d("TextUtils.equals(idCard,that.idCard) : " + TextUtils.equals(idCard, that.idCard) + " name : " + name + " that.name : " + that.name);
        // TextUtils.equals treats two null idCards as equal, which matches hashCode returning 0
        // for null.
        return TextUtils.equals(idCard, that.idCard);
    }

    @Override
    public int hashCode() {
        // Hashes only idCard, so it agrees with equals.
        return idCard == null ? 0 : idCard.hashCode();
    }

    @Override
    public String toString() {
        // The nested lists print through each element's own toString.
        return "StudentModel{" +
                "screenTime='" + screenTime + '\'' +
                ", idCard='" + idCard + '\'' +
                ", name='" + name + '\'' +
                ", age='" + age + '\'' +
                ", isMale=" + isMale +
                ", studyNumber='" + studyNumber + '\'' +
                ", clazzName='" + clazzName + '\'' +
                ", school='" + school + '\'' +
                ", screenMachine='" + screenMachine + '\'' +
                ", screenTimeList=" + screenTimeList +
                ", screenTimes='" + screenTimes + '\'' +
                ", gradeName='" + gradeName + '\'' +
                ", planCode='" + planCode + '\'' +
                ", eyeModels=" + eyeModels +
                ", eyeSeModels=" + eyeSeModels +
                '}';
    }


}
