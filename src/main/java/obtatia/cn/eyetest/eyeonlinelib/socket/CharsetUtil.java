/*
 * Converts between strings and byte arrays in a named charset. It returns null instead of throwing
 * when the input is null or the charset name is not supported.
 */
package obtatia.cn.eyetest.eyeonlinelib.socket;

import java.io.UnsupportedEncodingException;

public class CharsetUtil {
    public static final String UTF_8 = "UTF-8";

    /**
     * 把String类型转化为Byte类型
     *
     * @param datain String类型数据
     * @return byte类型数据
     */
    public static byte[] stringToData(String datain, String type) {
        if (null != datain) {
            try {
                return datain.getBytes(type);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Reached for null input or after an unsupported charset, so callers must expect a null
        // array.
        return null;
    }

    /**
     * byte类型转化String
     */
    public static String dataToString(byte[] datain, String type) {
        if (null != datain) {
            try {
                return new String(datain, type);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
