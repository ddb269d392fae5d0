/*
 * Thin static wrappers over two SharedPreferences files: "config_info" holds chart settings
 * (visual type, pad width, pattern, distance, start and end rows), and "visual_result" holds four
 * vision result strings. Each call reopens the file by name and saves with apply(), which updates
 * the in-memory values at once and writes to disk in the background, so a get right after a set
 * sees the new value. Unset integers read as 0, except pad width, which falls back to Config.padW,
 * and unset results read as an empty string.
 */
package com.elsania.visualchartcontrol;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：数据配置类
 */
public class ConfigModel {

    /**
     * Despite the parameter name, this writes "visualType", not the "pattern" key used by
     * setPattern; the value 1 switches the start-row methods to a separate key.
     */
    public static void setVisualType(Context context,int pattern){
        SharedPreferences sharedPreferences = context.getSharedPreferences("config_info", Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt("visualType", pattern).apply();
    }

    public static int getVisualType(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("config_info", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("visualType", 0);
    }

    public static void setPadWidth(Context context,int padWidth){
        SharedPreferences sharedPreferences = context.getSharedPreferences("config_info", Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt("pad_width", padWidth).apply();
    }

    /**
     * The default is read from Config.padW at call time, so changing that static also changes what
     * an unset width returns.
     */
    public static int getPadWidth(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("config_info", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("pad_width", Config.padW);
    }

    public static void setPattern(Context context,int pattern){
        SharedPreferences sharedPreferences = context.getSharedPreferences("config_info", Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt("pattern", pattern).apply();
    }

    public static int getPattern(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("config_info", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("pattern", 0);
    }

    public static void setDistance(Context context,int distance){
        SharedPreferences sharedPreferences = context.getSharedPreferences("config_info", Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt("distance", distance).apply();
    }

    public static int getDistance(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("config_info", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("distance", 0);
    }

    /**
     * The row goes to "start_row_c" when the visual type is 1 and to "start_row" for any other
     * type, so each chart type keeps its own start row; set the visual type first, since switching
     * it afterwards makes getStartRow read the other key. E.g. with type 1, setStartRow(5) leaves
     * "start_row" untouched.
     */
    public static void setStartRow(Context context,int row){
        int visualType = getVisualType(context);
        if(visualType == 1){
            SharedPreferences sharedPreferences = context.getSharedPreferences("config_info", Context.MODE_PRIVATE);
            sharedPreferences.edit().putInt("start_row_c", row).apply();
        }else{
            SharedPreferences sharedPreferences = context.getSharedPreferences("config_info", Context.MODE_PRIVATE);
            sharedPreferences.edit().putInt("start_row", row).apply();
        }
    }

    /**
     * Reads the key matching the current visual type; a type that never had a start row saved
     * returns 0.
     */
    public static int getStartRow(Context context){
        int visualType = getVisualType(context);
        if(visualType == 1){
            SharedPreferences sharedPreferences = context.getSharedPreferences("config_info", Context.MODE_PRIVATE);
            return sharedPreferences.getInt("start_row_c", 0);
        }else{
            SharedPreferences sharedPreferences = context.getSharedPreferences("config_info", Context.MODE_PRIVATE);
            return sharedPreferences.getInt("start_row", 0);
        }
    }

    /**
     * Unlike the start row, the end row has one key shared by every visual type.
     */
    public static void setEndRow(Context context,int row){
        SharedPreferences sharedPreferences = context.getSharedPreferences("config_info", Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt("end_row", row).apply();
    }

    public static int getEndRow(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("config_info", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("end_row", 0);
    }

    /**
     * 右眼视力结果
     */
    public static void setEyeRight(Context context,String eyeRight){
        // Results are kept in a separate file from the settings, so the two sets of keys never
        // collide.
        SharedPreferences sharedPreferences = context.getSharedPreferences("visual_result", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("eye_right", eyeRight).apply();
    }

    /**
     * 获取右眼视力结果
     */
    public static String getEyeRight(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("visual_result", Context.MODE_PRIVATE);
        return sharedPreferences.getString("eye_right", "");
    }

    /**
     * 左眼视力结果
     */
    public static void setEyeLeft(Context context,String eyeLeft){
        SharedPreferences sharedPreferences = context.getSharedPreferences("visual_result", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("eye_left", eyeLeft).apply();
    }

    /**
     * 获取左眼视力结果
     */
    public static String getEyeLeft(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("visual_result", Context.MODE_PRIVATE);
        return sharedPreferences.getString("eye_left", "");
    }

    /**
     * 右眼矫正结果
     */
    public static void setGlassRight(Context context,String glassRight){
        SharedPreferences sharedPreferences = context.getSharedPreferences("visual_result", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("glass_right", glassRight).apply();
    }

    /**
     * 获取右眼矫正结果
     */
    public static String getGlassRight(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("visual_result", Context.MODE_PRIVATE);
        return sharedPreferences.getString("glass_right", "");
    }

    /**
     * 左眼矫正结果
     */
    public static void setGlassLeft(Context context,String glassLeft){
        SharedPreferences sharedPreferences = context.getSharedPreferences("visual_result", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("glass_left", glassLeft).apply();
    }

    /**
     * 获取左眼矫正结果
     */
    public static String getGlassLeft(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("visual_result", Context.MODE_PRIVATE);
        return sharedPreferences.getString("glass_left", "");
    }

    //将四个数值组合成map
    public static Map<String,String> getVisualResult(Context context){
        // A fresh HashMap with all four keys always present; a result that was never saved maps to
        // an empty string, not null. E.g. after only setEyeRight(ctx, "5.0"), right_luo_yan is
        // "5.0" and the other three are "".
        Map<String,String> resultMap = new HashMap<>();
        String rightLuoYan = ConfigModel.getEyeRight(context);
        String leftLuoYan = ConfigModel.getEyeLeft(context);
        String rightJiaoZheng = ConfigModel.getGlassRight(context);
        String leftJiaoZheng = ConfigModel.getGlassLeft(context);
        resultMap.put("right_luo_yan",rightLuoYan);
        resultMap.put("left_luo_yan", leftLuoYan);
        resultMap.put("right_jiao_zheng", rightJiaoZheng);
        resultMap.put("left_jiao_zheng", leftJiaoZheng);
        return resultMap;
    }
}
