package com.elsania.eyehealth.common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出/收起监听：根据窗口可见区域高度的变化判断
 */
public class SoftKeyBoardListener {
    /**
     * 可见高度变化超过该值（px）才认为是软键盘弹出或收起
     */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    private final View rootView;
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                int change = rootViewVisibleHeight - visibleHeight;
                if (listener == null || Math.abs(change) <= MIN_KEYBOARD_HEIGHT) {
                    return;
                }
                rootViewVisibleHeight = visibleHeight;
                if (change > 0) {
                    listener.keyBoardShow(change, visibleHeight);
                } else {
                    listener.keyBoardHide(-change, visibleHeight);
                }
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        new SoftKeyBoardListener(activity).listener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        /**
         * @param height          软键盘高度
         * @param usableHeightNow 当前可见区域高度
         */
        void keyBoardShow(int height, int usableHeightNow);

        /**
         * @param height          软键盘高度
         * @param usableHeightNow 当前可见区域高度
         */
        void keyBoardHide(int height, int usableHeightNow);
    }
}
