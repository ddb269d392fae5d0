/*
 * Gathers shared constants: key strings, glasses-type codes with TYPE_DEFAULT as the unset value,
 * URL pieces, scan request and result codes, and port numbers. COUNT_DIALOG and the scan codes are
 * non-final statics, so their values are shared process-wide and can be changed by any caller.
 */
package com.elsania.eyehealth.common.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class  Constants {
    public static final String IP_CONNECT = "IP_CONNECT";
    //机器进行连接,设备名称
    public static final String MACHINE_NAME = "MACHINE_NAME";
    public static final String MACHINE_IP = "MACHINE_IP";
    public static final String MACHINE_IRXON = "irxon";
    public static final String MACHINE_VISION_BLE = "YD";
    public static final String SQL_DATE = "SQLDATE";
    public static final int TYPE_WITHOUT_GLASSES = 0;
    public static final int TYPE_WITH_GLASSES = 1;
    public static final int TYPE_PLASTIC_GLASSES = 2;
    public static final int TYPE_SURGICAL_CORRECTION = 3;
    public static final int TYPE_CONTACT_LENSES = 4;
    /**
     * At -1 it lies outside the 0 to 4 glasses codes, so it can mark no choice made.
     */
    public static final int TYPE_DEFAULT = -1;
    /**
     * For a host string h, IP_HEAD + h + IP_PORT builds a full link that ends in port 8088 and the
     * doc.html path.
     */
    public static final String IP_HEAD = "http://";
    public static final String IP_PORT = ":8088/doc.html";
    /**
     * Non-final, so any code can change it and every reader sees the latest value.
     */
    public static int COUNT_DIALOG =0;


    //分别是  徕卡     安味诗  爱尔肯 韩国
    public static final int EYES_TYPE_ONE = 1;
    public static final int EYES_TYPE_TWO = 2;
    public static final int EYES_TYPE_THREE = 3;
    public static final int EYES_TYPE_FOUR = 4;

    public static final String EYES_TYPE = "EYESTYPE";
    /**
     * Source-retention annotation with no members; it is discarded at compile time and does not
     * restrict values on its own.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EYES_TYPE{

    }
    /**
     * These request and result codes are not final, so they could be reassigned at runtime, and a
     * matching check reads whatever value is current.
     */
    public static int SUCCESS_ZXING_RESULTCODE = 1000;
    public static int EYES_ZXING_REQUESTCODE = 1001;//查询卡号 请求扫码
    public static int FAIL_ZXING_NORMALBACK = 1002;//查询卡号 扫码失败正常返回
    public static int DIPOTER_ZXING_REQUESTCODE = 1003;
    public static final int SOCKET_SERVER_PORT = 9100;//徕卡
    public static final int SOCKET_SUOWEI_SERVER_PORT = 9000;//索威 req
    public static final int HTTP_SERVER_PORT = 8888;//上传

}
