/*
 * Reads the device's Wi-Fi IPv4 address and formats it as dotted text, or returns a message string
 * when the lookup throws.
 */
package com.elsania.device.http;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class IPUtil {

    //获取当前IP
    public static String getLocalIpAddress(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // 获取32位整型IP地址
            int ipAddress = wifiInfo.getIpAddress();
            return int2ip(ipAddress);
        } catch (Exception e) {
        }
        return " 获取IP出错!请保证是WIFI,或者请重新打开网络!";
    }

    public static String int2ip(int ipInt) {
        final StringBuilder sb = new StringBuilder();
        // The first octet sits in the lowest byte, so bytes are read from low to high: 0x0101A8C0
        // gives 192.168.1.1. The mask keeps each part in 0 to 255 even when the int is negative.
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }
}
