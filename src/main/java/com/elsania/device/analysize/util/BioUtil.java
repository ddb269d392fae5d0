/*
 * Converts a numeric string to 337.5 divided by its value, as text with two decimals, or null on
 * bad input.
 */
package com.elsania.device.analysize.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class BioUtil {

    public static String convertRK(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        //考虑异常情况
        try {
            double k1 = 337.5;
            double k2 = Double.parseDouble(data);

            // RoundingMode.UP rounds away from zero: "8" gives 42.1875, which becomes "42.19". "0"
            // throws ArithmeticException, so the method returns null.
            BigDecimal res = BigDecimal.valueOf(k1).divide(BigDecimal.valueOf(k2), 2, RoundingMode.UP);
            return String.valueOf(res);
        } catch (Exception e) {
            return null;
        }

    }
}
