/*
 * Reads the app's own package name, versionName and label from the application context and the
 * package manager.
 */
package com.elsania.eyehealth.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.elsania.common.util.Utils;

/**
 * 应用信息：包名、版本号、应用名
 */
public class AppInfoUtil {

    /**
     * 当前应用包名
     */
    public static String getPackageName() {
        // Takes the Application from Utils.getApp instead of a Context argument.
        return Utils.getApp().getPackageName();
    }

    /**
     * 版本号（versionName），取不到时返回空串
     */
    public static String getVersionStr(Activity activity) {
        try {
            // Flag 0 asks for no extra package data; only versionName is read.
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 应用名（清单中的 label）
     */
    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // loadLabel returns a CharSequence, and String.valueOf turns it into a String.
        return String.valueOf(info.loadLabel(context.getPackageManager()));
    }
}
