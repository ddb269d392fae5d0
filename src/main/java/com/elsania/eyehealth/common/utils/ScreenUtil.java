/*
 * Converts dp to px and answers screen-size questions from the display metrics and system
 * resources; isPad is decided by DeviceUtil.
 */
package com.elsania.eyehealth.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import obtatia.cn.eyetest.eyeonlinelib.utils.DeviceUtil;

/**
 * 屏幕尺寸相关
 */
public class ScreenUtil {

    /**
     * dp 转 px
     */
    public static int getPxByDp(Context context, int dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5, which is 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 状态栏高度（px），取不到时为 0
     */
    public static int getStatusHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the platform has no such resource.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 是否平板（屏幕尺寸为 large 及以上）
     */
    public static boolean isPad(Context context) {
        return DeviceUtil.isPad(context);
    }

    /**
     * 屏幕宽度是否至少 600dp
     */
    public static boolean isWidthThan600(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // widthPixels is the width in the current orientation, so a phone may pass in landscape.
        // For example, 1920 px at density 3 is 640 dp.
        return dm.widthPixels / dm.density >= 600;
    }
}
