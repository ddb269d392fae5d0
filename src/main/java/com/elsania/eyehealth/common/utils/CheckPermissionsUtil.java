/*
 * Uses reflection to read DrawerLayout's private left ViewDragHelper and widens its touch edge, so
 * the left drawer can be dragged out from further into the screen.
 */
package com.elsania.eyehealth.common.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;

import com.elsania.eyehealth.common.widget.MyDrawerLayout;

import java.lang.reflect.Field;

/**
 * 抽屉相关设置
 */
public class CheckPermissionsUtil {

    /**
     * 加宽抽屉左侧可拖出的边缘：边缘宽度设为屏幕宽度乘以 displayWidthPercentage（不小于原值）
     */
    public static void setDrawerLeftEdgeSize(Activity activity, MyDrawerLayout drawerLayout, Float displayWidthPercentage) {
        try {
            // mLeftDragger is private in DrawerLayout, so reflection is the only way to reach it
            // here.
            Field leftDraggerField = DrawerLayout.class.getDeclaredField("mLeftDragger");
            leftDraggerField.setAccessible(true);
            ViewDragHelper leftDragger = (ViewDragHelper) leftDraggerField.get(drawerLayout);
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            // For example, a screen 1080 px wide with 0.3 gives 324 px. A null percentage throws
            // on unboxing and goes to the catch.
            int edgeSize = (int) (dm.widthPixels * displayWidthPercentage);
            // Math.max keeps the default edge when the computed one is smaller.
            leftDragger.setEdgeSize(Math.max(leftDragger.getEdgeSize(), edgeSize));
        } catch (Exception e) {
            // 抽屉内部结构不同时保持默认边缘
            e.printStackTrace();
        }
    }
}
