/*
 * Static, mutable defaults shared by the chart-control code: a fallback pad width, a module list,
 * the value lists for each chart type and an interval constant. ConfigModel reads padW as the
 * default pad width. All lists are public and built with double-brace initialisers, so each is an
 * anonymous ArrayList subclass that callers can modify.
 */
package com.elsania.visualchartcontrol;

import java.util.ArrayList;
import java.util.List;

/**
 * 针对pad适配分辨率和其他配置
 */
public class Config {
    //pad默认宽度
    public static int padW = 345 ;
    //模组mac
    public static List<String> macList = new ArrayList<String>(){{
        add("00:AE:FA:74:B0:A3");
    }};
    //缺省图C键
    public static List<String> chartListC = new ArrayList<String>(){
        {
            // Sixteen decimal values, ascending from 0.1 to 2.0.
            add("0.1");
            add("0.12");
            add("0.15");
            add("0.2");
            add("0.25");
            add("0.3");
            add("0.4");
            add("0.5");
            add("0.6");
            add("0.7");
            add("0.8");
            add("0.9");
            add("1.0");
            add("1.2");
            add("1.5");
            add("2.0");
        }
    };

    //标准对数图C键
    public static List<String> chartListC5 = new ArrayList<String>(){
        {
            // Sixteen values from 4.0 to 5.3; unlike chartList, it adds the half steps 4.85 and
            // 4.95.
            add("4.0");
            add("4.1");
            add("4.2");
            add("4.3");
            add("4.4");
            add("4.5");
            add("4.6");
            add("4.7");
            add("4.8");
            add("4.85");
            add("4.9");
            add("4.95");
            add("5.0");
            add("5.1");
            add("5.2");
            add("5.3");
        }
    };

    //标准对数图字母 E
    public static List<String> chartList = new ArrayList<String>(){
        {
            // Fourteen values from 4.0 to 5.3 in steps of 0.1.
            add("4.0");
            add("4.1");
            add("4.2");
            add("4.3");
            add("4.4");
            add("4.5");
            add("4.6");
            add("4.7");
            add("4.8");
            add("4.9");
            add("5.0");
            add("5.1");
            add("5.2");
            add("5.3");
        }
    };

    //其他图
    public static List<String> othersList = new ArrayList<String>(){
        {
            // Seven numeric values from 3.3 to 3.9 followed by ten text labels, so not every entry
            // here parses as a number.
            add("3.3");
            add("3.4");
            add("3.5");
            add("3.6");
            add("3.7");
            add("3.8");
            add("3.9");
            add("指数50");
            add("指数40");
            add("指数20");
            add("指数10");
            add("眼前手动");
            add("无光感");
            add("光感");
            add("义眼");
            add("拒查");
            add("其他");
        }
    };
    public static long timeInterval = 300;
}
