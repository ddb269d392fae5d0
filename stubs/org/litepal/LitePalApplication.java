/*
 * Stand-in for org.litepal.LitePalApplication of the LitePal library (org.litepal:core), which no
 * registry serves. The project only reads the context handed to LitePal.initialize.
 */
package org.litepal;

import android.content.Context;

public class LitePalApplication {

    private static Context sContext;

    static void setContext(Context context) {
        sContext = context;
    }

    /**
     * The application context given to LitePal.initialize, or null before that call.
     */
    public static Context getContext() {
        return sContext;
    }
}
