/*
 * Turns three kinds of refraction results into an EyeResultBean. parseSuowei scans text for
 * records matching REG_NAME, parseMeiWo reads JSON lists through GetPatientsResultBean, and
 * parseWeiQing reads JSON through WeiQingEntity. Each fills one OlEyes and one OrEyes under key 0,
 * a pupil distance, and a left and right value taken either from the lists or from
 * ParseNidekData.getSe. isMatchSuowei runs the same pattern so callers can test text before
 * parseSuowei.
 */
package com.elsania.device.analysize.util;

import android.text.TextUtils;

import com.elsania.common.util.LogUtils;
import com.elsania.device.analysize.entity.EyeResultBean;
import com.elsania.device.analysize.entity.GetPatientsResultBean;
import com.elsania.device.analysize.entity.OlEyes;
import com.elsania.device.analysize.entity.OrEyes;
import com.elsania.device.analysize.entity.WeiQingEntity;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseSuoweiBleData {
    /**
     * After SW and 19 digits, group 1 is the eye flag (1 right, 2 left). Signed groups 3, 5, 7,
     * 10, 12 and 14 are each followed by their own sign group. That makes 5 and 7 the second and
     * third signed values, 9 the first three-digit field and 17 the final two digits. The
     * unescaped dots match any character.
     */
    private static final String REG_NAME = "SW\\d{18}\\d{1}(1|2)\\d+(\\d{1}.\\d{1})((\\+|\\-)\\d{1}.\\d{2})((\\+|\\-)\\d{1}.\\d{2})((\\+|\\-)\\d{1}.\\d{2})(\\d{3})((\\+|\\-)\\d{1}.\\d{2})((\\+|\\-)\\d{1}.\\d{2})((\\+|\\-)\\d{1}.\\d{2})(\\d{3})(\\d{2})[\\s\\S]+?FE";


    public static boolean isMatchSuowei(String data) {
        if (TextUtils.isEmpty(data)) return false;
        Pattern p = Pattern.compile(REG_NAME);
        Matcher m = p.matcher(data);
        // find succeeds on a record anywhere in the text, not only on the whole string.
        return m.find();
    }

    /**
     * 解析 JSON 格式的验光结果（OS 左眼，OD 右眼，BINO 双眼）
     */
    public static EyeResultBean parseMeiWo(String datas) {

        if (TextUtils.isEmpty(datas)) return null;

        GetPatientsResultBean getPatientsResultBean = new Gson().fromJson(datas, GetPatientsResultBean.class);

        EyeResultBean eyeResultBean = new EyeResultBean();
        Map<Integer, OlEyes> olEyesMap = new HashMap();
        OlEyes olEyes = new OlEyes();
        List<String> os = getPatientsResultBean.getOS();
        // Fixed positions: 6 is sphere, 5 is cylinder, 4 is axis kept raw, and 7 is the value
        // stored as OlEal. A shorter list, a missing OS/OD/BINO or non-numeric text throws to the
        // caller, since nothing here catches.
        olEyes.setOl_s(transferData(os.get(6)));
        olEyes.setOl_c(transferData(os.get(5)));
        olEyes.setOl_a(os.get(4));
        olEyesMap.put(0, olEyes);
        eyeResultBean.setOlEal(transferData(os.get(7)));
        eyeResultBean.setOlEyesMap(olEyesMap);

        Map<Integer, OrEyes> orEyesMap = new HashMap();
        OrEyes orEyes = new OrEyes();
        List<String> od = getPatientsResultBean.getOD();
        orEyes.setOr_s(transferData(od.get(6)));
        orEyes.setOr_c(transferData(od.get(5)));
        orEyes.setOr_a(od.get(4));
        orEyesMap.put(0, orEyes);
        eyeResultBean.setOrEar(transferData(od.get(7)));
        eyeResultBean.setOrEyesMap(orEyesMap);

        // BINO[1] is read as hundredths: "6250" becomes 62.50 and then "62.5". toPlainString turns
        // "6000" into "60" rather than "6E+1".
        String pd = BigDecimal.valueOf(Integer.parseInt(getPatientsResultBean.getBINO().get(1)), 2).stripTrailingZeros().toPlainString();
        eyeResultBean.setPd(pd);

        return eyeResultBean;

    }

    /**
     * 按 0.25D（25度）步长四舍五入换算
     */
    public static String transferData(String str) {
        float aFloat = Float.parseFloat(str);
        float abs = Math.abs(aFloat);
        // Input in hundredths is snapped by its absolute value to the nearest 25, with halves
        // going up. For example, "137" gives 137%25=12, so 1.25 and "+1.25"; "-63" gives 13, so
        // 0.75 and "-0.75"; sizes under 12.5 return "0".
        float i = abs % 25;
        float numToDouble = 0;
        if (i < 12.5) {
            numToDouble = (abs - i) / 100;
        } else {
            numToDouble = (abs - i + 25) / 100;
        }
        if (Math.abs(numToDouble) < 1e-4) {
            return "0";
        }
        if (aFloat > 0) {
            // The float is appended via Float.toString, so whole values keep one decimal, e.g. 100
            // gives "+1.0".
            return "+" + numToDouble;
        } else {
            return "-" + numToDouble;
        }

    }


    public static EyeResultBean parseSuowei(String datas) {

        if (TextUtils.isEmpty(datas)) return null;

        String PD1 = null;

        Map<Integer, OrEyes> orEyesMap = new HashMap<>();
        Map<Integer, OlEyes> olEyesMap = new HashMap<>();
        EyeResultBean eyeResultBean = new EyeResultBean();
        OlEyes olEyes = new OlEyes();
        OrEyes orEyes = new OrEyes();

        String Rs = null;
        String Rc = null;
        String Ls = null;
        String Lc = null;

        String regStr = REG_NAME;
        Pattern p = Pattern.compile(regStr);
        Matcher m = p.matcher(datas);

        try {
            while (m.find()) {
                // Records reuse a single OrEyes or OlEyes, so a later record for the same eye
                // overwrites the earlier one, and PD comes from whichever record matched last.
                String type = m.group(1);
                if (TextUtils.equals(type, "1")) {//右眼
                    LogUtils.d("suowei: 解析 右眼:" + m.group(0));
                    //右眼个位.十位
                    Rs = m.group(5);
                    //右眼个位.百位
                    Rc = m.group(7);

                    orEyes.setOr_s(m.group(5));
                    orEyes.setOr_c(m.group(7));
                    orEyes.setOr_a(m.group(9));
                    PD1 = m.group(17);
                    eyeResultBean.setPd(PD1);
                    orEyesMap.put(0, orEyes);
                } else if (TextUtils.equals(type, "2")) {//左眼
                    LogUtils.d("suowei: 解析 左眼:" + m.group(0));
                    //左眼个位.十位
                    Ls = m.group(5);
                    //左眼个位.百位
                    Lc = m.group(7);

                    olEyes.setOl_s(m.group(5));
                    olEyes.setOl_c(m.group(7));
                    olEyes.setOl_a(m.group(9));
                    PD1 = m.group(17);
                    eyeResultBean.setPd(PD1);
                    olEyesMap.put(0, olEyes);
                }

            }
            // Ls/Lc or Rs/Rc stay null when no record for that eye matched, and are passed to
            // getSe as they are. Any exception here or in the loop makes the method return null.
            BigDecimal olSe = ParseNidekData.getSe(Lc, Ls);
            BigDecimal ordSe = ParseNidekData.getSe(Rc, Rs);
            eyeResultBean.setOlEal(String.valueOf(olSe));
            eyeResultBean.setOrEar(String.valueOf(ordSe));
            eyeResultBean.setOlEyesMap(olEyesMap);
            eyeResultBean.setOrEyesMap(orEyesMap);

            return eyeResultBean;
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return null;

    }

    public static EyeResultBean parseWeiQing(String datas) {

        if (TextUtils.isEmpty(datas)) return null;

        Map<Integer, OrEyes> orEyesMap = new HashMap<>();
        Map<Integer, OlEyes> olEyesMap = new HashMap<>();
        EyeResultBean eyeResultBean = new EyeResultBean();
        OlEyes olEyes = new OlEyes();
        OrEyes orEyes = new OrEyes();

        try {
            WeiQingEntity entity = new Gson().fromJson(datas, WeiQingEntity.class);
            // A reported failure returns the bean with failTag -1 and the device's reason but no
            // eye data. A parse exception gives failTag -1 with a fixed reason.
            if (entity.isFail()) {
                //失败的情况
                eyeResultBean.failTag = -1;
                eyeResultBean.failReason = entity.reason;
            } else {
                //右眼个位.十位
                String orS = entity.data.DS_OD;
                orS = reformatS(orS);
                //右眼个位.百位
                String orC = entity.data.DC_OD;
                orC = reformatC(orC);
                //轴位
                String orA = entity.data.Axis_OD;
                orA = reformatAxis(orA);

                orEyes.setOr_s(orS);
                orEyes.setOr_c(orC);
                orEyes.setOr_a(orA);

                orEyesMap.put(0, orEyes);

                //左眼个位.十位
                String olS = entity.data.DS_OS;
                olS = reformatS(olS);
                //左眼个位.百位
                String olC = entity.data.DC_OS;
                olC = reformatC(olC);
                //轴位
                String olA = entity.data.Axis_OS;
                olA = reformatAxis(olA);

                olEyes.setOl_s(olS);
                olEyes.setOl_c(olC);
                olEyes.setOl_a(olA);
                olEyesMap.put(0, olEyes);

                String ipd = entity.data.Pupil_Distance;
                ipd = reformatPd(ipd);
                eyeResultBean.setPd(ipd);

                // getSe receives the reformatted strings, so an empty field or a "-" cylinder
                // reaches it as "" or "0".
                BigDecimal olSe = ParseNidekData.getSe(olC, olS);
                BigDecimal ordSe = ParseNidekData.getSe(orC, orS);
                eyeResultBean.setOlEal(String.valueOf(olSe));
                eyeResultBean.setOrEar(String.valueOf(ordSe));
                eyeResultBean.setOlEyesMap(olEyesMap);
                eyeResultBean.setOrEyesMap(orEyesMap);

                return eyeResultBean;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            //出现异常的情况
            eyeResultBean.failTag = -1;
            eyeResultBean.failReason = "解析错误";
            return eyeResultBean;
        }


        return eyeResultBean;

    }

    private static String reformatPd(String ipd) {
        if (TextUtils.isEmpty(ipd)) return Constant.PARSE_DEFAULT_VALUE;
        // Keeps only the number, e.g. "62mm" becomes "62".
        return ipd.replace("mm", "");
    }

    private static String reformatAxis(String axis) {
        if (TextUtils.isEmpty(axis)) return Constant.PARSE_DEFAULT_VALUE;
        // Example: "@90°" becomes "90".
        if (TextUtils.equals(axis, "-")) {
            return "0";
        } else {
            //轴位多了 @符号和°
            return axis.replace("@", "").replace("°", "");
        }
    }

    private static String reformatS(String s) {
        if (TextUtils.isEmpty(s)) return Constant.PARSE_DEFAULT_VALUE;
        // Bound markers are dropped, so "≥-10.00" becomes "-10.00".
        return s.replace("≥", "").replace("≤", "");
    }

    private static String reformatC(String s) {
        if (TextUtils.isEmpty(s)) return Constant.PARSE_DEFAULT_VALUE;
        if (TextUtils.equals(s, "-")) {
            return "0";
        }
        return s;
    }


}
