package com.melrevel.relogin.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.melrevel.relogin_compiler.IReloginHelper;

import java.lang.ref.WeakReference;

/**
 * Sends the user to the relogin screen when a reply says the login has expired.
 */
public class ReloginController {

    /**
     * Boolean extra on the intent that starts the relogin screen (read by LoginActivity).
     */
    public static final String RE_LOGIN = "RE_LOGIN";

    private static final ReloginController INSTANCE = new ReloginController();

    private Application application;
    private IReloginHelper helper;
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private boolean reloginStarting;

    private ReloginController() {
    }

    public static ReloginController getInstance() {
        return INSTANCE;
    }

    void init(Application application, IReloginHelper helper) {
        this.application = application;
        this.helper = helper;
    }

    void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        // Any screen reaching the front ends a pending start, also one that never showed.
        reloginStarting = false;
    }

    void clearCurrentActivity(Activity activity) {
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
    }

    /**
     * Full class name of the relogin screen; null before Relogin.init.
     */
    public String getReloginClassName() {
        return helper == null ? null : helper.getReloginClassName();
    }

    /**
     * Called with the resultCode of every reply (ReloginInterceptor, on an OkHttp thread). The
     * helper's relogin code starts the relogin screen with RE_LOGIN=true on the main thread;
     * other codes, or a call before Relogin.init, do nothing.
     */
    public void setResponseCode(int code) {
        if (helper == null || code != helper.getReloginResponseCode()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                startRelogin();
            }
        });
    }

    private void startRelogin() {
        String className = helper.getReloginClassName();
        Activity activity = currentActivity.get();
        if (activity != null && activity.getClass().getName().equals(className)) {
            // The relogin screen is already in front.
            return;
        }
        if (reloginStarting) {
            // The relogin screen has been started but has not resumed yet.
            return;
        }
        reloginStarting = true;
        Context context = activity != null ? activity : application;
        Intent intent = new Intent().setClassName(context, className).putExtra(RE_LOGIN, true);
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
