package com.elsania.device.analysize.util;

import android.text.TextUtils;

import com.elsania.device.analysize.entity.EyeResultEntity;
import com.elsania.device.analysize.entity.OlEyes;
import com.elsania.device.analysize.entity.OrEyes;

import java.util.Locale;

/**
 * Shared conversions for the machine parsers: numbers, hex text, the Topcon (RM-800) message, the
 * Suowei TCP result frame and the Nidek BLE message.
 */
public class ParseMachineUtils {

    /**
     * Suowei TCP result frame: byte 20 is the eye (1 right, 2 left), byte 35 the frame type (1 =
     * result).
     */
    private static final int SUOWEI_EYE = 20;
    private static final int SUOWEI_STATUS = 21;
    private static final int SUOWEI_VALUES = 22;
    private static final int SUOWEI_FRAME_LENGTH = 36;

    /**
     * Reads a device value such as "+1.25", " -0.50" or "180". Empty or non-numeric text gives 0.
     */
    public static double getDoubleValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Hex text ("52 4d 2d" or "524d2d") to text. Empty input gives "".
     */
    public static String hexStringToString(String hex) {
        if (TextUtils.isEmpty(hex)) {
            return "";
        }
        return ParseRefractorData.hexStringToString(hex);
    }

    /**
     * Topcon RM-800 print-out as hex text, CR-separated lines (format: see ParseRm800Data).
     */
    public static EyeResultEntity getRM800FormatData(String hex) {
        return ParseRm800Data.getEyeResultEntity(hex == null ? "" : hex);
    }

    /**
     * Frame (&ge;36 bytes): [20] eye 1=R, [21] 0 = analysed else failed, [22-23] S×100, [24-25] C×100
     * (signed 16-bit big-endian), [26-27] axis, [28-29] PD×10 (unsigned), [35] 1 = result.
     */
    public static OrEyes parseRightEye4Suowei(byte[] frame) {
        OrEyes orEyes = new OrEyes();
        String[] values = readSuoweiValues(frame);
        if (values == null) {
            orEyes.setAnalysMessage("右眼分析失败，请重测");
            return orEyes;
        }
        orEyes.setOr_s(values[0]);
        orEyes.setOr_c(values[1]);
        orEyes.setOr_a(values[2]);
        orEyes.setPd(values[3]);
        orEyes.setSe(String.valueOf(ParseNidekData.getSe(values[1], values[0])));
        orEyes.setAnalysisSuccess(true);
        return orEyes;
    }

    /**
     * Same frame as parseRightEye4Suowei, with byte 20 = 2 (left eye).
     */
    public static OlEyes parseLeftEye4Suowei(byte[] frame) {
        OlEyes olEyes = new OlEyes();
        String[] values = readSuoweiValues(frame);
        if (values == null) {
            olEyes.setAnalysMessage("左眼分析失败，请重测");
            return olEyes;
        }
        olEyes.setOl_s(values[0]);
        olEyes.setOl_c(values[1]);
        olEyes.setOl_a(values[2]);
        olEyes.setPd(values[3]);
        olEyes.setSe(String.valueOf(ParseNidekData.getSe(values[1], values[0])));
        olEyes.setAnalysisSuccess(true);
        return olEyes;
    }

    /**
     * Returns S, C, A and PD as text, or null when the frame is short or reports a failed
     * analysis.
     */
    private static String[] readSuoweiValues(byte[] frame) {
        if (frame == null || frame.length < SUOWEI_FRAME_LENGTH || frame[SUOWEI_STATUS] != 0) {
            return null;
        }
        int sph = (short) (((frame[SUOWEI_VALUES] & 0xff) << 8) | (frame[SUOWEI_VALUES + 1] & 0xff));
        int cyl = (short) (((frame[SUOWEI_VALUES + 2] & 0xff) << 8) | (frame[SUOWEI_VALUES + 3] & 0xff));
        int axis = ((frame[SUOWEI_VALUES + 4] & 0xff) << 8) | (frame[SUOWEI_VALUES + 5] & 0xff);
        int pd = ((frame[SUOWEI_VALUES + 6] & 0xff) << 8) | (frame[SUOWEI_VALUES + 7] & 0xff);
        return new String[]{
                String.format(Locale.US, "%.2f", sph / 100f),
                String.format(Locale.US, "%.2f", cyl / 100f),
                String.valueOf(axis),
                String.format(Locale.US, "%.1f", pd / 10f)};
    }

    /**
     * Nidek BLE message: labelled lines "R1 S-1.25 C-0.50 A180", "RAVG ...", "L1 ...", "PD 62.5"
     * (format: see ParseHeZiData), plus "KR/KL" curvature lines. Nothing readable gives an empty
     * result.
     */
    public static EyeResultEntity getNidekAllDatas(String data) {
        EyeResultEntity entity = ParseHeZiData.parseLines(data);
        return entity == null ? new EyeResultEntity() : entity;
    }
}
