/*
 * Wires the relogin module into an app. The controller first gets the app's helper, then lifecycle
 * callbacks keep its current activity up to date, so a relogin can be started from the screen in
 * front.
 */
package com.melrevel.relogin.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.melrevel.relogin.ReloginHelper;

public class Relogin {

    /**
     * Hands the app's ReloginHelper to ReloginController and keeps it told which activity is in
     * front, from which the relogin screen is started.
     */
    public static void init(Application application) {
        final ReloginController controller = ReloginController.getInstance();
        controller.init(application, new ReloginHelper());
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Every resume replaces the current activity and also clears the controller's
                // pending-start flag.
                controller.setCurrentActivity(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The controller drops its reference only when the destroyed activity is the
                // current one, so a background activity ending leaves the front one in place.
                controller.clearCurrentActivity(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
