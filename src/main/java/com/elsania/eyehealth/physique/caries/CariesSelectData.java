package com.elsania.eyehealth.physique.caries;

/**
 * Holds one tooth cell's state: its number, a selection type code, and visible, selected and baby
 * flags. getTypeStr appends to the number a letter tag that getTypeTag derives from the type code
 * through the ICariesType constants. Baby teeth use the lowercase letters and the others use the
 * uppercase ones.
 */
public class CariesSelectData {
    private int digit;
    /**
     * Not set by the constructor, so it starts at 0, which is DIALOG_SELECT_DEFAULT and yields no
     * tag.
     */
    private int type;

    private boolean isVisibility;
    /**
     * Starts false; only setSelected changes it.
     */
    private boolean isSelected;
    private boolean isBaby;//是否是乳牙数据

    public CariesSelectData(int digit, boolean visibility,boolean isBaby) {
        this.digit = digit;
        this.isVisibility = visibility;
        this.isBaby = isBaby;
    }

    /**
     * For example, digit 55 with isBaby true and type DIALOG_SELECT_D gives "55d"; with the
     * default type it gives just "55".
     */
    public String getTypeStr() {
        return digit + getTypeTag();
    }

    public String getTypeTag(){
        // A type outside 0..3 matches no case in either switch and yields the empty tag.
        String tag = "";
        if (isBaby) {//乳牙
            switch (type) {
                //正常牙不显示
                case ICariesType.DIALOG_SELECT_DEFAULT:
                    break;
                case ICariesType.DIALOG_SELECT_D:
                    tag = ICariesType.d;
                    break;
                case ICariesType.DIALOG_SELECT_M:
                    tag = ICariesType.m;
                    break;
                case ICariesType.DIALOG_SELECT_F:
                    tag = ICariesType.f;
                    break;
            }
        } else {//换牙
            switch (type) {
                //正常牙不显示
                case ICariesType.DIALOG_SELECT_DEFAULT:
                    break;
                case ICariesType.DIALOG_SELECT_D:
                    tag = ICariesType.D;
                    break;
                case ICariesType.DIALOG_SELECT_M:
                    tag = ICariesType.M;
                    break;
                case ICariesType.DIALOG_SELECT_F:
                    tag = ICariesType.F;
                    break;
            }
        }
        return tag;
    }

    public boolean isBaby() {
        return isBaby;
    }

    /**
     * Flipping this changes only the tag's case, such as "d" to "D"; the stored type is kept.
     */
    public void setBaby(boolean baby) {
        isBaby = baby;
    }

    public int getDigit() {
        return digit;
    }

    public void setDigit(int digit) {
        this.digit = digit;
    }

    public boolean isVisibility() {
        return isVisibility;
    }

    public void setVisibility(boolean visibility) {
        isVisibility = visibility;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
