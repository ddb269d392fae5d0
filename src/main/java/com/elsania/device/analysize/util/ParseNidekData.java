package com.elsania.device.analysize.util;

import android.text.TextUtils;

import com.elsania.device.analysize.entity.CurvatureEntity;
import com.elsania.device.analysize.entity.CurvatureModel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Nidek helpers: the spherical equivalent shared by all screens, sample Nidek messages for the
 * test buttons, and the keratometry (curvature) lines of a Nidek message.
 */
public class ParseNidekData {

    /**
     * Sample Nidek message with one reading per eye (format: see ParseMachineUtils.getNidekAllDatas).
     */
    public static String nidek_single = "IDNIDEK/ARK\r\n"
            + "R1 S-1.25 C-0.50 A180\r\n"
            + "RAVG S-1.25 C-0.50 A180\r\n"
            + "L1 S-1.00 C-0.25 A175\r\n"
            + "LAVG S-1.00 C-0.25 A175\r\n"
            + "PD 62.5\r\n"
            + "KR 7.80 43.25 7.65 44.00 180\r\n"
            + "KL 7.75 43.50 7.60 44.25 5\r\n";

    /**
     * Sample Nidek message with three readings and the average per eye.
     */
    public static String nidek_mulit_test = "IDNIDEK/ARK\r\n"
            + "R1 S-1.25 C-0.50 A180\r\n"
            + "R2 S-1.50 C-0.50 A178\r\n"
            + "R3 S-1.25 C-0.75 A179\r\n"
            + "RAVG S-1.25 C-0.50 A179\r\n"
            + "L1 S-1.00 C-0.25 A175\r\n"
            + "L2 S-1.00 C-0.50 A170\r\n"
            + "L3 S-0.75 C-0.25 A172\r\n"
            + "LAVG S-1.00 C-0.25 A172\r\n"
            + "PD 62.5\r\n"
            + "KR 7.80 43.25 7.65 44.00 180\r\n"
            + "KL 7.75 43.50 7.60 44.25 5\r\n";

    /**
     * One keratometry line per eye: K&lt;R|L&gt; &lt;r1 mm&gt; &lt;r1 D&gt; &lt;r2 mm&gt; &lt;r2 D&gt; &lt;axis of r1&gt;.
     */
    private static final Pattern KERATO = Pattern.compile(
            "(?m)^[ \\t]*K([RL])[ \\t]+(\\d+(?:\\.\\d+)?)[ \\t]+(\\d+(?:\\.\\d+)?)[ \\t]+(\\d+(?:\\.\\d+)?)[ \\t]+(\\d+(?:\\.\\d+)?)[ \\t]+(\\d{1,3})");

    /**
     * 等效球镜 SE = 球镜 + 柱镜 / 2, two decimals, e.g. cyl "-0.50", sph "-1.25" gives -1.50. All
     * callers pass the cylinder first. Empty or non-numeric text counts as 0.
     */
    public static BigDecimal getSe(String cyl, String sph) {
        BigDecimal half = toDecimal(cyl).divide(new BigDecimal(2));
        return toDecimal(sph).add(half).setScale(2, RoundingMode.HALF_UP);
    }

    private static BigDecimal toDecimal(String value) {
        if (TextUtils.isEmpty(value)) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /**
     * Reads the "KR"/"KL" lines (format: see KERATO). An eye without its line stays null.
     */
    public static CurvatureModel parseNidekCurvature(String data) {
        CurvatureModel model = new CurvatureModel();
        if (TextUtils.isEmpty(data)) {
            return model;
        }
        Matcher m = KERATO.matcher(data);
        while (m.find()) {
            CurvatureEntity entity = new CurvatureEntity();
            entity.setMm(Double.valueOf(m.group(2)));
            entity.setD(Double.valueOf(m.group(3)));
            entity.setMm1(Double.valueOf(m.group(4)));
            entity.setD1(Double.valueOf(m.group(5)));
            entity.setDeg(Integer.parseInt(m.group(6)));
            if ("R".equals(m.group(1))) {
                model.setCurvatureEntityRight(entity);
            } else {
                model.setCurvatureEntityLeft(entity);
            }
        }
        return model;
    }
}
