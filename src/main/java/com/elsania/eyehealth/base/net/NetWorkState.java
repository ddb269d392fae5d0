/*
 * Reports whether a Wi-Fi or mobile data connection is up. Below API 21 it asks
 * ConnectivityManager about each of those two types; from API 21 on it scans every network. Any
 * other kind of network, such as Ethernet alone, counts as no connection.
 */
package com.elsania.eyehealth.base.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

/**
 * 网络状态的判断
 */
public class NetWorkState {
    /**
     * The result starts as true and turns false only when neither type is connected;
     * ConnectivityManager needs the ACCESS_NETWORK_STATE permission for these queries.
     */
    public static boolean getState(Context context) {
        boolean isConnect = true;
        if (Build.VERSION.SDK_INT < 21) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            //获取WIFI网络连接状态
            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            //获取移动网络连接状态
            NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            //判断是否连接
            if ((wifiInfo == null || !wifiInfo.isConnected()) && (mobileInfo == null || !mobileInfo.isConnected())) {
                isConnect = false;
            }
        } else {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // An empty array skips the loop, leaves both flags false and yields false. Type names
            // are matched exactly, and TextUtils.equals tolerates a null name.
            Network[] inNetandroid = cm.getAllNetworks();
            boolean isWifiCon = false;
            boolean isMobileCon = false;
            for (int i = 0; i < inNetandroid.length; i++) {
                NetworkInfo networkInfo = cm.getNetworkInfo(inNetandroid[i]);
                if (networkInfo != null) {
                    // 是否WiFi连接
                    isWifiCon = isWifiCon || (TextUtils.equals("WIFI", networkInfo.getTypeName()) && networkInfo.isConnected());
                    //是否移动数据连接
                    isMobileCon = isMobileCon || (TextUtils.equals("MOBILE", networkInfo.getTypeName()) && networkInfo.isConnected());
                }
            }
            if (!isWifiCon && !isMobileCon) {
                isConnect = false;
            }
        }
        return isConnect;
    }
}
