package com.elsania.eyehealth.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 单选组：与系统 RadioGroup 相同的单选规则，但 RadioButton 可以放在任意层级的子布局里
 */
public class RadioGroup extends LinearLayout {
    private int mCheckedId = View.NO_ID;
    /**
     * 组内自己改动按钮状态时为 true，避免再次进入监听
     */
    private boolean mProtectFromCheckedChange = false;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (mProtectFromCheckedChange) return;
            if (isChecked) {
                onButtonChecked(buttonView.getId());
            } else if (buttonView.getId() == mCheckedId) {
                // 选中的按钮被直接取消：组内不再有选中项
                setCheckedId(View.NO_ID);
            }
        }
    };

    public RadioGroup(Context context) {
        super(context);
    }

    public RadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        trackRadioButtons(child);
    }

    /**
     * 找出 view 及其子布局中的所有 RadioButton 并监听其选中状态
     */
    private void trackRadioButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            button.setOnCheckedChangeListener(mChildListener);
            if (button.isChecked()) {
                onButtonChecked(button.getId());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                trackRadioButtons(group.getChildAt(i));
            }
        }
    }

    private void onButtonChecked(int id) {
        if (mCheckedId != View.NO_ID && mCheckedId != id) {
            setCheckedStateForView(mCheckedId, false);
        }
        setCheckedId(id);
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        View view = findViewById(viewId);
        if (view instanceof RadioButton) {
            mProtectFromCheckedChange = true;
            ((RadioButton) view).setChecked(checked);
            mProtectFromCheckedChange = false;
        }
    }

    /**
     * 选中 id 对应的按钮；View.NO_ID 表示清除选中
     */
    public void check(int id) {
        if (id != View.NO_ID && id == mCheckedId) return;
        if (id == View.NO_ID) {
            if (mCheckedId != View.NO_ID) {
                setCheckedStateForView(mCheckedId, false);
            }
            setCheckedId(View.NO_ID);
            return;
        }
        View view = findViewById(id);
        if (view instanceof RadioButton) {
            // 由按钮的监听完成取消旧选项并记录新选项
            ((RadioButton) view).setChecked(true);
        }
    }

    /**
     * 当前选中按钮的 id，没有选中时为 -1
     */
    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }

    /**
     * 记录选中项；子类可在此通知选中变化
     */
    protected void setCheckedId(int id) {
        mCheckedId = id;
    }
}
