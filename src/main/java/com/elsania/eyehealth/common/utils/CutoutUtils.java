/*
 * Checks the current window for a display cutout and reads the navigation bar height from the
 * platform's dimension resources.
 */
package com.elsania.eyehealth.common.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

/**
 * 刘海屏与导航栏
 */
public class CutoutUtils {

    /**
     * 是否有刘海（显示切口），Android 9 以下返回 false
     */
    public static boolean hasNotch(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return false;
        View decorView = activity.getWindow().getDecorView();
        // getRootWindowInsets is null while the view is not attached, so calling this before the
        // window is shown reports no notch.
        WindowInsets insets = decorView.getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    /**
     * 系统导航栏高度（px），取不到时为 0
     */
    public static int getNavigationBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        // Reads the configured dimension, not whether a bar is actually on screen.
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
