/*
 * Keeps the Application passed to init for static access; getApp returns null until init runs, and
 * the SPUtils constructor depends on it. runUi posts work to a Handler created when this class
 * loads.
 */
package com.elsania.visualchartcontrol;

import android.app.Application;
import android.os.Handler;

public class VccApp {
    public static Application INSTANCE;
    public static final Handler sHandler = new Handler();

    public static Application getApp() {
        return INSTANCE;
    }

    /**
     * Stores the application instance.
     *
     * @param app application
     */
    public static void init(Application app) {
        INSTANCE = app;
    }

    public static void runUi(Runnable runnable) {
        sHandler.post(runnable);
    }
}
