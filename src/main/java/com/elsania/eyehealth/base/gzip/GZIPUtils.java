package com.elsania.eyehealth.base.gzip;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Text form used both ways with the server: the UTF-8 bytes of the JSON are gzip-compressed and
 * carried as Base64 text (no line breaks), e.g. UploadDataMY.screeningPlans going up and
 * PlanBaseInfo.studentBody coming down.
 */
public class GZIPUtils {

    /**
     * 压缩：JSON 文本 → gzip → Base64。失败时返回 null。
     */
    public static String compress(String str) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(str.getBytes(StandardCharsets.UTF_8));
            gzip.close();
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解压：Base64 → gunzip → JSON 文本。失败时返回 null。
     */
    public static String uncompress(String str) {
        try {
            GZIPInputStream gunzip = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = gunzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
            gunzip.close();
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
