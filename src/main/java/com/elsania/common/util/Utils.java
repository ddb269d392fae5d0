package com.elsania.common.util;

import android.app.Application;
import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Vector;

public final class Utils {

    private static Application sApp;

    private Utils() {
    }

    /**
     * AppDelegate passes the Application (SgApp), which getApp then returns.
     */
    public static void init(Context context) {
        sApp = context instanceof Application ? (Application) context : (Application) context.getApplicationContext();
    }

    /**
     * The Application given to init, null before it.
     */
    public static Application getApp() {
        return sApp;
    }

    public static byte[] convertVectorByteTobytes(Vector<Byte> data) {
        byte[] bytes = new byte[data.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = data.get(i);
        }
        return bytes;
    }

    /**
     * The value rounded half up to scale decimals, e.g. (2, 23.456f) gives "23.46"; "" for no
     * value.
     */
    public static String formatDecimal(int scale, Float value) {
        if (value == null) {
            return "";
        }
        return new BigDecimal(String.valueOf(value)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
