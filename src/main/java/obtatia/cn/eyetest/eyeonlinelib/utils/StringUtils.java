/*
 * isNotEmpty is false for null or zero length, but text made only of whitespace counts as
 * non-empty.
 */
package obtatia.cn.eyetest.eyeonlinelib.utils;

public class StringUtils {

    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }
}
