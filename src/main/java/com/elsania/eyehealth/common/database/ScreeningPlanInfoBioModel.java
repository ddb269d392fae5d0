/*
 * A persistent LitePal record of biometry readings, with Od- and Os-prefixed fields forming two
 * parallel sets of the same measurements, plus device details, a reason text and the creator.
 * Every numeric measurement column declares -999 as its SQL default. After a record is loaded,
 * initDefault turns each -999 back into null so callers see no reading. When Gson is built to
 * honour @Expose, only annotated fields reach JSON: studentCard and saveType stay out, and cardId
 * and id are excluded in both directions.
 */
package com.elsania.eyehealth.common.database;

import com.google.gson.annotations.Expose;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * Extends LitePalSupport so instances gain the save, update and delete operations that write these
 * fields to the database.
 */
public class ScreeningPlanInfoBioModel extends LitePalSupport {

    /**
     * Each measurement is a boxed Float so it can be null in memory; the column default is the
     * string -999, which reads back as -999.0 and is what initDefault clears.
     */
    @Column(defaultValue = LitePalDBMgr.DEFAULT)
    @Expose
    private Float bioOsAd;

    @Column(defaultValue = LitePalDBMgr.DEFAULT)
    @Expose
    private Float bioOsAl;

    @Column(defaultValue = LitePalDBMgr.DEFAULT)
    @Expose
    private Float bioOsAst;

    @Column(defaultValue = LitePalDBMgr.DEFAULT)
    @Expose
    private Float bioOsCct;

    @Column(defaultValue = LitePalDBMgr.DEFAULT)
    @Expose
    private Float bioOsK1;

    @Column(defaultValue = LitePalDBMgr.DEFAULT)
    @Expose
    private Float bioOsK2;

    @Column(defaultValue = LitePalDBMgr.DEFAULT)
    @Expose
    private Float bioOsLt;

    @Column(defaultValue = LitePalDBMgr.DEFAULT)
    @Expose
    private Float bioOsPd;

    @Column(defaultValue = LitePalDBMgr.DEFAULT)
    @Expose
    private Float bioOsVt;
    @Column(defaultValue = LitePalDBMgr.DEFAULT)
    @Expose
    private Float bioOsWtw;

    //----
    @Column(defaultValue = LitePalDBMgr.DEFAULT)
    @Expose
    private Float bioOdAd;

    /**
     * Part of the Od-prefixed block, which mirrors the Os block above field for field; initDefault
     * clears each Os/Od pair together.
     */
    @Column(defaultValue = LitePalDBMgr.DEFAULT)
    @Expose
    private Float bioOdAl;

    @Column(defaultValue = LitePalDBMgr.DEFAULT)
    @Expose
    private Float bioOdAst;

    @Column(defaultValue = LitePalDBMgr.DEFAULT)
    @Expose
    private Float bioOdCct;

    @Column(defaultValue = LitePalDBMgr.DEFAULT)
    @Expose
    private Float bioOdK1;

    @Column(defaultValue = LitePalDBMgr.DEFAULT)
    @Expose
    private Float bioOdK2;

    @Column(defaultValue = LitePalDBMgr.DEFAULT)
    @Expose
    private Float bioOdLt;

    @Column(defaultValue = LitePalDBMgr.DEFAULT)
    @Expose
    private Float bioOdPd;

    @Column(defaultValue = LitePalDBMgr.DEFAULT)
    @Expose
    private Float bioOdVt;

    @Column(defaultValue = LitePalDBMgr.DEFAULT)
    @Expose
    private Float bioOdWtw;

    /**
     * The device and reason strings have no column default, so an unset one stays null and needs
     * no clearing.
     */
    @Expose
    private String bioDeviceName;

    @Expose
    private String bioDeviceNo;

    @Expose
    private String bioReason;

    /**
     * A boxed Long, so a missing creator is null rather than 0, and Gson leaves null fields out by
     * default.
     */
    @Expose
    private Long createUser;

    @Expose(serialize = false, deserialize = false)
    private int cardId;

    /**
     * The same Gson exclusion as cardId applies here; as a primitive it reads 0 on a newly
     * constructed instance.
     */
    @Expose(serialize = false, deserialize = false)
    private int id;

    /**
     * The R1 and R2 fields follow the same Float with a -999 default pattern, and initDefault
     * clears them like the others.
     */
    @Column(defaultValue = LitePalDBMgr.DEFAULT)
    @Expose
    private Float bioOdR1;

    @Column(defaultValue = LitePalDBMgr.DEFAULT)
    @Expose
    private Float bioOdR2;

    @Column(defaultValue = LitePalDBMgr.DEFAULT)
    @Expose
    private Float bioOsR1;

    @Column(defaultValue = LitePalDBMgr.DEFAULT)
    @Expose
    private Float bioOsR2;
    //----------------------

    @Column(defaultValue = LitePalDBMgr.DEFAULT)
    @Expose
    private Integer bioOdAone;
    /**
     * These four Integer fields use the same -999 default; initDefault compares them with intValue
     * rather than floatValue.
     */
    @Column(defaultValue = LitePalDBMgr.DEFAULT)
    @Expose
    private Integer bioOdAtwo;
    @Column(defaultValue = LitePalDBMgr.DEFAULT)
    @Expose
    private Integer bioOsAone;
    @Column(defaultValue = LitePalDBMgr.DEFAULT)
    @Expose
    private Integer bioOsAtwo;

    private String studentCard;

    /**
     * Like studentCard, it is kept out of exposed JSON; as an int it is 0 until setSaveType is
     * called.
     */
    private int saveType;


    /**
     * LitePal needs a public no-argument constructor to build instances when it reads rows.
     */
    public ScreeningPlanInfoBioModel() {

    }

    // 将数据库默认值 -999 还原为 null
    public void initDefault() {
        // The null guard comes first because unboxing null would throw. For example, a stored -999
        // gives an intValue of -999, which equals DEFAULT_NUM, so the field becomes null, while 0
        // or 12 stay as they are.
        if (bioOsAone != null && bioOsAone.intValue() == LitePalDBMgr.DEFAULT_NUM) {
            bioOsAone = null;
        }

        if (bioOdAone != null && bioOdAone.intValue() == LitePalDBMgr.DEFAULT_NUM) {
            bioOdAone = null;
        }
        if (bioOsAtwo != null && bioOsAtwo.intValue() == LitePalDBMgr.DEFAULT_NUM) {
            bioOsAtwo = null;
        }
        if (bioOdAtwo != null && bioOdAtwo.intValue() == LitePalDBMgr.DEFAULT_NUM) {
            bioOdAtwo = null;
        }

        // The float checks compare against the int -999, which Java widens to -999.0f. A stored
        // -999.0 matches exactly and is cleared, while -998.9 or a real 23.5 is kept. A genuine
        // reading of exactly -999 is also cleared, because it cannot be told apart from the
        // default.
        if (bioOsAl != null && bioOsAl.floatValue() == LitePalDBMgr.DEFAULT_NUM) {
            bioOsAl = null;
        }

        if (bioOdAl != null && bioOdAl.floatValue() == LitePalDBMgr.DEFAULT_NUM) {
            bioOdAl = null;
        }
        if (bioOsCct != null && bioOsCct.floatValue() == LitePalDBMgr.DEFAULT_NUM) {
            bioOsCct = null;
        }
        if (bioOdCct != null && bioOdCct.floatValue() == LitePalDBMgr.DEFAULT_NUM) {
            bioOdCct = null;
        }
        if (bioOsAd != null && bioOsAd.floatValue() == LitePalDBMgr.DEFAULT_NUM) {
            bioOsAd = null;
        }
        if (bioOdAd != null && bioOdAd.floatValue() == LitePalDBMgr.DEFAULT_NUM) {
            bioOdAd = null;
        }
        if (bioOsAst != null && bioOsAst.floatValue() == LitePalDBMgr.DEFAULT_NUM) {
            bioOsAst = null;
        }
        if (bioOdAst != null && bioOdAst.floatValue() == LitePalDBMgr.DEFAULT_NUM) {
            bioOdAst = null;
        }
        if (bioOsK1 != null && bioOsK1.floatValue() == LitePalDBMgr.DEFAULT_NUM) {
            bioOsK1 = null;
        }
        if (bioOdK1 != null && bioOdK1.floatValue() == LitePalDBMgr.DEFAULT_NUM) {
            bioOdK1 = null;
        }
        if (bioOsK2 != null && bioOsK2.floatValue() == LitePalDBMgr.DEFAULT_NUM) {
            bioOsK2 = null;
        }
        if (bioOdK2 != null && bioOdK2.floatValue() == LitePalDBMgr.DEFAULT_NUM) {
            bioOdK2 = null;
        }
        if (bioOsR1 != null && bioOsR1.floatValue() == LitePalDBMgr.DEFAULT_NUM) {
            bioOsR1 = null;
        }
        if (bioOdR1 != null && bioOdR1.floatValue() == LitePalDBMgr.DEFAULT_NUM) {
            bioOdR1 = null;
        }
        if (bioOsR2 != null && bioOsR2.floatValue() == LitePalDBMgr.DEFAULT_NUM) {
            bioOsR2 = null;
        }
        if (bioOdR2 != null && bioOdR2.floatValue() == LitePalDBMgr.DEFAULT_NUM) {
            bioOdR2 = null;
        }
        if (bioOsLt != null && bioOsLt.floatValue() == LitePalDBMgr.DEFAULT_NUM) {
            bioOsLt = null;
        }
        if (bioOdLt != null && bioOdLt.floatValue() == LitePalDBMgr.DEFAULT_NUM) {
            bioOdLt = null;
        }
        if (bioOsPd != null && bioOsPd.floatValue() == LitePalDBMgr.DEFAULT_NUM) {
            bioOsPd = null;
        }
        if (bioOdPd != null && bioOdPd.floatValue() == LitePalDBMgr.DEFAULT_NUM) {
            bioOdPd = null;
        }
        if (bioOsVt != null && bioOsVt.floatValue() == LitePalDBMgr.DEFAULT_NUM) {
            bioOsVt = null;
        }
        if (bioOdVt != null && bioOdVt.floatValue() == LitePalDBMgr.DEFAULT_NUM) {
            bioOdVt = null;
        }
        // This is the last pair; any new field with the -999 default needs its own check here, or
        // its -999 will reach callers and JSON.
        if (bioOsWtw != null && bioOsWtw.floatValue() == LitePalDBMgr.DEFAULT_NUM) {
            bioOsWtw = null;
        }
        if (bioOdWtw != null && bioOdWtw.floatValue() == LitePalDBMgr.DEFAULT_NUM) {
            bioOdWtw = null;
        }
    }

    public int getSaveType() {
        return saveType;
    }

    public void setSaveType(int saveType) {
        this.saveType = saveType;
    }

    public String getStudentCard() {
        return studentCard;
    }

    public void setStudentCard(String studentCard) {
        this.studentCard = studentCard;
    }

    /**
     * Like every measurement getter, this returns the raw -999 default if it is called on a loaded
     * record before initDefault.
     */
    public Integer getBioOdAtwo() {
        return bioOdAtwo;
    }

    public void setBioOdAtwo(Integer bioOdAtwo) {
        this.bioOdAtwo = bioOdAtwo;
    }

    public Integer getBioOdAone() {
        return bioOdAone;
    }

    public void setBioOdAone(Integer bioOdAone) {
        this.bioOdAone = bioOdAone;
    }

    public Integer getBioOsAone() {
        return bioOsAone;
    }

    public void setBioOsAone(Integer bioOsAone) {
        this.bioOsAone = bioOsAone;
    }

    public Float getBioOdAl() {
        return bioOdAl;
    }

    public void setBioOdAl(Float bioOdAl) {
        this.bioOdAl = bioOdAl;
    }

    public Integer getBioOsAtwo() {
        return bioOsAtwo;
    }

    public void setBioOsAtwo(Integer bioOsAtwo) {
        this.bioOsAtwo = bioOsAtwo;
    }

    public Float getBioOsAl() {
        return bioOsAl;
    }

    public void setBioOsAl(Float bioOsAl) {
        this.bioOsAl = bioOsAl;
    }

    public Float getBioOdCct() {
        return bioOdCct;
    }

    public void setBioOdCct(Float bioOdCct) {
        this.bioOdCct = bioOdCct;
    }

    public Float getBioOsCct() {
        return bioOsCct;
    }

    public void setBioOsCct(Float bioOsCct) {
        this.bioOsCct = bioOsCct;
    }

    public Float getBioOdAd() {
        return bioOdAd;
    }

    public void setBioOdAd(Float bioOdAd) {
        this.bioOdAd = bioOdAd;
    }

    public Float getBioOsAd() {
        return bioOsAd;
    }

    public void setBioOsAd(Float bioOsAd) {
        this.bioOsAd = bioOsAd;
    }

    public Float getBioOdAst() {
        return bioOdAst;
    }

    public void setBioOdAst(Float bioOdAst) {
        this.bioOdAst = bioOdAst;
    }

    public Float getBioOsAst() {
        return bioOsAst;
    }

    public void setBioOsAst(Float bioOsAst) {
        this.bioOsAst = bioOsAst;
    }

    public Float getBioOdK1() {
        return bioOdK1;
    }

    public void setBioOdK1(Float bioOdK1) {
        this.bioOdK1 = bioOdK1;
    }

    public Float getBioOdK2() {
        return bioOdK2;
    }

    public void setBioOdK2(Float bioOdK2) {
        this.bioOdK2 = bioOdK2;
    }

    public Float getBioOsK1() {
        return bioOsK1;
    }

    public void setBioOsK1(Float bioOsK1) {
        this.bioOsK1 = bioOsK1;
    }

    public Float getBioOsK2() {
        return bioOsK2;
    }

    public void setBioOsK2(Float bioOsK2) {
        this.bioOsK2 = bioOsK2;
    }

    public Float getBioOdLt() {
        return bioOdLt;
    }

    public void setBioOdLt(Float bioOdLt) {
        this.bioOdLt = bioOdLt;
    }

    public Float getBioOsLt() {
        return bioOsLt;
    }

    public void setBioOsLt(Float bioOsLt) {
        this.bioOsLt = bioOsLt;
    }

    public Float getBioOdPd() {
        return bioOdPd;
    }

    public void setBioOdPd(Float bioOdPd) {
        this.bioOdPd = bioOdPd;
    }

    public Float getBioOsPd() {
        return bioOsPd;
    }

    public void setBioOsPd(Float bioOsPd) {
        this.bioOsPd = bioOsPd;
    }

    public Float getBioOdVt() {
        return bioOdVt;
    }

    public void setBioOdVt(Float bioOdVt) {
        this.bioOdVt = bioOdVt;
    }

    public Float getBioOdWtw() {
        return bioOdWtw;
    }

    public void setBioOdWtw(Float bioOdWtw) {
        this.bioOdWtw = bioOdWtw;
    }

    public Float getBioOsWtw() {
        return bioOsWtw;
    }

    public void setBioOsWtw(Float bioOsWtw) {
        this.bioOsWtw = bioOsWtw;
    }

    public Float getBioOsVt() {
        return bioOsVt;
    }

    public void setBioOsVt(Float bioOsVt) {
        this.bioOsVt = bioOsVt;
    }

    /**
     * The plain string fields have no sentinel, so this returns exactly what was set or loaded.
     */
    public String getBioDeviceNo() {
        return bioDeviceNo;
    }

    public void setBioDeviceNo(String bioDeviceNo) {
        this.bioDeviceNo = bioDeviceNo;
    }

    public String getBioDeviceName() {
        return bioDeviceName;
    }

    public void setBioDeviceName(String bioDeviceName) {
        this.bioDeviceName = bioDeviceName;
    }

    public String getBioReason() {
        return bioReason;
    }

    public void setBioReason(String bioReason) {
        this.bioReason = bioReason;
    }

    public Long getCreateUser() {
        return createUser;
    }

    public void setCreateUser(Long createUser) {
        this.createUser = createUser;
    }

    /**
     * Reads 0 on a new instance because the field is a primitive; it is never sent in JSON.
     */
    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The R getters behave like the others and return -999 until initDefault runs on a loaded
     * record.
     */
    public Float getBioOdR1() {
        return bioOdR1;
    }

    public void setBioOdR1(Float bioOdR1) {
        this.bioOdR1 = bioOdR1;
    }

    public Float getBioOdR2() {
        return bioOdR2;
    }

    public void setBioOdR2(Float bioOdR2) {
        this.bioOdR2 = bioOdR2;
    }

    public Float getBioOsR1() {
        return bioOsR1;
    }

    public void setBioOsR1(Float bioOsR1) {
        this.bioOsR1 = bioOsR1;
    }

    public Float getBioOsR2() {
        return bioOsR2;
    }

    /**
     * Stores the value as given; a -999 passed here would be cleared by a later initDefault.
     */
    public void setBioOsR2(Float bioOsR2) {
        this.bioOsR2 = bioOsR2;
    }
}
