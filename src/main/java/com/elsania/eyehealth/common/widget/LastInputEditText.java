/*
 * Keeps the cursor at the end of the text: whenever the selection collapses to a single caret
 * position, it is moved to the end.
 */
package com.elsania.eyehealth.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 光标始终保持在文本末尾的编辑框
 */
public class LastInputEditText extends AppCompatEditText {
    public LastInputEditText(Context context) {
        super(context);
    }

    public LastInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LastInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Range selections are left untouched, so text can still be selected and copied.
        if (selStart == selEnd) {
            setSelection(getText().length());
        }
    }
}
