/*
 * Extends the project's RadioGroup and reports checked-id changes by overriding setCheckedId, so
 * one listener gets the new id after the base class has stored it.
 */
package com.elsania.eyehealth.common.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.elsania.eyehealth.common.widget.RadioGroup;

/**
 * 可嵌套布局的单选组（RadioButton 可在任意层级），选中变化时回调 OnCheckedChangeListener
 */
public class KeyRadioGroupV1 extends RadioGroup {
    /**
     * Holds only one listener: setting a new one replaces the old, and null stops reporting.
     */
    private OnCheckedChangeListener mOnCheckedChangeListener;

    public KeyRadioGroupV1(Context context) {
        super(context);
    }

    public KeyRadioGroupV1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    @Override
    protected void setCheckedId(int id) {
        // super runs first, so the group already holds the new id when the listener is called.
        super.setCheckedId(id);
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    public interface OnCheckedChangeListener {
        /**
         * @param group     单选组
         * @param checkedId 新选中按钮的 id，清除选中时为 -1
         */
        void onCheckedChanged(KeyRadioGroupV1 group, int checkedId);
    }
}
