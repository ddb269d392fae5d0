/*
 * Encrypts text with AES in CBC mode using a fixed key and IV and returns the ciphertext as hex;
 * decrypt reverses that. decryptGetStuCard chains decrypt with Gson parsing to pull a card number
 * out of the decrypted JSON. Both directions read the same static MODE, KEY and IV. Every failure
 * is swallowed and comes back as an empty string.
 */
package com.elsania.device.analysize.util;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;

import java.security.AlgorithmParameters;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESSzUtils {
    /**
     * ISO10126 padding fills the last block with random bytes before the length byte, so
     * encrypting the same text twice can give different final blocks.
     */
    private static String MODE = "AES/CBC/ISO10126Padding";
    private static String KEY_ALGORITHM = "AES";

    public static boolean initialized;
    /**
     * The key text's bytes must be 16, 24 or 32 long and the IV's exactly 16. Otherwise cipher
     * init throws and callers receive an empty string.
     */
    private static String IV = "YOUR_AES_IV_16CH";
    private static String KEY = "YOUR_AES_KEY_16B";

    static Gson gson = new Gson();

    /*
     * AES 加密
     */
    public String encrypt(String src) {
        try {


            Cipher cipher = Cipher.getInstance(MODE);

            //AES    128 位密钥
            SecretKeySpec secretKeySpec = new SecretKeySpec(KEY.getBytes(), KEY_ALGORITHM);

            //AES 初始向量 16 位  IV  偏移量用于 CBC （密码块链接模式）
            IvParameterSpec ivParameterSpec = new IvParameterSpec(IV.getBytes());
            cipher.init(Cipher
                    .ENCRYPT_MODE, secretKeySpec, ivParameterSpec);

            byte[] b = cipher.doFinal(src.getBytes());

            return parseByte2HexStr(b);
        } catch (Exception e) {

        }
        return "";

    }

    /**
     * AES 加密 times 次（调用方传 1L：加密一次），结果同 encrypt 为十六进制文本
     */
    public static String toEncrypt(String src, long times) {
        String dst = src;
        for (long i = 0; i < times; i++) {
            // Each round encrypts the hex output of the previous round. A times value of 0 or less
            // returns src unchanged, and a failed round makes the next round encrypt the empty
            // string.
            dst = new AESSzUtils().encrypt(dst);
        }
        return dst;
    }

    /*
     * AES 解密
     */
    public static String decrypt(String src) {
        try {
            // Non-hex input throws inside toByte, and the method then returns an empty string.
            byte[] raw = toByte(src);
            Cipher cipher = Cipher.getInstance(MODE);
            SecretKeySpec skeySpec = new SecretKeySpec(KEY.getBytes(), KEY_ALGORITHM);
            AlgorithmParameters iv = generateIV(IV
                    .getBytes());
            cipher.init(Cipher.DECRYPT_MODE,
                    skeySpec, iv);
            byte[] encrypted = cipher.doFinal(raw);
            return new String(encrypted);
        } catch (Exception e) {
        }
        return "";
    }

    //使 用 CBC 模 式 ， 需 要 一 个 向 量 iv
    public static AlgorithmParameters generateIV(byte[] iv) throws Exception {
        AlgorithmParameters params = AlgorithmParameters.getInstance("AES");

        params.init(new IvParameterSpec(iv));
        return params;
    }

    private static byte[] toByte(String hexString) {
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        // Each pair of hex digits becomes one byte, e.g. "0aff" gives {0x0A, (byte)0xFF}; an odd
        // trailing digit is ignored.
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2),
                    16).byteValue();
        return result;
    }

    private static String parseByte2HexStr(byte buf[]) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            // Masking with 0xFF maps negative bytes to 128..255, so (byte)-1 prints as "ff";
            // single digits are zero-padded, so 0x05 becomes "05".
            String hex = Integer.toHexString(buf[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * 解密并获取学生卡号
     */
    public static String decryptGetStuCard(String data) {
        String decrypt = AESSzUtils.decrypt(data);
        String card = "";
        if (!TextUtils.isEmpty(decrypt)) {
            try {
                // Gson matches JSON keys to ReturnInfo field names. Text that is not JSON throws
                // and leaves card empty, while JSON without cardId yields null.
                ReturnInfo returnInfo = gson.fromJson(decrypt, ReturnInfo.class);
                LogUtils.d("ReturnInfo : " + returnInfo);
                if (returnInfo != null) {
                    card = returnInfo.getCardId();
                }
            } catch (Exception e) {

            }
        }

        return card;
    }

}
