/*
 * Removes unwanted characters from each insertion and lets clean input through unchanged.
 */
package com.elsania.eyehealth.common.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 设备传入视力值的字符限制：只保留数字、小数点、空格和 "+"（如 "5.0"、"1.0 +"），其它字符去掉
 */
public class EditInputFilterC implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        // Only the inserted range from start to end is checked; text already in the field is left
        // as it is.
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            // For example, pasting '5.0a' keeps '5.0', and that is what the field receives.
            if ((c >= '0' && c <= '9') || c == '.' || c == ' ' || c == '+') {
                kept.append(c);
            }
        }
        // 全部合法时返回 null，保留原文本
        return kept.length() == end - start ? null : kept.toString();
    }
}
