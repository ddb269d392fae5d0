/*
 * Holds the field keys for glasses and refractometer results and converts between hex text and
 * strings. FirstSimpleFormat decodes a hex payload through hexToString and reshapes it into lines,
 * while formatHexString goes from bytes to hex.
 */
package com.elsania.device.analysize.util;

import com.elsania.common.util.LogUtils;

public class GetEyeResult {
    public static String EYES_RESULT_EAL = "EAL";//眼镜 左眼等效球镜
    public static String EYES_RESULT_EAR = "EAR";//眼镜 右眼等效球镜
    public static String EYES_RESULT_VD = "VD";//眼镜 顶点距离
    public static String EYES_RESULT_PD = "PD";//眼镜 瞳距
    public static int EYES_RESULT_AVERAE = 0;//眼镜 双眼预加光标识
    public static int EYES_RESULT_AVERAE_DEFAULT = 99;//眼镜 双眼预加光标识

    public static String EYES_RESULT_OR = "OR";//验光仪 右眼
    public static String EYES_RESULT_OL = "OL";//验光仪 左眼
    public static String EYES_RESULT_EL = "EL";//验光仪 左眼
    public static String EYES_RESULT_ER = "ER";//验光仪 右眼
    public static String EYES_RESULT_OAL = "OAL";//验光仪 双眼预加
    public static String EYES_RESULT_OAR = "OAR";//验光仪 双眼预加

    /**
     * 标准 单工单机的返回格式
     */
    public static String FirstSimpleFormat(String datas) {
        // Trace: the hex of "xxOR 1=OL 2\0" decodes and loses the NUL. It is then cut to "OR 1=OL
        // 2" and becomes "OR 1\r\nOL 2". Without any "OR", the whole text is kept.
        String decoded = hexToString(datas).replace("\0", "");
        int orIndex = decoded.indexOf(EYES_RESULT_OR);
        String fromRightEye = orIndex >= 0 ? decoded.substring(orIndex) : decoded;
        String formatted = fromRightEye.replace("=", "\r\n");

        return formatted;
    }

    public static String hexToString(String s) {
        byte[] baKeyword = new byte[s.length() / 2];
        for (int i = 0; i < baKeyword.length; i++) {
            try {
                // A pair that is not hex prints a stack trace and leaves that byte 0; an odd final
                // digit is dropped by the length/2 sizing.
                baKeyword[i] = (byte) (0xff & Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // ISO-8859-1 maps every byte to exactly one char, so the result has one char per input
            // byte.
            s = new String(baKeyword, "iso-8859-1");
        } catch (Exception e1) {
            LogUtils.d("toStringHex2 e1 : " + e1.getLocalizedMessage());
            e1.printStackTrace();
        }
        return s;
    }


    /**
     * 将byte转换成16进制字符串
     *
     * @param bArray      要转换的byte类型数组
     * @param len         长度
     * @param spaceOption 转换后的16进制字符串，是否包含空格； true：包含空格 false：不包含空格
     * @return 16进制字符串
     */
    public static String formatHexString(byte[] bArray, final int len, final boolean spaceOption) {

        if (bArray == null || len < 1) {
            return null;
        }

        StringBuilder sb = new StringBuilder();

        String sTemp;
        // len must not exceed bArray.length. {0x0A, (byte)0xFF} with len 2 and spaces on gives "0a
        // ff", with trim dropping the trailing space.
        for (int i = 0; i < len; i++) {
            sTemp = Integer.toHexString(0xff & bArray[i]);
            if (sTemp.length() == 1) {
                sTemp = "0" + sTemp;
            }
            sb.append(sTemp);
            if (spaceOption) {
                sb.append(" ");
            }
        }

        return sb.toString().trim();
    }
}
