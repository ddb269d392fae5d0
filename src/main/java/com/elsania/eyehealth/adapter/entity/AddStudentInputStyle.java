/*
 * Holds the setup and the entered value of one input field on the add-student form. The style
 * constant chooses between a text edit, a selection and a spinner that allows both picking and
 * typing, and nameId holds the label's resource id. Required and editable flags go with the field.
 * Three value fields are kept, one for each style, and spinnerSrc supplies spinner choices.
 */
package com.elsania.eyehealth.adapter.entity;

/**
 * 添加学生时用的数据结构
 */
@Deprecated
public class AddStudentInputStyle {
    public static final int STYLE_EDIT = 0;
    public static final int STYLE_SELECT = 1;
    public static final int STYLE_SPINNER = 2;//可选可直接填

    /**
     * Expected to be one of the STYLE_ constants, but any int is accepted without checks.
     */
    private int style;//使用edittext，还是选择，还是spinner
    private int nameId;//显示名字,如：姓名
    /**
     * Line count for the edit input, 1 unless the lines constructor or setLines changes it.
     */
    private int lines = 1;
    private boolean isRequired = false;//是否必填
    private boolean isEditable = true;//是否可编辑

    private String valueEdit;//edittext的文字
    /**
     * Index of the chosen option, defaulting to 0, the first one.
     */
    private int valueSelect = 0;//选中的第几个
    private String valueSpinner;//spinner的文字

    private String[] spinnerSrc;

    /**
     * Leaves spinnerSrc null and lines at 1.
     */
    public AddStudentInputStyle(int style, int nameId, boolean isRequired,
                                boolean isEditable) {
        this.style = style;
        this.nameId = nameId;
        this.isRequired = isRequired;
        this.isEditable = isEditable;
    }

    /**
     * Leaves isEditable at its default of true.
     */
    public AddStudentInputStyle(int style, int nameId, boolean isRequired, String[] spinnerSrc) {
        this.style = style;
        this.nameId = nameId;
        this.isRequired = isRequired;
        this.spinnerSrc = spinnerSrc;
    }

    public AddStudentInputStyle(int style, int nameId, boolean isRequired) {
        // The null can only match the String[] overload, since the boolean and int overloads
        // cannot take null, so spinnerSrc stays null and the field stays editable.
        this(style, nameId, isRequired, null);
    }

    /**
     * 自定义edit input 的line
     */
    public AddStudentInputStyle(int style, int nameId, boolean isRequired, int lines) {
        // Goes through the String[] constructor with null, then overrides the default of one line.
        this(style, nameId, isRequired, null);
        this.lines = lines;
    }

    public int getLines() {
        return lines;
    }

    public void setLines(int lines) {
        this.lines = lines;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
    }

    /**
     * These static getters only return the matching constants.
     */
    public static int getStyleEdit() {
        return STYLE_EDIT;
    }

    public static int getStyleSelect() {
        return STYLE_SELECT;
    }

    public static int getStyleSpinner() {
        return STYLE_SPINNER;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getNameId() {
        return nameId;
    }

    public void setNameId(int nameId) {
        this.nameId = nameId;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public void setRequired(boolean required) {
        isRequired = required;
    }

    public String getValueEdit() {
        return valueEdit;
    }

    public void setValueEdit(String valueEdit) {
        this.valueEdit = valueEdit;
    }

    public int getValueSelect() {
        return valueSelect;
    }

    public void setValueSelect(int valueSelect) {
        this.valueSelect = valueSelect;
    }

    public String getValueSpinner() {
        return valueSpinner;
    }

    public void setValueSpinner(String valueSpinner) {
        this.valueSpinner = valueSpinner;
    }

    public String[] getSpinnerSrc() {
        return spinnerSrc;
    }

    public void setSpinnerSrc(String[] spinnerSrc) {
        this.spinnerSrc = spinnerSrc;
    }
}
