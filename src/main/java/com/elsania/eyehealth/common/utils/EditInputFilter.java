/*
 * Checks each edit by building the text as it would look afterward, then accepts or rejects the
 * whole change.
 */
package com.elsania.eyehealth.common.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 数值输入限制：只能输入数字和一个小数点，整数部分不能为空，小数最多 1 位，数值不超过 100。
 * 用于视力（如 4.0～5.3）和眼压（0～100）的手动输入框。
 */
public class EditInputFilter implements InputFilter {
    /**
     * 最大值
     */
    private static final double MAX_VALUE = 100;
    /**
     * 正在输入中的合法形式：如 "4"、"4."、"4.9"
     */
    private static final Pattern INPUT_PATTERN = Pattern.compile("^[0-9]+(\\.[0-9]?)?$");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Joins the kept start, the new characters and the kept end. For example, typing '9' after
        // '4.' gives '4.9'.
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // An empty result, such as deleting everything, is allowed.
        if (result.isEmpty()) {
            return null;
        }
        // The pattern limits the form and the parse limits the value: '100.0' passes, '100.5'
        // fails on value and '4.95' fails on the pattern.
        if (INPUT_PATTERN.matcher(result).matches() && Double.parseDouble(result) <= MAX_VALUE) {
            return null;
        }
        // 不接受这次改动：保留原来的内容
        return dest.subSequence(dstart, dend);
    }
}
