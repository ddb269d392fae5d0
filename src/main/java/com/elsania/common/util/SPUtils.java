package com.elsania.common.util;

/**
 * The app's preferences are the ones of com.elsania.visualchartcontrol.SPUtils (default file
 * "spUtils", needs VccApp.init, which SgApp.onCreate calls first).
 */
public final class SPUtils {

    private SPUtils() {
    }

    public static com.elsania.visualchartcontrol.SPUtils getInstance() {
        return com.elsania.visualchartcontrol.SPUtils.getInstance();
    }
}
