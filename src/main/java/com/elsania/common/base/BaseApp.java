/*
 * Application base that, in onCreate, creates an AppDelegate on itself and runs its setup with a
 * null base URL.
 */
package com.elsania.common.base;

import android.app.Application;

public abstract class BaseApp extends Application {

    private AppDelegate mAppDelegate;

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化全局信息
        mAppDelegate = new AppDelegate(this);
        mAppDelegate.init(null);
    }

    /**
     * Static screen flags, false by default, that BaseWrapperActivity reads to choose its design
     * width.
     */
    public static boolean isPad = false;
    public static boolean isWidthThan600 = false;
}
