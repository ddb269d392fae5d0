/*
 * Default conversion results; ParseSuoweiBleData's reformat helpers return PARSE_DEFAULT_VALUE for
 * empty input.
 */
package com.elsania.device.analysize.util;

public class Constant {

    /**
     * 默认转换时的返回值
     */
    public static final String PARSE_DEFAULT_VALUE = "";

    /**
     * 默认转换时的返回值
     */
    public static final String VALUEOF_DEFAULT_VALUE = "0.00";
}
