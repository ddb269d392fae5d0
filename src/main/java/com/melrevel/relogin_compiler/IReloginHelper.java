package com.melrevel.relogin_compiler;

import java.util.HashMap;

/**
 * What the relogin module needs to know from the app (implemented by
 * com.melrevel.relogin.ReloginHelper).
 */
public interface IReloginHelper {

    /**
     * Class name → reload method name of the screens that reload after a relogin.
     */
    HashMap getReloadMethodMap();

    /**
     * Full class name of the activity that logs the user in again.
     */
    String getReloginClassName();

    /**
     * The reply resultCode meaning the login has expired.
     */
    int getReloginResponseCode();
}
