/*
 * Response shape that Gson fills from the device's JSON reply, with a fixed table mapping the
 * respcd codes 0000 to 0007 to Chinese messages.
 */
package com.elsania.device.http.xsg;

import java.util.Map;
import java.util.TreeMap;

public class RespData {
    public Object data;
    public String respcd;
    public static  final String cd_000="0000";
    public static  final String cd_001="0001";
    public static  final String cd_002="0002";
    public static  final String cd_003="0003";
    public static  final String cd_004="0004";
    public static  final String cd_005="0005";
    public static  final String cd_006="0006";
    public static  final String cd_007="0007";
    public String respmsg;
    private static final  Map<String,String> codeMsg=new TreeMap<String,String>(){{
        put(cd_000, "成功");
        put(cd_001,"存在正在执行的检查");
        put(cd_002,"参数解析错误");
        put(cd_003,"参数缺失");
        put(cd_004,"  ");
        put(cd_005,"蓝牙未连接");
        put(cd_006,"缺少瞳距");
        put(cd_007,"缺少视力值");

    }};
    /**
     * Looks the code up in the table; an unknown code gives null, and a null respcd makes
     * TreeMap.get throw NullPointerException. respmsg, the text sent by the device, is not
     * consulted here.
     */
    public String getMsg() {
        return codeMsg.get(respcd);

    }

    public RespData(String respcd, String respmsg, Object data) {
        this.respcd = respcd;
        this.respmsg = respmsg;
        this.data=data;
    }
}
