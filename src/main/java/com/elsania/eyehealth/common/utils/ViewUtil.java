package com.elsania.eyehealth.common.utils;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 控件文字读取与标注
 */
public class ViewUtil {

    /**
     * 去掉首尾空白后的文字（EditText 同样适用）
     */
    public static String getText(TextView textView) {
        return textView.getText().toString().trim();
    }

    /**
     * 文字转整数，为空或不是整数时返回 null
     */
    public static Integer getTextInteger(TextView textView) {
        try {
            return Integer.valueOf(getText(textView));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * 去掉首尾空白后的文字，没有文字时为 ""
     */
    public static String getTextNotNull(TextView textView) {
        CharSequence text = textView.getText();
        return text == null ? "" : text.toString().trim();
    }

    /**
     * 给必填项的标签加红色标记：显示为 mark + text，mark 为 null 时用 "*"
     */
    public static void accentText(TextView textView, String mark, String text) {
        String accent = mark == null ? "*" : mark;
        SpannableStringBuilder builder = new SpannableStringBuilder(accent).append(text);
        builder.setSpan(new ForegroundColorSpan(Color.RED), 0, accent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }
}
