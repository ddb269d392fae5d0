/*
 * Holds app-wide constants as literals: two mutable switches (DEBUG, MOCK), the vision range
 * bounds, Chinese labels for check modes and screening types, integer codes for the view type,
 * check distances and end-of-flow types, and string keys. Nothing here is computed.
 */
package com.elsania.common.base;

public class AppConstant {
    /**
     * Not final, so it can change at run time, but AppDelegate reads it only once while
     * configuring logging, so a later change does not alter the console switch.
     */
    public static boolean DEBUG = true;
    //region 系统变量
    public final static String APP_KEY = "YOUR_APP_KEY";
    //endregion

    //region 系统配置

    public static boolean MOCK = false;

    /**
     * 视力范围
     */
    public static final float VISION_MAX = -0f;
    /**
     * With VISION_MAX the range runs from -9 up to -0, and -0f compares equal to 0f in Java float
     * comparisons.
     */
    public static final float VISION_MIN = -9f;
    //endregion
    /**
     * 检查模式 : 快速 / 标准
     */
    public static final String TYPE_QUICKLY = "快速模式";
    public static final String TYPE_CLASSIC = "标准模式";

    /**
     * 操作数
     */
    public static final int CHECK_THREE = 0x4;//检查次数

    /**
     * 验光View 类型
     */
    public static final int DIOPTER_EYE_TEST =  0x1;
    public static final String DIOPTER_EYE_TEST_KEY = "DIOPTER_EYE_TEST_KEY";


    public static final int DOWN_4_YES = 0xa;
    public static final int DOWN_4_NO = 0xb;

    public static final int REMIND_CANT_CHOUCHA = 0xa;


    /**
     * 视力检查距离
     */
    public static final int VISION_DISTANCE_2_5_VALUE = 2;
    public static final int VISION_DISTANCE_3_VALUE = 3;
    public static final int VISION_DISTANCE_5_VALUE = 5;

    /**
     * 结束流程类型
     */
    public static final int VISION_END_5_0_VALUE = 50;
    /**
     * This and the neighbouring end-flow codes are the digits of their names read as one integer,
     * so 5_1 is 51 and 5_3 is 53.
     */
    public static final int VISION_END_5_1_VALUE = 51;
    public static final int VISION_END_5_2_VALUE = 52;
    public static final int VISION_END_5_3_VALUE = 53;


    public static final String TYPE_ADULT = "成年筛查";
    public static final String TYPE_TEENAGER = "青少年筛查";

    public static final String TYPE_DISTANCE = "TYPE_DISTANCE";
    public static final String TYPE_END = "TYPE_END";

    public static final String TYPE_MODEL = "TYPE_MODEL";
    public static final String TYPE_APP_MODEL = "TYPE_APP_MODEL";
    public static final String TYPE_DOWN_4_0 = "TYPE_DOWN_4_0";

    public static final String DEVICE_TYPE = "DEVICE_TYPE";
}
