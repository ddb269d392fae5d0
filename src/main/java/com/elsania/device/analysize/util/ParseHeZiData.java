package com.elsania.device.analysize.util;

import android.text.TextUtils;

import com.elsania.common.util.LogUtils;
import com.elsania.device.analysize.entity.EyeResultBean;
import com.elsania.device.analysize.entity.EyeResultEntity;
import com.elsania.device.analysize.entity.OlEyes;
import com.elsania.device.analysize.entity.OrEyes;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses what the refractors send through the Bluetooth boxes (盒子) and the Jumu/FKR BLE links.
 * <p>
 * Most text machines use labelled lines, one reading per line, CR/LF separated:
 * {@code <R|L><n|AVG> S<sph> C<cyl> A<axis>} (e.g. "R1 S-1.25 C-0.50 A180", "LAVG S-1.00
 * C-0.25 A175"; a '=' or ':' may follow S/C/A) and {@code PD <mm>}. The reading number may be
 * left out (readings then count 1, 2, ...). SE is computed from the average, or from the last
 * reading when no AVG line is sent. Single-value results keep the average (or last reading) under
 * key 0; multi-reading results keep readings under "1", "2", ... and the average under "OAR"/"OAL".
 */
public class ParseHeZiData {

    private static final String AVG = "AVG";

    private static final Pattern READING = Pattern.compile(
            "(?m)^[ \\t]*([RL])?(\\d+|AVG)?[ \\t]*S[=:]?[ \\t]*([+-]?\\d+(?:\\.\\d+)?)[ \\t,]*C[=:]?[ \\t]*([+-]?\\d+(?:\\.\\d+)?)[ \\t,]*A[=:]?[ \\t]*(\\d{1,3})");
    private static final Pattern PD = Pattern.compile("(?m)^[ \\t]*PD[=: \\t]*(\\d+(?:\\.\\d+)?)");
    private static final Pattern FKR710_FRAME = Pattern.compile("#!<REF([RL])\\d*(.*?)#!>", Pattern.DOTALL);

    /**
     * Readings of one message, per eye in arrival order, keyed by reading number or "AVG".
     */
    private static class Readings {
        final Map<String, OrEyes> right = new LinkedHashMap<>();
        final Map<String, OlEyes> left = new LinkedHashMap<>();
        int rightCount;
        int leftCount;
        String pd;

        boolean isEmpty() {
            return right.isEmpty() && left.isEmpty();
        }

        /**
         * The average, else the last reading, else null.
         */
        OrEyes finalRight() {
            OrEyes result = right.get(AVG);
            if (result == null) {
                for (OrEyes orEyes : right.values()) {
                    result = orEyes;
                }
            }
            return result;
        }

        OlEyes finalLeft() {
            OlEyes result = left.get(AVG);
            if (result == null) {
                for (OlEyes olEyes : left.values()) {
                    result = olEyes;
                }
            }
            return result;
        }
    }

    /**
     * Reads the labelled lines of text into readings. Lines without an eye letter go to
     * defaultEye; with a null defaultEye they are skipped.
     */
    private static void read(String text, String defaultEye, Readings readings) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Matcher m = READING.matcher(text);
        while (m.find()) {
            String eye = m.group(1) != null ? m.group(1) : defaultEye;
            String key = m.group(2);
            if ("R".equals(eye)) {
                OrEyes orEyes = new OrEyes();
                orEyes.setOr_s(m.group(3));
                orEyes.setOr_c(m.group(4));
                orEyes.setOr_a(m.group(5));
                orEyes.setAnalysisSuccess(true);
                readings.right.put(key == null ? String.valueOf(++readings.rightCount) : key, orEyes);
            } else if ("L".equals(eye)) {
                OlEyes olEyes = new OlEyes();
                olEyes.setOl_s(m.group(3));
                olEyes.setOl_c(m.group(4));
                olEyes.setOl_a(m.group(5));
                olEyes.setAnalysisSuccess(true);
                readings.left.put(key == null ? String.valueOf(++readings.leftCount) : key, olEyes);
            }
        }
        Matcher pd = PD.matcher(text);
        if (pd.find()) {
            readings.pd = pd.group(1);
        }
    }

    private static Readings read(String text) {
        Readings readings = new Readings();
        read(text, null, readings);
        return readings;
    }

    /**
     * Single-value result (key 0 per eye), or null when nothing was read.
     */
    private static EyeResultBean toBean(Readings readings) {
        if (readings.isEmpty()) {
            return null;
        }
        EyeResultBean bean = new EyeResultBean();
        OrEyes orEyes = readings.finalRight();
        if (orEyes != null) {
            Map<Integer, OrEyes> orEyesMap = new HashMap<>();
            orEyesMap.put(0, orEyes);
            bean.setOrEyesMap(orEyesMap);
            bean.setOrEar(String.valueOf(ParseNidekData.getSe(orEyes.getOr_c(), orEyes.getOr_s())));
        }
        OlEyes olEyes = readings.finalLeft();
        if (olEyes != null) {
            Map<Integer, OlEyes> olEyesMap = new HashMap<>();
            olEyesMap.put(0, olEyes);
            bean.setOlEyesMap(olEyesMap);
            bean.setOlEal(String.valueOf(ParseNidekData.getSe(olEyes.getOl_c(), olEyes.getOl_s())));
        }
        bean.setPd(readings.pd);
        return bean;
    }

    /**
     * Multi-reading result ("1", "2", ... and "OAR"/"OAL"), or null when nothing was read.
     */
    private static EyeResultEntity toEntity(Readings readings) {
        if (readings.isEmpty()) {
            return null;
        }
        EyeResultEntity entity = new EyeResultEntity();
        if (!readings.right.isEmpty()) {
            Map<String, OrEyes> orEyesMap = new TreeMap<>();
            for (Map.Entry<String, OrEyes> item : readings.right.entrySet()) {
                orEyesMap.put(AVG.equals(item.getKey()) ? "OAR" : item.getKey(), item.getValue());
            }
            entity.setOrEyesMap(orEyesMap);
            OrEyes orEyes = readings.finalRight();
            entity.setOrEar(String.valueOf(ParseNidekData.getSe(orEyes.getOr_c(), orEyes.getOr_s())));
        }
        if (!readings.left.isEmpty()) {
            Map<String, OlEyes> olEyesMap = new TreeMap<>();
            for (Map.Entry<String, OlEyes> item : readings.left.entrySet()) {
                olEyesMap.put(AVG.equals(item.getKey()) ? "OAL" : item.getKey(), item.getValue());
            }
            entity.setOlEyesMap(olEyesMap);
            OlEyes olEyes = readings.finalLeft();
            entity.setOlEar(String.valueOf(ParseNidekData.getSe(olEyes.getOl_c(), olEyes.getOl_s())));
        }
        entity.setPd(readings.pd);
        return entity;
    }

    /**
     * The right eye of a single-value result, else its left eye copied into an OrEyes.
     */
    private static OrEyes toTestEye(EyeResultBean bean) {
        if (bean == null) {
            return null;
        }
        if (bean.getOrEyesMap() != null) {
            return bean.getOrEyesMap().get(0);
        }
        OlEyes olEyes = bean.getOlEyesMap().get(0);
        OrEyes orEyes = new OrEyes();
        orEyes.setOr_s(olEyes.getOl_s());
        orEyes.setOr_c(olEyes.getOl_c());
        orEyes.setOr_a(olEyes.getOl_a());
        orEyes.setAnalysisSuccess(true);
        return orEyes;
    }

    static EyeResultEntity parseLines(String data) {
        return toEntity(read(data));
    }

    /**
     * 佳乐普 RMK-8800 / 华微: labelled lines, e.g. "R S-1.25 C-0.50 A180\r\nL S-1.00 C-0.25 A175\r\nPD 62".
     */
    public static EyeResultBean parseJiaLePu8800(String data) {
        LogUtils.d("parseJiaLePu8800 : " + data);
        return toBean(read(data));
    }

    /**
     * 天乐: labelled lines, e.g. "R1 S-1.25 C-0.50 A180\r\n...\r\nRAVG S-1.25 C-0.50 A180\r\nPD 62".
     */
    public static EyeResultBean parseTianle(String data) {
        LogUtils.d("parseTianle : " + data);
        return toBean(read(data));
    }

    /**
     * 天乐 simulated-eye reading: same lines as parseTianle; the right eye, else the left.
     */
    public static OrEyes parseTianleTestEye(String data) {
        return toTestEye(parseTianle(data));
    }

    /**
     * FKR-8900 record "&lt;REF,R,S=-1.25,C=-0.50,A=180,SE=-1.50,L,S=-1.00,C=-0.25,A=175,SE=-1.13,PD=62&gt;".
     */
    public static EyeResultBean parseFkr8900(String data) {
        LogUtils.d("parseFkr8900 : " + data);
        if (TextUtils.isEmpty(data) || !new ParseRefractorData().parseFR8900Data(data)) {
            return null;
        }
        EyeResultBean bean = new EyeResultBean();
        OrEyes orEyes = new OrEyes();
        orEyes.setOr_s(ParseRefractorData.R_SPH_AVG);
        orEyes.setOr_c(ParseRefractorData.R_SYL_AVG);
        orEyes.setOr_a(ParseRefractorData.R_AXIS_AVG);
        orEyes.setAnalysisSuccess(true);
        Map<Integer, OrEyes> orEyesMap = new HashMap<>();
        orEyesMap.put(0, orEyes);
        OlEyes olEyes = new OlEyes();
        olEyes.setOl_s(ParseRefractorData.L_SPH_AVG);
        olEyes.setOl_c(ParseRefractorData.L_SYL_AVG);
        olEyes.setOl_a(ParseRefractorData.L_AXIS_AVG);
        olEyes.setAnalysisSuccess(true);
        Map<Integer, OlEyes> olEyesMap = new HashMap<>();
        olEyesMap.put(0, olEyes);
        bean.setOrEyesMap(orEyesMap);
        bean.setOlEyesMap(olEyesMap);
        bean.setOrEar(ParseRefractorData.R_S_E_AVG);
        bean.setOlEal(ParseRefractorData.L_S_E_AVG);
        bean.setPd(ParseRefractorData.PD);
        return bean;
    }

    /**
     * FKR-8900 simulated-eye reading: same record as parseFkr8900; the right eye when it has a
     * sphere, else the left.
     */
    public static OrEyes parseFkr8900TestEye(String data) {
        EyeResultBean bean = parseFkr8900(data);
        if (bean != null && TextUtils.isEmpty(bean.getOrEyesMap().get(0).getOr_s())) {
            bean.setOrEyesMap(null);
        }
        return toTestEye(bean);
    }

    /**
     * FKR-710 frames "#!&lt;REFR01\r\nS-1.25 C-0.50 A180\r\nPD 62#!&gt;" and "#!&lt;REFL01 ...#!&gt;" (eye from
     * the command, one reading per line); the last frame per eye counts.
     */
    public static EyeResultBean parseFkr710(String data) {
        LogUtils.d("parseFkr710 : " + data);
        return toBean(readFkr710(data, true));
    }

    /**
     * FKR-710 simulated-eye frame "#!&lt;REFR03\r\nS.. C.. A..\r\n(×3)#!&gt;": the readings of the last
     * REFR frame.
     */
    public static EyeResultEntity parseFkr710Right(String data) {
        LogUtils.d("parseFkr710Right : " + data);
        return toEntity(readFkr710(data, false));
    }

    private static Readings readFkr710(String data, boolean withLeft) {
        Readings readings = new Readings();
        if (TextUtils.isEmpty(data)) {
            return readings;
        }
        String rightBody = null;
        String leftBody = null;
        Matcher m = FKR710_FRAME.matcher(data);
        while (m.find()) {
            if ("R".equals(m.group(1))) {
                rightBody = m.group(2);
            } else {
                leftBody = m.group(2);
            }
        }
        read(rightBody, "R", readings);
        if (withLeft) {
            read(leftBody, "L", readings);
        }
        return readings;
    }

    /**
     * Jumu BLE frame, 127 bytes: 0x02, then ASCII fields as in parseJuMnHz from byte 1, space
     * padded, then 0x03 at byte 126.
     */
    public static EyeResultBean parseJuMn(byte[] frame) {
        return parseFixed(frame, 1);
    }

    /**
     * Jumu (HZ) frame, &ge;60 ASCII bytes: [0]'R' [1-6]S [7-12]C [13-15]A, [16]'L' [17-22]S [23-28]C
     * [29-31]A, [32-35]PD; a blank sphere means that eye was not measured.
     */
    public static EyeResultBean parseJuMnHz(byte[] frame) {
        return parseFixed(frame, 0);
    }

    private static EyeResultBean parseFixed(byte[] frame, int offset) {
        String text = new String(frame, StandardCharsets.US_ASCII);
        LogUtils.d("parseFixed : " + text);
        EyeResultBean bean = new EyeResultBean();
        Map<Integer, OrEyes> orEyesMap = new HashMap<>();
        Map<Integer, OlEyes> olEyesMap = new HashMap<>();
        String[] right = fixedEye(text, offset, 'R');
        if (right != null) {
            OrEyes orEyes = new OrEyes();
            orEyes.setOr_s(right[0]);
            orEyes.setOr_c(right[1]);
            orEyes.setOr_a(right[2]);
            orEyes.setAnalysisSuccess(true);
            orEyesMap.put(0, orEyes);
            bean.setOrEar(String.valueOf(ParseNidekData.getSe(right[1], right[0])));
        }
        String[] left = fixedEye(text, offset + 16, 'L');
        if (left != null) {
            OlEyes olEyes = new OlEyes();
            olEyes.setOl_s(left[0]);
            olEyes.setOl_c(left[1]);
            olEyes.setOl_a(left[2]);
            olEyes.setAnalysisSuccess(true);
            olEyesMap.put(0, olEyes);
            bean.setOlEal(String.valueOf(ParseNidekData.getSe(left[1], left[0])));
        }
        bean.setOrEyesMap(orEyesMap);
        bean.setOlEyesMap(olEyesMap);
        bean.setPd(normalize(text.substring(offset + 32, offset + 36)));
        return bean;
    }

    /**
     * The eye letter, then S (6), C (6) and A (3) characters; null when the letter or the sphere
     * is missing.
     */
    private static String[] fixedEye(String text, int at, char eye) {
        if (text.charAt(at) != eye) {
            return null;
        }
        String sph = normalize(text.substring(at + 1, at + 7));
        if (TextUtils.isEmpty(sph)) {
            return null;
        }
        return new String[]{sph, normalize(text.substring(at + 7, at + 13)), normalize(text.substring(at + 13, at + 16))};
    }

    /**
     * "-01.25" gives "-1.25", "180" stays "180"; text that is not a number is returned trimmed.
     */
    private static String normalize(String field) {
        String value = field.trim();
        try {
            return new BigDecimal(value).toPlainString();
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /**
     * 尼德克 box: Nidek AR print-out "IDNIDEK/AR-1" or "IDNIDEK/AR-310A", then OL×4 and OR×4 rows
     * of S(6)C(6)A(3) (3 readings + average) and "PD" + 2 digits (see ParseRefractorData.parseAR1Data).
     */
    public static EyeResultEntity parseNidek(String data) {
        LogUtils.d("parseNidek : " + data);
        ParseRefractorData parser = new ParseRefractorData();
        if (TextUtils.isEmpty(data) || !(parser.parseAR1Data(data) || parser.parseAr310aData(data))) {
            return null;
        }
        Map<String, OrEyes> orEyesMap = new TreeMap<>();
        orEyesMap.put("1", nidekRight(ParseRefractorData.R_SPH_1, ParseRefractorData.R_SYL_1, ParseRefractorData.R_AXIS_1));
        orEyesMap.put("2", nidekRight(ParseRefractorData.R_SPH_2, ParseRefractorData.R_SYL_2, ParseRefractorData.R_AXIS_2));
        orEyesMap.put("3", nidekRight(ParseRefractorData.R_SPH_3, ParseRefractorData.R_SYL_3, ParseRefractorData.R_AXIS_3));
        orEyesMap.put("OAR", nidekRight(ParseRefractorData.R_SPH_AVG, ParseRefractorData.R_SYL_AVG, ParseRefractorData.R_AXIS_AVG));
        Map<String, OlEyes> olEyesMap = new TreeMap<>();
        olEyesMap.put("1", nidekLeft(ParseRefractorData.L_SPH_1, ParseRefractorData.L_SYL_1, ParseRefractorData.L_AXIS_1));
        olEyesMap.put("2", nidekLeft(ParseRefractorData.L_SPH_2, ParseRefractorData.L_SYL_2, ParseRefractorData.L_AXIS_2));
        olEyesMap.put("3", nidekLeft(ParseRefractorData.L_SPH_3, ParseRefractorData.L_SYL_3, ParseRefractorData.L_AXIS_3));
        olEyesMap.put("OAL", nidekLeft(ParseRefractorData.L_SPH_AVG, ParseRefractorData.L_SYL_AVG, ParseRefractorData.L_AXIS_AVG));
        EyeResultEntity entity = new EyeResultEntity();
        entity.setOrEyesMap(orEyesMap);
        entity.setOlEyesMap(olEyesMap);
        entity.setOrEar(String.valueOf(ParseNidekData.getSe(ParseRefractorData.R_SYL_AVG, ParseRefractorData.R_SPH_AVG)));
        entity.setOlEar(String.valueOf(ParseNidekData.getSe(ParseRefractorData.L_SYL_AVG, ParseRefractorData.L_SPH_AVG)));
        entity.setPd(ParseRefractorData.PD);
        return entity;
    }

    private static OrEyes nidekRight(String sph, String cyl, String axis) {
        OrEyes orEyes = new OrEyes();
        orEyes.setOr_s(normalize(sph));
        orEyes.setOr_c(normalize(cyl));
        orEyes.setOr_a(normalize(axis));
        orEyes.setAnalysisSuccess(true);
        return orEyes;
    }

    private static OlEyes nidekLeft(String sph, String cyl, String axis) {
        OlEyes olEyes = new OlEyes();
        olEyes.setOl_s(normalize(sph));
        olEyes.setOl_c(normalize(cyl));
        olEyes.setOl_a(normalize(axis));
        olEyes.setAnalysisSuccess(true);
        return olEyes;
    }

    /**
     * 索维 box: the Suowei record "SW…FE" per eye, as ParseSuoweiBleData.parseSuowei reads it; one
     * reading per eye.
     */
    public static EyeResultEntity parseSw(String data) {
        LogUtils.d("parseSw : " + data);
        EyeResultBean bean = ParseSuoweiBleData.parseSuowei(data);
        if (bean == null || (bean.getOrEyesMap().isEmpty() && bean.getOlEyesMap().isEmpty())) {
            return null;
        }
        EyeResultEntity entity = new EyeResultEntity();
        if (!bean.getOrEyesMap().isEmpty()) {
            Map<String, OrEyes> orEyesMap = new TreeMap<>();
            orEyesMap.put("1", bean.getOrEyesMap().get(0));
            entity.setOrEyesMap(orEyesMap);
            entity.setOrEar(bean.getOrEar());
        }
        if (!bean.getOlEyesMap().isEmpty()) {
            Map<String, OlEyes> olEyesMap = new TreeMap<>();
            olEyesMap.put("1", bean.getOlEyesMap().get(0));
            entity.setOlEyesMap(olEyesMap);
            entity.setOlEar(bean.getOlEal());
        }
        entity.setPd(bean.getPd());
        return entity;
    }

    /**
     * 新缘: labelled lines, e.g. "R1 S-1.25 C-0.50 A180\r\nR2 ...\r\nRAVG ...\r\nL1 ...\r\nLAVG ...\r\nPD 62".
     */
    public static EyeResultEntity parseXinyuan(String data) {
        LogUtils.d("parseXinyuan : " + data);
        return parseLines(data);
    }

    /**
     * Tomey RC: labelled lines, e.g. "R1 S-1.25 C-0.50 A180\r\n...\r\nRAVG ...\r\nLAVG ...\r\nPD 62".
     */
    public static EyeResultEntity parseTomeyrc(String data) {
        LogUtils.d("parseTomeyrc : " + data);
        return parseLines(data);
    }

    /**
     * 精工: labelled lines, e.g. "R1 S-1.25 C-0.50 A180\r\n...\r\nRAVG ...\r\nLAVG ...\r\nPD 62".
     */
    public static EyeResultEntity parseJinggong(String data) {
        LogUtils.d("parseJinggong : " + data);
        return parseLines(data);
    }
}
