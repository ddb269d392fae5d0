package com.elsania.eyehealth.base.gzip;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES for the "signature" header of the station-server calls.
 */
public class TripleDesUtil {
    private static final String ALGORITHM = "DESede";
    private static final String MODE = "DESede/ECB/PKCS5Padding";
    /**
     * Placeholder key (24 bytes); the code holds no real one.
     */
    private static final String KEY = "YOUR_3DES_KEY_24BYTES___";

    /**
     * 当前时间（毫秒）经 3DES 加密后的 Base64 文本，失败时返回空串。
     */
    public static String DesCurrentTime() {
        try {
            Cipher cipher = Cipher.getInstance(MODE);
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance(ALGORITHM)
                    .generateSecret(new DESedeKeySpec(KEY.getBytes(StandardCharsets.UTF_8))));
            byte[] b = cipher.doFinal(String.valueOf(System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(b, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
