/*
 * A LitePal-persisted, Gson-serializable record of one student's screening results: student and
 * school identity, naked and corrected vision, refraction values, strabismus and amblyopia
 * findings, per-exam status, date and abnormal flags, and linked slit-lamp and Bio records.
 * Instances come from a server student DTO, a local student entity, a bare card string, or a copy
 * of another instance limited to one exam group. Refraction and vision columns are stored with
 * -999 as their default, and initDefault turns that value back into null in memory. Slit-lamp and
 * Bio records live in their own tables, keyed by studentCard.hashCode(). Their getters load them
 * lazily and their setters replace the stored row, so studentCard must be set before either is
 * used.
 */
package com.elsania.eyehealth.common.database;

import android.text.TextUtils;

import com.elsania.eyehealth.base.gzip.MyCardUtils;
import com.elsania.eyehealth.common.entity.StuDTO;
import com.elsania.eyehealth.common.entity.StudentEntity;
import com.google.gson.annotations.Expose;

import org.litepal.LitePal;
import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class ScreeningPlanInfoModel extends LitePalSupport {
    /**
     * 本地Id
     */
    @Expose(serialize = false, deserialize = false)
    private long id;

    /**
     * 学生Id
     */
    @Expose(serialize = false, deserialize = false)
    private long stuId;

    /**
     * Copied only by the StuDTO constructor. It is a boxed Integer, so it stays null for records
     * built any other way.
     */
    @Expose
    private Integer isSpot;

    @Expose
    private Long schoolId;
    @Expose
    private String schoolName;
    @Expose
    private String clazzName;
    @Expose
    private Long clazzId;
    /**
     * Not the raw card string: the StuDTO constructor fills it with a derived value (hash plus
     * tail). The plain card value lives in studentCard.
     */
    @Expose
    private String cardNo;
    @Expose
    private String phone;

    /**
     * 年级名称
     */
    @Expose
    private String gradeName;

    /**
     * 年龄
     */
    @Expose
    private Integer age;

    /**
     * 姓名
     */
    @Expose
    private String studentName;

    /**
     * 性别
     */
    @Expose
    private Integer sex;

    /**
     * 筛查编号
     */
    @Expose
    private String planCode;

    /**
     * 学生卡号
     */
    @Expose
    private String studentCard;

    /**
     * 学生出生年月日
     */
    @Expose
    private String birthday;

    /**
     * The no-argument constructor lets LitePal and Gson create instances by reflection when they
     * read rows or JSON.
     */
    public ScreeningPlanInfoModel() {
    }

    public Long getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(Long hospitalId) {
        this.hospitalId = hospitalId;
    }

    public void initDefault() {
        //视力数据
        if (nakedVisionLeft!=null&&nakedVisionLeft == -999f) nakedVisionLeft = null;
        if (nakedVisionRight!=null&&nakedVisionRight == -999f) nakedVisionRight = null;
        if (cvaLeft!=null&&cvaLeft == -999f) cvaLeft = null;
        if (cvaRight!=null&&cvaRight == -999f) cvaRight = null;
        //屈光数据
        if (oneLeftDc!=null&&oneLeftDc == -999f) oneLeftDc = null;
        if (oneRightDc!=null&&oneRightDc == -999f) oneRightDc = null;
        // The axis fields are Integer, so they are compared with the int literal -999. The same
        // unboxing rule and null guard apply.
        if (oneLeftAxis!=null&&oneLeftAxis == -999) oneLeftAxis = null;
        if (oneRightAxis!=null&&oneRightAxis == -999) oneRightAxis = null;
        if (oneLeftDs!=null&&oneLeftDs == -999f) oneLeftDs = null;
        if (oneRightDs!=null&&oneRightDs == -999f) oneRightDs = null;
        if (oneLeftSe!=null&&oneLeftSe == -999f) oneLeftSe = null;
        if (oneRightSe!=null&&oneRightSe == -999f) oneRightSe = null;
        // Pupillary distance shares the -999 default even though it is not a per-eye value, so it
        // is reset here along with the refraction group.
        if (pupillaryDistance!=null&&pupillaryDistance == -999f) pupillaryDistance = null;

    }
    /**
     * 医院Id
     */
    @Column(ignore = true)
    @Expose
    private Long hospitalId;

    /**
     * Builds a partial copy holding only the identity fields and one exam group picked by
     * position. 0 is vision, 1 is refraction, 2 is slit lamp, 3 is Bio, and 4 is
     * strabismus/amblyopia. Any other position copies identity only. Statuses, dates (except in
     * group 4), abnormal flags, id, stuId, sex, age, birthday and cardNo are never copied.
     */
    public ScreeningPlanInfoModel(ScreeningPlanInfoModel screeningPlanInfo, int position) {
        this.studentCard = screeningPlanInfo.getStudentCard();
        this.studentName = screeningPlanInfo.getStudentName();
        this.gradeName = screeningPlanInfo.getGradeName();
        this.clazzName = screeningPlanInfo.getClazzName();
        this.clazzId = screeningPlanInfo.getClazzId();
        this.schoolId = screeningPlanInfo.getSchoolId();
        this.schoolName = screeningPlanInfo.getSchoolName();
        this.phone = screeningPlanInfo.getPhone();
        // With position = 1, for example, only the reserve3, Dc, Axis, Ds, Se, pupillary-distance,
        // diopterReason and device fields are taken. The new record's vision fields stay null.
        switch (position) {
            case 0:
                this.examineId = screeningPlanInfo.getExamineId();
                this.examinator = screeningPlanInfo.getExaminator();
                this.nakedVisionRight = screeningPlanInfo.getNakedVisionRight();
                this.nakedVisionLeft = screeningPlanInfo.getNakedVisionLeft();
                this.cvaLeft = screeningPlanInfo.getCvaLeft();
                this.cvaRight = screeningPlanInfo.getCvaRight();
                this.glasses = screeningPlanInfo.getGlasses();
                this.visionReason = screeningPlanInfo.getVisionReason();
                this.visionDeviceNo = screeningPlanInfo.getVisionDeviceNo();
                this.reserve1 = screeningPlanInfo.getReserve1();
                break;
            case 1:
                this.reserve3 = screeningPlanInfo.getReserve3();
                this.oneRightDc = screeningPlanInfo.getOneRightDc();
                this.oneLeftDc = screeningPlanInfo.getOneLeftDc();
                this.oneRightAxis = screeningPlanInfo.getOneRightAxis();
                this.oneLeftAxis = screeningPlanInfo.getOneLeftAxis();
                this.oneRightDs = screeningPlanInfo.getOneRightDs();
                this.oneLeftDs = screeningPlanInfo.getOneLeftDs();
                this.oneRightSe = screeningPlanInfo.getOneRightSe();
                this.oneLeftSe = screeningPlanInfo.getOneLeftSe();
                this.pupillaryDistance = screeningPlanInfo.getPupillaryDistance();
                this.diopterReason = screeningPlanInfo.getDiopterReason();
                this.oneDevicename = screeningPlanInfo.getOneDevicename();
                this.oneDevicenameNo = screeningPlanInfo.getOneDevicenameNo();
                break;
            // The source getter may query LitePal when the source has no cached slit-lamp record.
            // Assigning the field directly bypasses the setter, so this copy does not delete or
            // save any row.
            case 2:
                this.screeningPlanInfoSlitLamp = screeningPlanInfo.getScreeningPlanInfoSlitLamp();
                break;
            case 3:
                this.screeningPlanInfoBio = screeningPlanInfo.getScreeningPlanInfoBio();
                break;
            case 4:
                this.reserve2 = screeningPlanInfo.getReserve2();
                this.strabismusRight = screeningPlanInfo.getStrabismusRight();
                this.strabismusLeft = screeningPlanInfo.getStrabismusLeft();
                this.amblyopiaLeft = screeningPlanInfo.getAmblyopiaLeft();
                this.amblyopiaRight = screeningPlanInfo.getAmblyopiaRight();
                this.xsRsExamineDate = screeningPlanInfo.getXsRsExamineDate();
                this.xsRsStatus = screeningPlanInfo.getXsRsStatus();
                break;
        }
    }

    /**
     * Takes only name, class name, sex, age and card from the local entity. The card goes into
     * studentCard, so stuId, cardNo and planCode stay unset.
     */
    public ScreeningPlanInfoModel(StudentEntity.ScreeningStudentLocalEntity studentListEntity) {
        this.studentName = studentListEntity.getStudentName();
        this.clazzName = studentListEntity.getClassName();
        this.sex = studentListEntity.getSex();
        this.age = studentListEntity.getAge();
        this.studentCard = studentListEntity.getCardNo();
    }

    /**
     * The main path for building a record from a server student. It fills identity, school and
     * class fields, and planCode comes from the caller rather than the DTO.
     */
    public ScreeningPlanInfoModel(StuDTO stuDTO, String code) {
        this.stuId = stuDTO.getId();
        this.studentCard = stuDTO.getCardNo();
        // The DTO's card value is stored unchanged in studentCard, and only its decrypted form
        // feeds the derived cardNo. The result of myCardNumberDecrypt is used without a null
        // check, so it must return a string here.
        String s = MyCardUtils.myCardNumberDecrypt(stuDTO.getCardNo());
        // cardNo is the decrypted string's hashCode followed by its last six characters, or the
        // whole string when it has six or fewer. For "abcdefghij" (length 10), substring(4) gives
        // "efghij", so cardNo is the hash digits followed by "efghij". A negative hash adds a
        // leading minus sign.
        this.cardNo = s.hashCode()+(s.length()>6?s.substring(s.length()-6):s);
        this.gradeName = stuDTO.getSchoolGrade();
        this.age = stuDTO.getAge();
        this.studentName = stuDTO.getName();
        this.sex = stuDTO.getSex();
        this.planCode = code;
        this.clazzName = stuDTO.getClassName();
        this.clazzId = stuDTO.getClassId();
        this.schoolId = stuDTO.getSchoolId();
        this.schoolName = stuDTO.getSchoolName();
        this.birthday = stuDTO.getBirthday();
        this.isSpot = stuDTO.getIsSpot();
        this.phone = stuDTO.getPhone();
    }

    /**
     * The argument goes into studentCard, not the cardNo field. That is enough for the slit-lamp
     * and Bio lookups, which key on studentCard.
     */
    public ScreeningPlanInfoModel(String cardNo) {
        this.studentCard = cardNo;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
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
     * Part of the refraction group: the position-1 copy constructor carries it together with the
     * Dc/Ds fields.
     */
    @Expose
    private String reserve3;

    public Integer getIsSpot() {
        return isSpot;
    }

    public void setIsSpot(Integer isSpot) {
        this.isSpot = isSpot;
    }

    public String getReserve3() {
        return reserve3;
    }

    public void setReserve3(String reserve3) {
        this.reserve3 = reserve3;
    }

    public Float getOneLeftDc() {
        return oneLeftDc;
    }

    public void setOneLeftDc(Float oneLeftDc) {
        this.oneLeftDc = oneLeftDc;
    }

    public Float getOneRightDc() {
        return oneRightDc;
    }

    public void setOneRightDc(Float oneRightDc) {
        this.oneRightDc = oneRightDc;
    }

    public Integer getOneRightAxis() {
        return oneRightAxis;
    }

    public void setOneRightAxis(Integer oneRightAxis) {
        this.oneRightAxis = oneRightAxis;
    }

    public Integer getOneLeftAxis() {
        return oneLeftAxis;
    }

    public void setOneLeftAxis(Integer oneLeftAxis) {
        this.oneLeftAxis = oneLeftAxis;
    }

    public Float getOneRightDs() {
        return oneRightDs;
    }

    public void setOneRightDs(Float oneRightDs) {
        this.oneRightDs = oneRightDs;
    }

    public Float getOneLeftDs() {
        return oneLeftDs;
    }

    public void setOneLeftDs(Float oneLeftDs) {
        this.oneLeftDs = oneLeftDs;
    }

    public Float getOneRightSe() {
        return oneRightSe;
    }

    public void setOneRightSe(Float oneRightSe) {
        this.oneRightSe = oneRightSe;
    }

    public Float getOneLeftSe() {
        return oneLeftSe;
    }

    public void setOneLeftSe(Float oneLeftSe) {
        this.oneLeftSe = oneLeftSe;
    }

    public Float getPupillaryDistance() {
        return pupillaryDistance;
    }

    public void setPupillaryDistance(Float pupillaryDistance) {
        this.pupillaryDistance = pupillaryDistance;
    }

    public String getOneDevicename() {
        return oneDevicename;
    }

    public void setOneDevicename(String oneDevicename) {
        this.oneDevicename = oneDevicename;
    }

    public String getOneDevicenameNo() {
        return oneDevicenameNo;
    }

    public void setOneDevicenameNo(String oneDevicenameNo) {
        this.oneDevicenameNo = oneDevicenameNo;
    }

    public Long getExamineId() {
        return examineId;
    }

    public void setExamineId(Long examineId) {
        this.examineId = examineId;
    }

    public String getExaminator() {
        return examinator;
    }

    public void setExaminator(String examinator) {
        this.examinator = examinator;
    }

    /**
     * 左眼视力
     */
    @Expose
    @Column(defaultValue = "-999")
    private Float nakedVisionLeft;

    /**
     * 右眼视力
     */
    @Expose
    @Column(defaultValue = "-999")
    private Float nakedVisionRight;

    /**
     * 左眼矫正视力
     */
    @Expose
    @Column(defaultValue = "-999")
    private Float cvaLeft;

    /**
     * 右眼矫正视力
     */
    @Expose
    @Column(defaultValue = "-999")
    private Float cvaRight;

    /**
     * 戴镜数据
     */
    @Expose
    private Integer glasses;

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

    public Integer getGlasses() {
        return glasses;
    }

    public void setGlasses(Integer glasses) {
        this.glasses = glasses;
    }

    public String getVisionReason() {
        return visionReason;
    }

    public void setVisionReason(String visionReason) {
        this.visionReason = visionReason;
    }

    public String getVisionDeviceNo() {
        return visionDeviceNo;
    }

    public void setVisionDeviceNo(String visionDeviceNo) {
        this.visionDeviceNo = visionDeviceNo;
    }

    public String getReserve1() {
        return reserve1;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    /**
     * 检测原因
     */
    @Expose
    private String visionReason;

    /**
     * 设备编号
     */
    @Expose
    private String visionDeviceNo;

    /**
     * Part of the vision group, copied with the naked and corrected vision fields when position is
     * 0.
     */
    @Expose
    private String reserve1;

    /**
     * 筛查检测医生
     */
    @Expose
    private String examinator;

    /**
     * 筛查检测时间
     */
    @Expose
    private String diopterExamineDate;

    public String getDiopterExamineDate() {
        return diopterExamineDate;
    }

    public void setDiopterExamineDate(String diopterExamineDate) {
        this.diopterExamineDate = diopterExamineDate;
    }

    /**
     * 屈光是否未检测或已填写未检原因
     */
    public boolean isNotTestDiopter() {
        // A status never set (null) counts as not tested. TextUtils.isEmpty treats both null and
        // "" as no reason given.
        return this.diopterStatus == null || this.diopterStatus == 0 || !TextUtils.isEmpty(diopterReason);
    }

    /**
     * 屈光检测状态
     */
    @Expose
    private Integer diopterStatus;

    public Integer getDiopterStatus() {
        return diopterStatus;
    }

    public void setDiopterStatus(Integer diopterStatus) {
        this.diopterStatus = diopterStatus;
    }

    /**
     * 检测时间
     */
    @Expose
    private String versionExamineDate;

    /**
     * Left null until set explicitly, because none of the constructors fills it.
     * versionExamineDate behaves the same way.
     */
    @Expose
    private Integer versionStatus;

    public String getVersionExamineDate() {
        return versionExamineDate;
    }

    public void setVersionExamineDate(String versionExamineDate) {
        this.versionExamineDate = versionExamineDate;
    }

    public Integer getVersionStatus() {
        return versionStatus;
    }

    public void setVersionStatus(Integer versionStatus) {
        this.versionStatus = versionStatus;
    }

    public String getClazzName() {
        return clazzName;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    public Long getClazzId() {
        return clazzId;
    }

    public void setClazzId(Long clazzId) {
        this.clazzId = clazzId;
    }

    public String getDiopterReason() {
        return diopterReason;
    }

    public void setDiopterReason(String diopterReason) {
        this.diopterReason = diopterReason;
    }

    public Long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(Long schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public Long getId() {
        return id;
    }

    /**
     * Takes a primitive long while getId returns Long, so callers passing a Long auto-unbox and
     * must not pass null.
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * 裂隙灯检查数据，按学生卡号的hashCode关联存储
     */
    @Expose
    private ScreeningPlanInfoSlitLampModel screeningPlanInfoSlitLamp;

    /**
     * Lazily loads the slit-lamp row whose cardId equals studentCard.hashCode() and caches it in
     * the field. If studentCard is null or no row matches, it returns null and queries again on
     * the next call.
     */
    public ScreeningPlanInfoSlitLampModel getScreeningPlanInfoSlitLamp() {
        if (screeningPlanInfoSlitLamp == null) {
            if (studentCard != null) {
                // cardId is compared as the decimal text of the int hash. For example, a hash of
                // -12345 is passed as "-12345".
                screeningPlanInfoSlitLamp = LitePal.where("cardId = ?", String.valueOf(studentCard.hashCode())).findFirst(ScreeningPlanInfoSlitLampModel.class);
            }
        }
        return screeningPlanInfoSlitLamp;
    }

    /**
     * Does nothing when the argument or studentCard is null. In that case the field keeps its
     * previous value and nothing is written.
     */
    public void setScreeningPlanInfoSlitLamp(ScreeningPlanInfoSlitLampModel screeningPlanInfoSlitLamp) {
        if (screeningPlanInfoSlitLamp != null && studentCard != null) {
            screeningPlanInfoSlitLamp.setCardId(studentCard.hashCode());
            // The old row is looked up before saving, so the new record ends up as the only row
            // under this cardId. Saving first could cause the findFirst lookup to return the new
            // record itself.
            ScreeningPlanInfoSlitLampModel old = LitePal.where("cardId = ?", String.valueOf(this.studentCard.hashCode())).findFirst(ScreeningPlanInfoSlitLampModel.class);
            if (old != null) old.delete();
            screeningPlanInfoSlitLamp.save();
            this.screeningPlanInfoSlitLamp = screeningPlanInfoSlitLamp;
        }
    }

    /**
     * Sets the cached record only. No cardId is assigned and nothing is saved or deleted, unlike
     * the persisting setter above.
     */
    public void setDataSlitLamp(ScreeningPlanInfoSlitLampModel data) {
        this.screeningPlanInfoSlitLamp = data;
    }

    /**
     * Held separately from the linked record, so a status can exist while the record itself is
     * null.
     */
    @Expose
    private Integer slitLampStatus;

    public Integer getSlitLampStatus() {
        return slitLampStatus;
    }

    public void setSlitLampStatus(Integer slitLampStatus) {
        this.slitLampStatus = slitLampStatus;
    }

    /**
     * Bio检查数据，按学生卡号的hashCode关联存储
     */
    @Expose
    private ScreeningPlanInfoBioModel screeningPlanInfoBio;

    /**
     * Works the same way as the slit-lamp getter, but against the Bio table: it looks up the row
     * whose cardId equals studentCard.hashCode() and caches it once found.
     */
    public ScreeningPlanInfoBioModel getScreeningPlanInfoBio() {
        if (screeningPlanInfoBio == null) {
            if (studentCard != null) {
                screeningPlanInfoBio = LitePal.where(" cardId = ?", String.valueOf(studentCard.hashCode())).findFirst(ScreeningPlanInfoBioModel.class);
            }
        }
        return screeningPlanInfoBio;
    }

    /**
     * Replaces the stored Bio row for this card. It assigns cardId, deletes any existing match,
     * saves the new record and caches it, and does nothing when the argument or studentCard is
     * null.
     */
    public void setScreeningPlanInfoBio(ScreeningPlanInfoBioModel screeningPlanInfoBio) {
        if (screeningPlanInfoBio != null && studentCard != null) {
            screeningPlanInfoBio.setCardId(studentCard.hashCode());
            ScreeningPlanInfoBioModel old = LitePal.where(" cardId = ?", String.valueOf(this.studentCard.hashCode())).findFirst(ScreeningPlanInfoBioModel.class);
            if (old != null) old.delete();
            screeningPlanInfoBio.save();
            this.screeningPlanInfoBio = screeningPlanInfoBio;
        }
    }

    /**
     * Fills the Bio cache without touching the database. It suits data that is already stored or
     * that should not be persisted.
     */
    public void setDataBio(ScreeningPlanInfoBioModel data) {
        this.screeningPlanInfoBio = data;
    }

    @Expose
    private Integer bioStatus;

    public Integer getBioStatus() {
        return bioStatus;
    }

    public void setBioStatus(Integer bioStatus) {
        this.bioStatus = bioStatus;
    }

    /**
     * 检测时间
     */
    @Expose
    private String slitLampExamineDate;

    public String getSlitLampExamineDate() {
        return slitLampExamineDate;
    }

    public void setSlitLampExamineDate(String slitLampExamineDate) {
        this.slitLampExamineDate = slitLampExamineDate;
    }

    /**
     * 检测时间
     */
    @Expose
    private String bioExamineDate;

    public String getBioExamineDate() {
        return bioExamineDate;
    }

    public void setBioExamineDate(String bioExamineDate) {
        this.bioExamineDate = bioExamineDate;
    }

    /**
     * 屈光未检原因
     */
    @Expose
    private String diopterReason;

    /**
     * 设备名称
     */
    @Expose
    private String oneDevicename;

    /**
     * 设备编号
     */
    @Expose
    private String oneDevicenameNo;

    /**
     * 右眼散光
     */
    @Expose
    @Column(defaultValue = "-999")
    private Float oneRightDc;

    /**
     * 左眼散光
     */
    @Expose
    @Column(defaultValue = "-999")
    private Float oneLeftDc;

    /**
     * 右眼轴位
     */
    @Expose
    @Column(defaultValue = "-999")
    private Integer oneRightAxis;

    /**
     * 左眼轴位
     */
    @Expose
    @Column(defaultValue = "-999")
    private Integer oneLeftAxis;

    /**
     * 右眼Ds 调节视力 右眼球镜度
     */
    @Expose
    @Column(defaultValue = "-999")
    private Float oneRightDs;

    /**
     * 左眼Ds 调节视力 左眼球镜度
     */
    @Expose
    @Column(defaultValue = "-999")
    private Float oneLeftDs;

    /**
     * 右眼等效球镜
     */
    @Expose
    @Column(defaultValue = "-999")
    private Float oneRightSe;

    /**
     * 左眼等效球镜
     */
    @Expose
    @Column(defaultValue = "-999")
    private Float oneLeftSe;

    /**
     * 瞳距
     */
    @Expose
    @Column(defaultValue = "-999")
    private Float pupillaryDistance;

    /**
     * Copied only in the vision group (position 0), together with examinator.
     */
    @Expose
    private Long examineId;

    /**
     * 右眼斜视
     */
    @Expose
    private String strabismusRight;

    /**
     * 右眼弱视
     */
    @Expose
    private String amblyopiaRight;

    /**
     * 左眼斜视
     */
    @Expose
    private String strabismusLeft;

    /**
     * 左眼弱视
     */
    @Expose
    private String amblyopiaLeft;

    /**
     * Belongs to the strabismus/amblyopia group and is copied when position is 4.
     */
    @Expose
    private String reserve2;

    public String getStrabismusRight() {
        return strabismusRight;
    }

    public void setStrabismusRight(String strabismusRight) {
        this.strabismusRight = strabismusRight;
    }

    public String getAmblyopiaRight() {
        return amblyopiaRight;
    }

    public void setAmblyopiaRight(String amblyopiaRight) {
        this.amblyopiaRight = amblyopiaRight;
    }

    public String getStrabismusLeft() {
        return strabismusLeft;
    }

    public void setStrabismusLeft(String strabismusLeft) {
        this.strabismusLeft = strabismusLeft;
    }

    public String getAmblyopiaLeft() {
        return amblyopiaLeft;
    }

    public void setAmblyopiaLeft(String amblyopiaLeft) {
        this.amblyopiaLeft = amblyopiaLeft;
    }

    public String getReserve2() {
        return reserve2;
    }

    public void setReserve2(String reserve2) {
        this.reserve2 = reserve2;
    }

    @Expose
    private Integer xsRsStatus;

    public Integer getXsRsStatus() {
        return xsRsStatus;
    }

    public void setXsRsStatus(Integer xsRsStatus) {
        this.xsRsStatus = xsRsStatus;
    }

    /**
     * The abnormal flags are primitive ints, so a new record holds 0 rather than null. None of the
     * constructors sets them.
     */
    @Expose
    private int isAbnormalVersion;

    @Expose
    private int isAbnormalBio;

    @Expose
    private int isAbnormalSlitLamp;

    @Expose
    private int isAbnormalDiopter;

    @Expose
    private int isAbnormalXsRs;

    public int getIsAbnormalDiopter() {
        return isAbnormalDiopter;
    }

    public void setIsAbnormalDiopter(int isAbnormalDiopter) {
        this.isAbnormalDiopter = isAbnormalDiopter;
    }

    public int getIsAbnormalVersion() {
        return isAbnormalVersion;
    }

    public void setIsAbnormalVersion(int isAbnormalVersion) {
        this.isAbnormalVersion = isAbnormalVersion;
    }

    public int getIsAbnormalSlitLamp() {
        return isAbnormalSlitLamp;
    }

    public void setIsAbnormalSlitLamp(int isAbnormalSlitLamp) {
        this.isAbnormalSlitLamp = isAbnormalSlitLamp;
    }

    public int getIsAbnormalBio() {
        return isAbnormalBio;
    }

    public void setIsAbnormalBio(int isAbnormalBio) {
        this.isAbnormalBio = isAbnormalBio;
    }

    public long getStuId() {
        return stuId;
    }

    public void setStuId(long stuId) {
        this.stuId = stuId;
    }

    public int getIsAbnormalXsRs() {
        return isAbnormalXsRs;
    }

    public void setIsAbnormalXsRs(int isAbnormalXsRs) {
        this.isAbnormalXsRs = isAbnormalXsRs;
    }

    public String getXsRsExamineDate() {
        return xsRsExamineDate;
    }

    public void setXsRsExamineDate(String xsRsExamineDate) {
        this.xsRsExamineDate = xsRsExamineDate;
    }

    /**
     * 检测时间
     */
    @Expose
    private String xsRsExamineDate;

    /**
     * Prints the fields as they stand, for logging.
     */
    @Override
    public String toString() {
        // The slit-lamp and Bio entries print the cached fields rather than calling their getters.
        // A record whose linked data has not been loaded yet therefore shows null there, and
        // printing never triggers a database query.
        return "ScreeningPlanInfoModel{" +
                "id=" + id +
                ", stuId=" + stuId +
                ", isSpot=" + isSpot +
                ", schoolId=" + schoolId +
                ", schoolName='" + schoolName + '\'' +
                ", oneLeftDc=" + oneLeftDc +
                ", clazzName='" + clazzName + '\'' +
                ", clazzId=" + clazzId +
                ", cardNo='" + cardNo + '\'' +
                ", phone='" + phone + '\'' +
                ", gradeName='" + gradeName + '\'' +
                ", age=" + age +
                ", studentName='" + studentName + '\'' +
                ", sex=" + sex +
                ", planCode='" + planCode + '\'' +
                ", studentCard='" + studentCard + '\'' +
                ", birthday=" + birthday +
                ", hospitalId=" + hospitalId +
                ", reserve3='" + reserve3 + '\'' +
                ", oneRightDc=" + oneRightDc +
                ", oneRightAxis=" + oneRightAxis +
                ", oneLeftAxis=" + oneLeftAxis +
                ", oneRightDs=" + oneRightDs +
                ", oneLeftDs=" + oneLeftDs +
                ", oneRightSe=" + oneRightSe +
                ", oneLeftSe=" + oneLeftSe +
                ", pupillaryDistance=" + pupillaryDistance +
                ", nakedVisionLeft=" + nakedVisionLeft +
                ", diopterReason='" + diopterReason + '\'' +
                ", oneDevicename='" + oneDevicename + '\'' +
                ", oneDevicenameNo='" + oneDevicenameNo + '\'' +
                ", diopterExamineDate='" + diopterExamineDate + '\'' +
                ", diopterStatus=" + diopterStatus +
                ", isAbnormalDiopter=" + isAbnormalDiopter +
                ", examineId=" + examineId +
                ", examinator='" + examinator + '\'' +
                ", nakedVisionRight=" + nakedVisionRight +
                ", cvaLeft=" + cvaLeft +
                ", cvaRight=" + cvaRight +
                ", glasses=" + glasses +
                ", visionReason='" + visionReason + '\'' +
                ", visionDeviceNo='" + visionDeviceNo + '\'' +
                ", reserve1='" + reserve1 + '\'' +
                ", versionExamineDate='" + versionExamineDate + '\'' +
                ", versionStatus=" + versionStatus +
                ", isAbnormalVersion=" + isAbnormalVersion +
                ", strabismusRight='" + strabismusRight + '\'' +
                ", amblyopiaRight='" + amblyopiaRight + '\'' +
                ", strabismusLeft='" + strabismusLeft + '\'' +
                ", amblyopiaLeft='" + amblyopiaLeft + '\'' +
                ", reserve2='" + reserve2 + '\'' +
                ", xsRsStatus=" + xsRsStatus +
                ", isAbnormalXsRs=" + isAbnormalXsRs +
                ", xsRsExamineDate='" + xsRsExamineDate + '\'' +
                ", screeningPlanInfoSlitLamp=" + screeningPlanInfoSlitLamp +
                ", slitLampStatus=" + slitLampStatus +
                ", isAbnormalSlitLamp=" + isAbnormalSlitLamp +
                ", slitLampExamineDate='" + slitLampExamineDate + '\'' +
                ", screeningPlanInfoBio=" + screeningPlanInfoBio +
                ", bioStatus=" + bioStatus +
                ", isAbnormalBio=" + isAbnormalBio +
                ", bioExamineDate='" + bioExamineDate + '\'' +
                '}';
    }
}
