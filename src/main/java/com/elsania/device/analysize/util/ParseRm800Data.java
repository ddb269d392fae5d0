/*
 * Parses a refractometer hex dump into an EyeResultEntity. getEyeResultEntity cuts the hex at each
 * carriage-return byte, decodes every piece to text and hands each line to formatHexData, which
 * picks out fixed-column fields by keyword. Numbered OR/OL readings and the OAR/OAL averages go
 * into two TreeMaps, while EAR, EAL and PD are set straight on the entity. The maps and entity are
 * static fields that getEyeResultEntity recreates at the start of each call, so formatHexData only
 * works after that reset.
 */
package com.elsania.device.analysize.util;

import android.text.TextUtils;

import com.elsania.common.util.LogUtils;
import com.elsania.device.analysize.entity.EyeResultEntity;
import com.elsania.device.analysize.entity.OlEyes;
import com.elsania.device.analysize.entity.OrEyes;

import java.util.Map;
import java.util.TreeMap;

public class ParseRm800Data {

    public final static String data = "405334300d0a524d2d3830302020202020202020203031312e30352e30382020200d0a202020202020202020202020200d0a202020202020202020202020200d0a202020202020202020202020202020200d0a303031390d0a2a0d0a323031393037323231363030343420202020200d0a4f52202020312020352b20302e35302d20302e37352020380d0a4552202020312b20302e32350d0a4f52202020322020342b20302e35302d20302e37352020370d0a4552202020322b20302e352b20302e35302d20302e37352031310d0a45522020203332350d0a4f522020203320202b20302e32350d0a4f4152202b20302e35302d20302e3735202038c2a00d0a454152202b20302e32350d0a560d0a0444202031322e30300d0a2a0d0a0d0a405334300d0a524d2d3830302020202020202020203031312e30352e303820";
    public final static String dataHex = "405334300d0a524d2d3830302020202020202020203031312e30352e30382020200d0a202020202020202020202020200d0a202020202020202020202020200d0a202020202020202020202020202020200d0a303031390d0a2a0d0a323031393037323231363030343420202020200d0a4f52202020312020352b20302e35302d20302e37352020380d0a4552202020312b20302e32350d0a4f52202020322020342b20302e35302d20302e37352020370d0a4552202020322b20302e352b20302e35302d20302e37352031310d0a45522020203332350d0a4f522020203320202b20302e32350d0a4f4152202b20302e35302d20302e3735202038c2a00d0a454152202b20302e32350d0a4f4c202020312031302b20302e37352d20302e32353136300d0a454c202020312b20302e372b20302e37352d2030350d0a4f4c202020322031302e32353136300d0a454c202020322b20302e37350d0a4f4c202020332031302b20302e37352d20302e32353136310d0a454c202020332b20302e37350d0a4f414c202b20302e37352d20302e32353136300d0a45414c202b20302e37350d0a5044202035382e350d0a560d0a0444202031322e30300d0a2a0d0a0d0a405334300d0a524d2d3830302020202020202020203031312e30352e303820";
    private static Map<String, OlEyes> olEyesMap;
    private static Map<String, OrEyes> orEyesMap;
    private static EyeResultEntity eyeResultEntity;

    public static EyeResultEntity getEyeResultEntity(String dataHex) {

        LogUtils.d("formatHexData dataHex : " + dataHex);
        // Fresh objects per call keep readings from an earlier dump out of this result. An entity
        // already returned to a caller keeps its own maps and is not touched afterwards.
        eyeResultEntity = new EyeResultEntity();
        orEyesMap = new TreeMap<>();
        olEyesMap = new TreeMap<>();
        // 按回车符的十六进制 "0d" 分行
        String[] split = dataHex.split("0d");
        for (String subHex : split) {
            String stringFromHex = ParseMachineUtils.hexStringToString(subHex);
            // Each piece after the first still starts with the line-feed byte "0a", which
            // formatHexData strips after decoding.
            formatHexData(stringFromHex);
        }
        eyeResultEntity.setOlEyesMap(olEyesMap);
        eyeResultEntity.setOrEyesMap(orEyesMap);

        return eyeResultEntity;
    }


    private static void formatHexData(String string) {
        LogUtils.d("formatHexData string : " + string);
        if (TextUtils.isEmpty(string)) {
            return;
        }
        string = string.replace("\n", "");
        if (string.contains("@")) { //眼轴长度 这里不解析 直接跳过
            return;
        }
        try {

            // Each keyword check sits in its own try, so a failure on one field is logged and the
            // rest of the line is still tried. A line containing several keywords feeds several
            // branches.
            if (string.contains("OR")) {
                String[] strings = getOString(string, "OR");
                OrEyes orEyes = new OrEyes();
                orEyes.setOr_s(strings.length > 1 ? strings[1] : "");
                orEyes.setOr_c(strings.length > 2 ? strings[2] : "");
                orEyes.setOr_a(strings.length > 3 ? strings[3] : "");
                // Keys are the reading index as text, so the TreeMap orders them as strings, e.g.
                // "1", "2", "3" and then "OAR". A repeated index replaces the earlier reading.
                orEyesMap.put(strings.length > 0 ? strings[0] : "0", orEyes);
            }
        } catch (Exception e) {
            LogUtils.d("拓普康 右眼解析出错 : " + e);
        }
        try {

            if (string.contains("OL")) {
                String[] strings = getOString(string, "OL");
                OlEyes olEyes = new OlEyes();
                olEyes.setOl_s(strings.length > 1 ? strings[1] : "");
                olEyes.setOl_c(strings.length > 2 ? strings[2] : "");
                olEyes.setOl_a(strings.length > 3 ? strings[3] : "");
                olEyesMap.put(strings.length > 0 ? strings[0] : "0", olEyes);
            }
        } catch (Exception e) {
            LogUtils.d("拓普康 左眼解析出错 : " + e);
        }
        try {

            if (string.contains("OAR")) {
                String[] strings = getOAString(string, "OAR");
                OrEyes orEyes = new OrEyes();
                orEyes.setOr_s(strings.length > 0 ? strings[0] : "");
                orEyes.setOr_c(strings.length > 1 ? strings[1] : "");
                orEyes.setOr_a(strings.length > 2 ? strings[2] : "");
                // The average goes into the same map as the numbered readings under the literal
                // key "OAR"; OAL does the same in olEyesMap.
                orEyesMap.put("OAR", orEyes);
            }
        } catch (Exception e) {
            LogUtils.d("拓普康 左眼均值解析出错 : " + e);
        }
        try {

            if (string.contains("OAL")) {
                String[] strings = getOAString(string, "OAL");
                OlEyes olEyes = new OlEyes();
                olEyes.setOl_s(strings.length > 0 ? strings[0] : "");
                olEyes.setOl_c(strings.length > 1 ? strings[1] : "");
                olEyes.setOl_a(strings.length > 2 ? strings[2] : "");
                olEyesMap.put("OAL", olEyes);
            }
        } catch (Exception e) {
            LogUtils.d("拓普康 左眼均值解析出错 : " + e);
        }
        try {

            if (string.contains("EAR")) {
                String ear = getEAString(string, "EAR");
                eyeResultEntity.setOrEar(ear);
            }
        } catch (Exception e) {
            LogUtils.d("拓普康 右眼se解析出错 : " + e);
        }
        try {

            if (string.contains("EAL")) {
                String eal = getEAString(string, "EAL");
                eyeResultEntity.setOlEar(eal);
            }
        } catch (Exception e) {
            LogUtils.d("拓普康 左眼se解析出错 : " + e);
        }
        try {

            if (string.contains("PD")) {
                String pd = getEAString(string, "PD");
                eyeResultEntity.setPd(pd);
            }
        } catch (Exception e) {
            LogUtils.d("拓普康 pd解析出错 : " + e);
        }


    }

    /**
     * 眼镜数据
     */
    private static String getEAString(String str, String mark) throws Exception {
        // Every occurrence of mark and all spaces are removed, e.g. "PD  62.0" gives "62.0".
        String eaString = str.replace(mark, " ").replace("\n", "").replace(" ", "");
        System.out.println(mark + " : " + eaString);
        return eaString;
    }


    /**
     * 原始值 数据比较特殊 手动一行一行解析取值
     */
    private static String[] getOAString(String str, String mark) throws Exception {

        String sph = "";
        String cyl = "";
        String axis = "";
        /*原始值R(OAR)	PA	PB/CYL	PC/AX
        原始值L(OAL)*/
        if (str.length() > 10) {
            // Columns are fixed: sphere at 4..9, cylinder at 10..15, axis in the last three chars.
            // "OAR -1.25 -0.50 180" yields "-1.25", "-0.50", "180".
            sph = str.substring(4, 10).replace(" ", "");
        }
        if (str.length() > 16) {
            cyl = str.substring(10, 16).replace(" ", "");
        }
        if (str.length() > 3) {
            axis = str.substring(str.length() - 3).replace(" ", "");
        }

        System.out.println(mark + " a : " + sph + " b : " + cyl + " c : " + axis);
        return new String[]{sph, cyl, axis};

    }

    /**
     * 验光 数据比较特殊 手动一行一行解析取值
     */
    private static String[] getOString(String str, String mark) throws Exception {

        String index = "";
        String sph = "";
        String cyl = "";
        String axis = "";
        /*验光R(OR)	PA	PB/CYL	PC/AX
        验光L(OL)*/
        if (str.length() > 6) {
            // Columns are fixed: index at 2..5, sphere at 9..14, cylinder at 15..20, axis in the
            // last three chars. "OR   1   -1.25 -0.50 180" yields "1", "-1.25", "-0.50", "180".
            index = str.substring(2, 6).replace(" ", "");
        }
        if (str.length() > 15) {
            sph = str.substring(9, 15).replace(" ", "");
        }
        if (str.length() > 21) {
            cyl = str.substring(15, 21).replace(" ", "");
        }
        // Any line longer than 3 chars gets an axis from its last three chars, even when it is too
        // short for the sphere and cylinder columns.
        if (str.length() > 3) {
            axis = str.substring(str.length() - 3).replace(" ", "");
        }

        System.out.println(mark + " index : " + index + " a : " + sph + " b : " + cyl + " c : " + axis);
        return new String[]{index, sph, cyl, axis};

    }
}
