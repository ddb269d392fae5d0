/*
 * Stand-in for the Umeng analytics SDK's UMConfigure (com.umeng.umsdk:common). The served SDK's classes fail
 * bytecode verification under Robolectric, and an analytics service is not rebuilt: this keeps the settings
 * SgApp passes and sends nothing.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    static String appKey;
    static String channel;
    static boolean logEnabled;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appkey;
        UMConfigure.channel = channel;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
