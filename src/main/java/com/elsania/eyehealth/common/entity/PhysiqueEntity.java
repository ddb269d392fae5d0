/*
 * Plain mutable data holder for one record. It holds a diseaseRecheck string, a count and a string
 * for sick teeth, and one string per baby and permanent tooth position. It also holds Integer
 * values for conditions, puberty, blood pressure and spine checks, Float weight and height, and an
 * int saveType with planCode and studentCard. Nothing is computed: each getter returns its field
 * and each setter overwrites it, with no validation and no checks across fields. Values come in
 * through a constructor or the setters, in any order, and leave through the getters or the single
 * string that toString builds.
 */
package com.elsania.eyehealth.common.entity;

public class PhysiqueEntity {

    /**
     * This is the only Integer field whose setter keeps the Integer type, so it can be cleared to
     * null. toString prints it under the key sickToothNum, not its field name.
     */
    private Integer sick_tooth_num;//患齿数
    /**
     * Free-form string. Nothing in the class parses it or ties it to the per-condition Integer
     * fields further down.
     */
    private String diseaseRecheck;

    /**
     * Twenty baby-tooth strings, five per quadrant. The name puts the quadrant digit first (1 top
     * right, 2 top left, 3 bottom left, 4 bottom right) and a running number second, so
     * toprightBabytooth13 is quadrant 1, number 3. The values are opaque strings: the class never
     * checks them and never derives sick_tooth_num or sickTooth from them.
     */
    private String toprightBabytooth11;
    private String toprightBabytooth12;
    private String toprightBabytooth13;
    private String toprightBabytooth14;
    private String toprightBabytooth15;
    private String topleftBabytooth21;
    private String topleftBabytooth22;
    private String topleftBabytooth23;
    private String topleftBabytooth24;
    private String topleftBabytooth25;
    private String bottomleftBabytooth31;
    private String bottomleftBabytooth32;
    private String bottomleftBabytooth33;
    private String bottomleftBabytooth34;
    private String bottomleftBabytooth35;
    private String bottomrightBabytooth41;
    private String bottomrightBabytooth42;
    private String bottomrightBabytooth43;
    private String bottomrightBabytooth44;
    private String bottomrightBabytooth45;

    /**
     * Thirty-two permanent-tooth strings, eight per quadrant, with the same two-digit naming as
     * the baby teeth but numbers running 1 through 8. Both sets live side by side on one object. A
     * record can therefore hold values for a baby tooth and a permanent tooth with the same
     * suffix, such as 11, and nothing here keeps the two exclusive.
     */
    private String toprightPermanentTooth11;
    private String toprightPermanentTooth12;
    private String toprightPermanentTooth13;
    private String toprightPermanentTooth14;
    private String toprightPermanentTooth15;
    private String toprightPermanentTooth16;
    private String toprightPermanentTooth17;
    private String toprightPermanentTooth18;
    private String topleftPermanentTooth21;
    private String topleftPermanentTooth22;
    private String topleftPermanentTooth23;
    private String topleftPermanentTooth24;
    private String topleftPermanentTooth25;
    private String topleftPermanentTooth26;
    private String topleftPermanentTooth27;
    private String topleftPermanentTooth28;
    private String bottomleftPermanentTooth31;
    private String bottomleftPermanentTooth32;
    private String bottomleftPermanentTooth33;
    private String bottomleftPermanentTooth34;
    private String bottomleftPermanentTooth35;
    private String bottomleftPermanentTooth36;
    private String bottomleftPermanentTooth37;
    private String bottomleftPermanentTooth38;
    private String bottomrightPermanentTooth41;
    private String bottomrightPermanentTooth42;
    private String bottomrightPermanentTooth43;
    private String bottomrightPermanentTooth44;
    private String bottomrightPermanentTooth45;
    private String bottomrightPermanentTooth46;
    private String bottomrightPermanentTooth47;
    private String bottomrightPermanentTooth48;

    /**
     * Kept apart from sick_tooth_num and from the per-tooth fields. Any agreement between the
     * count, this string and the single teeth is left to the callers.
     */
    private String sickTooth;

    /**
     * One of the three values the three-argument constructor takes. It can be replaced later
     * through setPlanCode, and toString prints it in quotes, second to last.
     */
    private String planCode;
    /**
     * Stored exactly as given by the constructor or setStudentCard. toString prints it last, in
     * quotes.
     */
    private String studentCard;


    /**
     * These are stored as Integer and start out null. Their getters return the Integer, so a value
     * not yet set reads as null; the setters take int.
     */
    private Integer allergicAsthma;
    private Integer anemia;
    private Integer cardiopathy;
    private Integer diabetes;
    private Integer disability;
    private Integer hepatitis;
    private Integer hypertension;
    private Integer nephritis;

    /**
     * The class stores these four independently of each other. Nothing stops menstruation and
     * wetDream, or firstTimeBoyAge and firstTimeGirlAge, from both being set on one object.
     */
    private Integer menstruation;
    private Integer wetDream;
    private Integer firstTimeBoyAge;
    private Integer firstTimeGirlAge;

    /**
     * Stored as Integer and written as int through setBpDbp and setBpSbp; getBpDbp and getBpSbp
     * read null until then.
     */
    private Integer bpDbp;//舒张压
    private Integer bpSbp;//收缩压

    /**
     * Four spine checks, each a value field paired with a Level field. The two halves of a pair
     * are stored independently, so a Level can be set while its check stays null, or the other way
     * round. toString prints spineChest, spineWaistChest and spineWaist, then their three levels,
     * and only then spineFrontBack with its level, so the printed order doesn't match the
     * declaration order.
     */
    private Integer spineChest;//脊柱检查
    private Integer spineChestLevel;//脊柱检查

    private Integer spineWaistChest;//脊柱检查
    private Integer spineWaistChestLevel;//脊柱检查

    private Integer spineWaist;//脊柱检查
    private Integer spineWaistLevel;//脊柱检查

    private Integer spineFrontBack;//脊柱检查
    private Integer spineFrontBackLevel;//脊柱检查

    /**
     * Stored as Float and written as float; the getters read null while no value is set.
     */
    private Float weight;
    private Float height;

    /**
     * The only primitive field. After the no-argument constructor it reads 0, not null, so a
     * caller can't tell an unset saveType from one set to 0.
     */
    private int saveType;

    /**
     * Sets only saveType, planCode and studentCard. Every other field stays null, and its getter
     * reads null until its setter has run.
     */
    public PhysiqueEntity(int saveType, String planCode, String studentCard) {
        // The arguments are stored as given, null or empty strings included. No other field is
        // touched.
        this.saveType = saveType;
        this.planCode = planCode;
        this.studentCard = studentCard;
    }

    /**
     * Leaves every field at its default: null for all String, Integer and Float fields and 0 for
     * saveType. Values then arrive only through the setters.
     */
    public PhysiqueEntity() {

    }

    /**
     * Returns the boxed count as stored. A caller that unboxes it, for example by assigning it to
     * an int, gets a NullPointerException while it is unset.
     */
    public Integer getSick_tooth_num() {
        return sick_tooth_num;
    }

    /**
     * Accepts null, so the count can be cleared again. The int-taking setters elsewhere in the
     * class cannot do that.
     */
    public void setSick_tooth_num(Integer sick_tooth_num) {
        this.sick_tooth_num = sick_tooth_num;
    }

    /**
     * Returned unchanged. An empty string and null are both possible and mean whatever the caller
     * stored.
     */
    public String getDiseaseRecheck() {
        return diseaseRecheck;
    }

    public void setDiseaseRecheck(String diseaseRecheck) {
        this.diseaseRecheck = diseaseRecheck;
    }

    /**
     * The baby and permanent tooth accessors from here on are plain pass-throughs. Each getter
     * returns its string unchanged, and each setter stores whatever it is given, null or empty
     * included, with no check that the text is a known tooth state.
     */
    public String getToprightBabytooth11() {
        return toprightBabytooth11;
    }

    public void setToprightBabytooth11(String toprightBabytooth11) {
        this.toprightBabytooth11 = toprightBabytooth11;
    }

    public String getToprightBabytooth12() {
        return toprightBabytooth12;
    }

    public void setToprightBabytooth12(String toprightBabytooth12) {
        this.toprightBabytooth12 = toprightBabytooth12;
    }

    public String getToprightBabytooth13() {
        return toprightBabytooth13;
    }

    public void setToprightBabytooth13(String toprightBabytooth13) {
        this.toprightBabytooth13 = toprightBabytooth13;
    }

    public String getToprightBabytooth14() {
        return toprightBabytooth14;
    }

    public void setToprightBabytooth14(String toprightBabytooth14) {
        this.toprightBabytooth14 = toprightBabytooth14;
    }

    public String getToprightBabytooth15() {
        return toprightBabytooth15;
    }

    public void setToprightBabytooth15(String toprightBabytooth15) {
        this.toprightBabytooth15 = toprightBabytooth15;
    }

    public String getTopleftBabytooth21() {
        return topleftBabytooth21;
    }

    public void setTopleftBabytooth21(String topleftBabytooth21) {
        this.topleftBabytooth21 = topleftBabytooth21;
    }

    public String getTopleftBabytooth22() {
        return topleftBabytooth22;
    }

    public void setTopleftBabytooth22(String topleftBabytooth22) {
        this.topleftBabytooth22 = topleftBabytooth22;
    }

    public String getTopleftBabytooth23() {
        return topleftBabytooth23;
    }

    public void setTopleftBabytooth23(String topleftBabytooth23) {
        this.topleftBabytooth23 = topleftBabytooth23;
    }

    public String getTopleftBabytooth24() {
        return topleftBabytooth24;
    }

    public void setTopleftBabytooth24(String topleftBabytooth24) {
        this.topleftBabytooth24 = topleftBabytooth24;
    }

    public String getTopleftBabytooth25() {
        return topleftBabytooth25;
    }

    public void setTopleftBabytooth25(String topleftBabytooth25) {
        this.topleftBabytooth25 = topleftBabytooth25;
    }

    public String getBottomleftBabytooth31() {
        return bottomleftBabytooth31;
    }

    public void setBottomleftBabytooth31(String bottomleftBabytooth31) {
        this.bottomleftBabytooth31 = bottomleftBabytooth31;
    }

    public String getBottomleftBabytooth32() {
        return bottomleftBabytooth32;
    }

    public void setBottomleftBabytooth32(String bottomleftBabytooth32) {
        this.bottomleftBabytooth32 = bottomleftBabytooth32;
    }

    public String getBottomleftBabytooth33() {
        return bottomleftBabytooth33;
    }

    public void setBottomleftBabytooth33(String bottomleftBabytooth33) {
        this.bottomleftBabytooth33 = bottomleftBabytooth33;
    }

    public String getBottomleftBabytooth34() {
        return bottomleftBabytooth34;
    }

    public void setBottomleftBabytooth34(String bottomleftBabytooth34) {
        this.bottomleftBabytooth34 = bottomleftBabytooth34;
    }

    public String getBottomleftBabytooth35() {
        return bottomleftBabytooth35;
    }

    public void setBottomleftBabytooth35(String bottomleftBabytooth35) {
        this.bottomleftBabytooth35 = bottomleftBabytooth35;
    }

    public String getBottomrightBabytooth41() {
        return bottomrightBabytooth41;
    }

    public void setBottomrightBabytooth41(String bottomrightBabytooth41) {
        this.bottomrightBabytooth41 = bottomrightBabytooth41;
    }

    public String getBottomrightBabytooth42() {
        return bottomrightBabytooth42;
    }

    public void setBottomrightBabytooth42(String bottomrightBabytooth42) {
        this.bottomrightBabytooth42 = bottomrightBabytooth42;
    }

    public String getBottomrightBabytooth43() {
        return bottomrightBabytooth43;
    }

    public void setBottomrightBabytooth43(String bottomrightBabytooth43) {
        this.bottomrightBabytooth43 = bottomrightBabytooth43;
    }

    public String getBottomrightBabytooth44() {
        return bottomrightBabytooth44;
    }

    public void setBottomrightBabytooth44(String bottomrightBabytooth44) {
        this.bottomrightBabytooth44 = bottomrightBabytooth44;
    }

    public String getBottomrightBabytooth45() {
        return bottomrightBabytooth45;
    }

    public void setBottomrightBabytooth45(String bottomrightBabytooth45) {
        this.bottomrightBabytooth45 = bottomrightBabytooth45;
    }

    /**
     * The permanent set starts here, with the same pass-through getters and setters as the baby
     * set. Numbers 6 to 8 in each quadrant exist only in this set.
     */
    public String getToprightPermanentTooth11() {
        return toprightPermanentTooth11;
    }

    public void setToprightPermanentTooth11(String toprightPermanentTooth11) {
        this.toprightPermanentTooth11 = toprightPermanentTooth11;
    }

    public String getToprightPermanentTooth12() {
        return toprightPermanentTooth12;
    }

    public void setToprightPermanentTooth12(String toprightPermanentTooth12) {
        this.toprightPermanentTooth12 = toprightPermanentTooth12;
    }

    public String getToprightPermanentTooth13() {
        return toprightPermanentTooth13;
    }

    public void setToprightPermanentTooth13(String toprightPermanentTooth13) {
        this.toprightPermanentTooth13 = toprightPermanentTooth13;
    }

    public String getToprightPermanentTooth14() {
        return toprightPermanentTooth14;
    }

    public void setToprightPermanentTooth14(String toprightPermanentTooth14) {
        this.toprightPermanentTooth14 = toprightPermanentTooth14;
    }

    public String getToprightPermanentTooth15() {
        return toprightPermanentTooth15;
    }

    public void setToprightPermanentTooth15(String toprightPermanentTooth15) {
        this.toprightPermanentTooth15 = toprightPermanentTooth15;
    }

    public String getToprightPermanentTooth16() {
        return toprightPermanentTooth16;
    }

    public void setToprightPermanentTooth16(String toprightPermanentTooth16) {
        this.toprightPermanentTooth16 = toprightPermanentTooth16;
    }

    public String getToprightPermanentTooth17() {
        return toprightPermanentTooth17;
    }

    public void setToprightPermanentTooth17(String toprightPermanentTooth17) {
        this.toprightPermanentTooth17 = toprightPermanentTooth17;
    }

    public String getToprightPermanentTooth18() {
        return toprightPermanentTooth18;
    }

    public void setToprightPermanentTooth18(String toprightPermanentTooth18) {
        this.toprightPermanentTooth18 = toprightPermanentTooth18;
    }

    public String getTopleftPermanentTooth21() {
        return topleftPermanentTooth21;
    }

    public void setTopleftPermanentTooth21(String topleftPermanentTooth21) {
        this.topleftPermanentTooth21 = topleftPermanentTooth21;
    }

    public String getTopleftPermanentTooth22() {
        return topleftPermanentTooth22;
    }

    public void setTopleftPermanentTooth22(String topleftPermanentTooth22) {
        this.topleftPermanentTooth22 = topleftPermanentTooth22;
    }

    public String getTopleftPermanentTooth23() {
        return topleftPermanentTooth23;
    }

    public void setTopleftPermanentTooth23(String topleftPermanentTooth23) {
        this.topleftPermanentTooth23 = topleftPermanentTooth23;
    }

    public String getTopleftPermanentTooth24() {
        return topleftPermanentTooth24;
    }

    public void setTopleftPermanentTooth24(String topleftPermanentTooth24) {
        this.topleftPermanentTooth24 = topleftPermanentTooth24;
    }

    public String getTopleftPermanentTooth25() {
        return topleftPermanentTooth25;
    }

    public void setTopleftPermanentTooth25(String topleftPermanentTooth25) {
        this.topleftPermanentTooth25 = topleftPermanentTooth25;
    }

    public String getTopleftPermanentTooth26() {
        return topleftPermanentTooth26;
    }

    public void setTopleftPermanentTooth26(String topleftPermanentTooth26) {
        this.topleftPermanentTooth26 = topleftPermanentTooth26;
    }

    public String getTopleftPermanentTooth27() {
        return topleftPermanentTooth27;
    }

    public void setTopleftPermanentTooth27(String topleftPermanentTooth27) {
        this.topleftPermanentTooth27 = topleftPermanentTooth27;
    }

    public String getTopleftPermanentTooth28() {
        return topleftPermanentTooth28;
    }

    public void setTopleftPermanentTooth28(String topleftPermanentTooth28) {
        this.topleftPermanentTooth28 = topleftPermanentTooth28;
    }

    /**
     * The lower permanent quadrants, 3 and 4, follow the same pattern as the upper ones, and
     * nothing checks them against the matching baby-tooth fields.
     */
    public String getBottomleftPermanentTooth31() {
        return bottomleftPermanentTooth31;
    }

    public void setBottomleftPermanentTooth31(String bottomleftPermanentTooth31) {
        this.bottomleftPermanentTooth31 = bottomleftPermanentTooth31;
    }

    public String getBottomleftPermanentTooth32() {
        return bottomleftPermanentTooth32;
    }

    public void setBottomleftPermanentTooth32(String bottomleftPermanentTooth32) {
        this.bottomleftPermanentTooth32 = bottomleftPermanentTooth32;
    }

    public String getBottomleftPermanentTooth33() {
        return bottomleftPermanentTooth33;
    }

    public void setBottomleftPermanentTooth33(String bottomleftPermanentTooth33) {
        this.bottomleftPermanentTooth33 = bottomleftPermanentTooth33;
    }

    public String getBottomleftPermanentTooth34() {
        return bottomleftPermanentTooth34;
    }

    public void setBottomleftPermanentTooth34(String bottomleftPermanentTooth34) {
        this.bottomleftPermanentTooth34 = bottomleftPermanentTooth34;
    }

    public String getBottomleftPermanentTooth35() {
        return bottomleftPermanentTooth35;
    }

    public void setBottomleftPermanentTooth35(String bottomleftPermanentTooth35) {
        this.bottomleftPermanentTooth35 = bottomleftPermanentTooth35;
    }

    public String getBottomleftPermanentTooth36() {
        return bottomleftPermanentTooth36;
    }

    public void setBottomleftPermanentTooth36(String bottomleftPermanentTooth36) {
        this.bottomleftPermanentTooth36 = bottomleftPermanentTooth36;
    }

    public String getBottomleftPermanentTooth37() {
        return bottomleftPermanentTooth37;
    }

    public void setBottomleftPermanentTooth37(String bottomleftPermanentTooth37) {
        this.bottomleftPermanentTooth37 = bottomleftPermanentTooth37;
    }

    public String getBottomleftPermanentTooth38() {
        return bottomleftPermanentTooth38;
    }

    public void setBottomleftPermanentTooth38(String bottomleftPermanentTooth38) {
        this.bottomleftPermanentTooth38 = bottomleftPermanentTooth38;
    }

    public String getBottomrightPermanentTooth41() {
        return bottomrightPermanentTooth41;
    }

    public void setBottomrightPermanentTooth41(String bottomrightPermanentTooth41) {
        this.bottomrightPermanentTooth41 = bottomrightPermanentTooth41;
    }

    public String getBottomrightPermanentTooth42() {
        return bottomrightPermanentTooth42;
    }

    public void setBottomrightPermanentTooth42(String bottomrightPermanentTooth42) {
        this.bottomrightPermanentTooth42 = bottomrightPermanentTooth42;
    }

    public String getBottomrightPermanentTooth43() {
        return bottomrightPermanentTooth43;
    }

    public void setBottomrightPermanentTooth43(String bottomrightPermanentTooth43) {
        this.bottomrightPermanentTooth43 = bottomrightPermanentTooth43;
    }

    public String getBottomrightPermanentTooth44() {
        return bottomrightPermanentTooth44;
    }

    public void setBottomrightPermanentTooth44(String bottomrightPermanentTooth44) {
        this.bottomrightPermanentTooth44 = bottomrightPermanentTooth44;
    }

    public String getBottomrightPermanentTooth45() {
        return bottomrightPermanentTooth45;
    }

    public void setBottomrightPermanentTooth45(String bottomrightPermanentTooth45) {
        this.bottomrightPermanentTooth45 = bottomrightPermanentTooth45;
    }

    public String getBottomrightPermanentTooth46() {
        return bottomrightPermanentTooth46;
    }

    public void setBottomrightPermanentTooth46(String bottomrightPermanentTooth46) {
        this.bottomrightPermanentTooth46 = bottomrightPermanentTooth46;
    }

    public String getBottomrightPermanentTooth47() {
        return bottomrightPermanentTooth47;
    }

    public void setBottomrightPermanentTooth47(String bottomrightPermanentTooth47) {
        this.bottomrightPermanentTooth47 = bottomrightPermanentTooth47;
    }

    public String getBottomrightPermanentTooth48() {
        return bottomrightPermanentTooth48;
    }

    public void setBottomrightPermanentTooth48(String bottomrightPermanentTooth48) {
        this.bottomrightPermanentTooth48 = bottomrightPermanentTooth48;
    }

    /**
     * Returned exactly as stored. It isn't rebuilt from the per-tooth fields or from
     * sick_tooth_num.
     */
    public String getSickTooth() {
        return sickTooth;
    }

    public void setSickTooth(String sickTooth) {
        this.sickTooth = sickTooth;
    }

    public String getPlanCode() {
        return planCode;
    }

    /**
     * Overwrites the value the three-argument constructor stored. No check guards against null or
     * empty input.
     */
    public void setPlanCode(String planCode) {
        this.planCode = planCode;
    }

    /**
     * Returns the value from the constructor or the last setStudentCard call, whichever ran later.
     */
    public String getStudentCard() {
        return studentCard;
    }

    public void setStudentCard(String studentCard) {
        this.studentCard = studentCard;
    }


    /**
     * Null until setBpDbp has run; neither constructor sets it.
     */
    public Integer getBpDbp() {
        // Callers that unbox the result while it is unset get a NullPointerException.
        return bpDbp;
    }

    /**
     * Takes int, so passing a null Integer throws a NullPointerException on unboxing before the
     * field changes. Once a value is stored, no setter can set it back to null. For example,
     * setBpDbp(80) makes getBpDbp() return Integer 80.
     */
    public void setBpDbp(int bpDbp) {
        this.bpDbp = bpDbp;
    }

    /**
     * Read independently of getBpDbp. The class never compares the two values or checks their
     * order.
     */
    public Integer getBpSbp() {
        return bpSbp;
    }

    /**
     * Same unboxing rule as setBpDbp: a null Integer argument fails before the assignment, and any
     * int, negatives included, is stored.
     */
    public void setBpSbp(int bpSbp) {
        this.bpSbp = bpSbp;
    }


    /**
     * Returns the primitive directly, so it never returns null. A 0 means either that it was set
     * to 0 or that it was never set.
     */
    public int getSaveType() {
        return saveType;
    }

    /**
     * Any int is stored, negatives included. No range check limits it and no list of allowed codes
     * is checked.
     */
    public void setSaveType(int saveType) {
        this.saveType = saveType;
    }

    /**
     * Null until setSpineChest has run. The other spine getters below do the same for their own
     * fields.
     */
    public Integer getSpineChest() {
        return spineChest;
    }

    /**
     * As with the other int setters, a null Integer argument fails on unboxing and no range check
     * limits the value. Each Level setter below follows the same rule and doesn't touch its paired
     * check field.
     */
    public void setSpineChest(int spineChest) {
        this.spineChest = spineChest;
    }

    /**
     * Independent of getSpineChest. A non-null level can come back even when the check itself is
     * still null.
     */
    public Integer getSpineChestLevel() {
        return spineChestLevel;
    }

    public void setSpineChestLevel(int spineChestLevel) {
        this.spineChestLevel = spineChestLevel;
    }

    /**
     * The front-back pair is read and written like the other three, though toString prints it
     * after all three other levels.
     */
    public Integer getSpineFrontBack() {
        return spineFrontBack;
    }

    public void setSpineFrontBack(int spineFrontBack) {
        this.spineFrontBack = spineFrontBack;
    }

    public Integer getSpineFrontBackLevel() {
        return spineFrontBackLevel;
    }

    public void setSpineFrontBackLevel(int spineFrontBackLevel) {
        this.spineFrontBackLevel = spineFrontBackLevel;
    }

    /**
     * Reads null while unset. setSpineWaist and setSpineWaistChest write separate fields, so
     * setting one leaves the other as it was.
     */
    public Integer getSpineWaist() {
        return spineWaist;
    }

    public void setSpineWaist(int spineWaist) {
        this.spineWaist = spineWaist;
    }

    public Integer getSpineWaistChest() {
        return spineWaistChest;
    }

    public void setSpineWaistChest(int spineWaistChest) {
        this.spineWaistChest = spineWaistChest;
    }

    public Integer getSpineWaistChestLevel() {
        return spineWaistChestLevel;
    }

    public void setSpineWaistChestLevel(int spineWaistChestLevel) {
        this.spineWaistChestLevel = spineWaistChestLevel;
    }

    public Integer getSpineWaistLevel() {
        return spineWaistLevel;
    }

    public void setSpineWaistLevel(int spineWaistLevel) {
        this.spineWaistLevel = spineWaistLevel;
    }

    /**
     * Null until setWeight has run; neither constructor gives it a value.
     */
    public Float getWeight() {
        // Boxed here, so unboxing the result to float while it is unset throws a
        // NullPointerException.
        return weight;
    }

    /**
     * Takes a primitive float, so a null Float argument fails on unboxing. Any other float,
     * including NaN or a negative value, is boxed and stored as given.
     */
    public void setWeight(float weight) {
        this.weight = weight;
    }

    /**
     * Null until setHeight has run, as getWeight.
     */
    public Float getHeight() {
        return height;
    }

    /**
     * Stored independently of weight. Nothing here computes a ratio or an index from the two.
     */
    public void setHeight(float height) {
        this.height = height;
    }

    /**
     * Null until setAllergicAsthma has run. The condition getters that follow, from anemia through
     * nephritis, behave the same way.
     */
    public Integer getAllergicAsthma() {
        return allergicAsthma;
    }

    /**
     * Any int is accepted, and the class fixes no meaning for values such as 0 or 1. A null
     * Integer argument fails on unboxing, and a stored value can't be cleared back to null.
     */
    public void setAllergicAsthma(int allergicAsthma) {
        this.allergicAsthma = allergicAsthma;
    }

    /**
     * Reads null until setAnemia has run. The getters for the other conditions behave the same
     * way.
     */
    public Integer getAnemia() {
        return anemia;
    }

    public void setAnemia(int anemia) {
        this.anemia = anemia;
    }

    public Integer getCardiopathy() {
        return cardiopathy;
    }

    public void setCardiopathy(int cardiopathy) {
        this.cardiopathy = cardiopathy;
    }

    public Integer getDiabetes() {
        return diabetes;
    }

    public void setDiabetes(int diabetes) {
        this.diabetes = diabetes;
    }

    public Integer getDisability() {
        return disability;
    }

    public void setDisability(int disability) {
        this.disability = disability;
    }

    public Integer getHepatitis() {
        return hepatitis;
    }

    public void setHepatitis(int hepatitis) {
        this.hepatitis = hepatitis;
    }

    public Integer getHypertension() {
        return hypertension;
    }

    public void setHypertension(int hypertension) {
        this.hypertension = hypertension;
    }

    public Integer getNephritis() {
        return nephritis;
    }

    public void setNephritis(int nephritis) {
        this.nephritis = nephritis;
    }

    /**
     * Null until setMenstruation has run. getWetDream, getFirstTimeBoyAge and getFirstTimeGirlAge
     * do the same.
     */
    public Integer getMenstruation() {
        return menstruation;
    }

    public void setMenstruation(int menstruation) {
        this.menstruation = menstruation;
    }

    /**
     * Stored and read independently of menstruation. The class keeps no rule linking the two.
     */
    public Integer getWetDream() {
        return wetDream;
    }

    public void setWetDream(int wetDream) {
        this.wetDream = wetDream;
    }

    /**
     * Returns whatever int was last set, boxed, with no check that it is a plausible age.
     */
    public Integer getFirstTimeBoyAge() {
        return firstTimeBoyAge;
    }

    /**
     * Takes int, so a null Integer argument fails on unboxing, and the field can't be cleared back
     * to null afterwards.
     */
    public void setFirstTimeBoyAge(int firstTimeBoyAge) {
        this.firstTimeBoyAge = firstTimeBoyAge;
    }

    public Integer getFirstTimeGirlAge() {
        return firstTimeGirlAge;
    }

    /**
     * Stored independently of firstTimeBoyAge, so both ages can be non-null on the same object.
     */
    public void setFirstTimeGirlAge(int firstTimeGirlAge) {
        this.firstTimeGirlAge = firstTimeGirlAge;
    }

    /**
     * sick_tooth_num and every String field are wrapped in single quotes, but the other Integer
     * fields, the Float fields and saveType are not. An unset count therefore prints as 'null' in
     * quotes, while an unset weight prints as a bare null. For example, new PhysiqueEntity(1,
     * "P1", "S1") gives a string that begins PhysiqueEntity{sickToothNum='null' and ends with
     * saveType=1, planCode='P1', studentCard='S1'}.
     */
    @Override
    public String toString() {
        // Concatenates the fields directly rather than calling the getters. An unset Integer or
        // Float prints as null. A field added to the class shows up here only if it is added by
        // hand.
        return "PhysiqueEntity{" +
                "sickToothNum='" + sick_tooth_num + '\'' +
                ", diseaseRecheck='" + diseaseRecheck + '\'' +
                ", toprightBabytooth11='" + toprightBabytooth11 + '\'' +

                ", toprightBabytooth12='" + toprightBabytooth12 + '\'' +
                ", toprightBabytooth13='" + toprightBabytooth13 + '\'' +
                ", toprightBabytooth14='" + toprightBabytooth14 + '\'' +
                ", toprightBabytooth15='" + toprightBabytooth15 + '\'' +
                ", topleftBabytooth21='" + topleftBabytooth21 + '\'' +
                ", topleftBabytooth22='" + topleftBabytooth22 + '\'' +
                ", topleftBabytooth23='" + topleftBabytooth23 + '\'' +
                ", topleftBabytooth24='" + topleftBabytooth24 + '\'' +
                ", topleftBabytooth25='" + topleftBabytooth25 + '\'' +
                ", bottomleftBabytooth31='" + bottomleftBabytooth31 + '\'' +
                ", bottomleftBabytooth32='" + bottomleftBabytooth32 + '\'' +
                ", bottomleftBabytooth33='" + bottomleftBabytooth33 + '\'' +
                ", bottomleftBabytooth34='" + bottomleftBabytooth34 + '\'' +
                ", bottomleftBabytooth35='" + bottomleftBabytooth35 + '\'' +
                ", bottomrightBabytooth41='" + bottomrightBabytooth41 + '\'' +
                ", bottomrightBabytooth42='" + bottomrightBabytooth42 + '\'' +
                ", bottomrightBabytooth43='" + bottomrightBabytooth43 + '\'' +
                ", bottomrightBabytooth44='" + bottomrightBabytooth44 + '\'' +
                ", bottomrightBabytooth45='" + bottomrightBabytooth45 + '\'' +

                ", toprightPermanentTooth11='" + toprightPermanentTooth11 + '\'' +
                ", toprightPermanentTooth12='" + toprightPermanentTooth12 + '\'' +
                ", toprightPermanentTooth13='" + toprightPermanentTooth13 + '\'' +
                ", toprightPermanentTooth14='" + toprightPermanentTooth14 + '\'' +
                ", toprightPermanentTooth15='" + toprightPermanentTooth15 + '\'' +
                ", toprightPermanentTooth16='" + toprightPermanentTooth16 + '\'' +
                ", toprightPermanentTooth17='" + toprightPermanentTooth17 + '\'' +
                ", toprightPermanentTooth18='" + toprightPermanentTooth18 + '\'' +
                ", topleftPermanentTooth21='" + topleftPermanentTooth21 + '\'' +
                ", topleftPermanentTooth22='" + topleftPermanentTooth22 + '\'' +
                ", topleftPermanentTooth23='" + topleftPermanentTooth23 + '\'' +
                ", topleftPermanentTooth24='" + topleftPermanentTooth24 + '\'' +
                ", topleftPermanentTooth25='" + topleftPermanentTooth25 + '\'' +
                ", topleftPermanentTooth26='" + topleftPermanentTooth26 + '\'' +
                ", topleftPermanentTooth27='" + topleftPermanentTooth27 + '\'' +
                ", topleftPermanentTooth28='" + topleftPermanentTooth28 + '\'' +
                ", bottomleftPermanentTooth31='" + bottomleftPermanentTooth31 + '\'' +
                ", bottomleftPermanentTooth32='" + bottomleftPermanentTooth32 + '\'' +
                ", bottomleftPermanentTooth33='" + bottomleftPermanentTooth33 + '\'' +
                ", bottomleftPermanentTooth34='" + bottomleftPermanentTooth34 + '\'' +
                ", bottomleftPermanentTooth35='" + bottomleftPermanentTooth35 + '\'' +
                ", bottomleftPermanentTooth36='" + bottomleftPermanentTooth36 + '\'' +
                ", bottomleftPermanentTooth37='" + bottomleftPermanentTooth37 + '\'' +
                ", bottomleftPermanentTooth38='" + bottomleftPermanentTooth38 + '\'' +
                ", bottomrightPermanentTooth41='" + bottomrightPermanentTooth41 + '\'' +
                ", bottomrightPermanentTooth42='" + bottomrightPermanentTooth42 + '\'' +
                ", bottomrightPermanentTooth43='" + bottomrightPermanentTooth43 + '\'' +
                ", bottomrightPermanentTooth44='" + bottomrightPermanentTooth44 + '\'' +
                ", bottomrightPermanentTooth45='" + bottomrightPermanentTooth45 + '\'' +
                ", bottomrightPermanentTooth46='" + bottomrightPermanentTooth46 + '\'' +
                ", bottomrightPermanentTooth47='" + bottomrightPermanentTooth47 + '\'' +
                ", bottomrightPermanentTooth48='" + bottomrightPermanentTooth48 + '\'' +

                ", sickTooth='" + sickTooth + '\'' +
                ", allergicAsthma=" + allergicAsthma +
                ", anemia=" + anemia +
                ", cardiopathy=" + cardiopathy +
                ", diabetes=" + diabetes +
                ", disability=" + disability +
                ", hepatitis=" + hepatitis +
                ", hypertension=" + hypertension +
                ", nephritis=" + nephritis +
                ", menstruation=" + menstruation +
                ", wetDream=" + wetDream +
                ", firstTimeBoyAge=" + firstTimeBoyAge +
                ", firstTimeGirlAge=" + firstTimeGirlAge +
                ", bpDbp=" + bpDbp +
                ", bpSbp=" + bpSbp +
                ", spineChest=" + spineChest +
                ", spineWaistChest=" + spineWaistChest +
                ", spineWaist=" + spineWaist +
                ", spineChestLevel=" + spineChestLevel +
                ", spineWaistChestLevel=" + spineWaistChestLevel +
                ", spineWaistLevel=" + spineWaistLevel +
                ", spineFrontBack=" + spineFrontBack +
                ", spineFrontBackLevel=" + spineFrontBackLevel +
                ", weight=" + weight +
                ", height=" + height +
                ", saveType=" + saveType +
                ", planCode='" + planCode + '\'' +
                ", studentCard='" + studentCard + '\'' +
                '}';
    }
}
