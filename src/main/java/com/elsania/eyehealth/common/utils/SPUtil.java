/*
 * Stores values in a private SharedPreferences file: Booleans as booleans and everything else as
 * its toString text. Values are read back according to the type of the default value.
 */
package com.elsania.eyehealth.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写：按默认值/数据的类型（String、Boolean）存取
 */
public class SPUtil {

    /**
     * 保存数据
     *
     * @param fileName SharedPreferences 文件名
     */
    public static void putData(Context context, String fileName, String key, Object data) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        if (data instanceof Boolean) {
            editor.putBoolean(key, (Boolean) data);
        } else {
            // Numbers become strings. For example, after putData(..., 5), getData(..., "0")
            // returns "5".
            editor.putString(key, data == null ? null : data.toString());
        }
        // apply writes to disk in the background; getData sees the new value at once.
        editor.apply();
    }

    /**
     * 读取数据，返回值类型与 defValue 相同
     *
     * @param fileName SharedPreferences 文件名
     */
    public static Object getData(Context context, String fileName, String key, Object defValue) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (defValue instanceof Boolean) {
            // If the key was stored as a String, a Boolean default makes SharedPreferences throw
            // ClassCastException.
            return sp.getBoolean(key, (Boolean) defValue);
        }
        // Any other default, for example an Integer, is turned into text and the stored string is
        // returned, so the result must be cast to String.
        return sp.getString(key, defValue == null ? null : defValue.toString());
    }
}
