package com.elsania.eyehealth.common.database;

/**
 * 韦克属性
 *
 */

public class WhEntity {

    /**
     * 模式反转  简写（SE） 独立显示
     */
    public Float twoLeftSe;
    /**
     * Right-eye value that pairs with twoLeftSe. It is boxed, so it can be null.
     */
    public Float twoRightSe;

    /**
     * 结果 独立显示
     */
    public String reserve2;

}
