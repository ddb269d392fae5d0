package com.elsania.common.util;

import android.app.Activity;

public final class AppUtils {

    private AppUtils() {
    }

    /**
     * True when nothing (a dialog, a dismiss) may attach to the activity any more: it is gone,
     * finishing or destroyed.
     */
    public static boolean isCantAttache(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
