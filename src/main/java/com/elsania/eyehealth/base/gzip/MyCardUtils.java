package com.elsania.eyehealth.base.gzip;

import android.text.TextUtils;

import com.elsania.device.analysize.util.AESSzUtils;

/**
 * Card numbers from the station server come encrypted (AESSzUtils.toEncrypt), scanned or typed
 * ones come plain; both must give the same plain number.
 */
public class MyCardUtils {

    /**
     * 解密卡号；不是密文（解不出）时原样返回
     */
    public static String myCardNumberDecrypt(String cardNo) {
        String plain = AESSzUtils.decrypt(cardNo);
        return TextUtils.isEmpty(plain) ? cardNo : plain;
    }
}
