/*
 * Reports device traits. isPad compares the screen-size bits of the current configuration with the
 * large size class. GetCPUName scans /proc/cpuinfo for the first line containing "Hardware". The
 * other two getters return fixed chip-name strings.
 */
package obtatia.cn.eyetest.eyeonlinelib.utils;

import android.content.Context;
import android.content.res.Configuration;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class DeviceUtil {

    /**
     * 判断是平板还是手机
     */
    public static boolean isPad(Context context) {
        // The mask keeps only the size bits, so large and xlarge screens count as a pad and small
        // or normal ones do not.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    /**
     * 获取CPU名称
     */
    public static String GetCPUName() {
        String cpuName = null;
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr);
            String text = br.readLine();
            while (text != null) {
                if (text.contains("Hardware")) {
                    String[] strs = text.split(":");
                    // Keeps the text after the first colon with its leading space, e.g. "Hardware
                    // : sun8i" gives " sun8i", the form Private_CPUModle is written in; null is
                    // returned when no such line exists or reading fails.
                    cpuName = strs[1];
                    break;
                }
                text = br.readLine();
            }
            br.close();
        } catch (IOException e) {
        }
        return cpuName;
    }

    public final static String Private_CPUModle = " sun8i";

    public static String getPrivateCPUModle(){
        return Private_CPUModle;
    }

    public final static String StrRK3288 = "RK3288";

    public static String getRK3288(){
        return StrRK3288;
    }

}
