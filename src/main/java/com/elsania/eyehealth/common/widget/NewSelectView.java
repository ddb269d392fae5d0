/*
 * Provides a row with a text label and a dot icon whose selection is toggled by tapping the whole
 * row. The selected flag and a clickable flag are kept in fields, and the icon's background is
 * chosen from them: a greyed dot when not clickable, otherwise a selected or unselected dot. Text,
 * both flags and the text colour can come from XML attributes.
 */
package com.elsania.eyehealth.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elsania.eyehealth.R;

public class NewSelectView extends RelativeLayout implements View.OnClickListener {
    private TextView tvInfo;
    private ImageView ivState;
    /**
     * Own copy of the selection, returned by the overriding isSelected(); it is separate from
     * View's built-in selected state.
     */
    private boolean isSelected;
    private boolean canClick;

    public NewSelectView(Context context) {
        this(context, null);
    }

    public NewSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

        // Attributes are read by raw index: 0 clickable (default true), 1 text, 2 selected
        // (default false), 3 text colour (default edit_text_stroke). canClick is set before
        // setSelect runs, so setSelect knows whether to draw the dot.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NewSelectView, defStyleAttr, 0);
        String info = ta.getString(1);
        setInfo(info);
        canClick = ta.getBoolean(0, true);
        setCanClick(canClick);
        isSelected = ta.getBoolean(2, false);
        setSelect(isSelected);
        int color = ta.getColor(3, getResources().getColor(R.color.edit_text_stroke));
        ta.recycle();
        tvInfo.setTextColor(color);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_select_new, null, true);
        addView(view);
        tvInfo = view.findViewById(R.id.tv_info);
        ivState = view.findViewById(R.id.iv_state);
        setOnClickListener(this);
    }

    public void setInfo(String info) {
        // A null or empty string keeps the current text instead of clearing it.
        if (!TextUtils.isEmpty(info) && tvInfo != null) {
            tvInfo.setText(info);
        }
    }


    @Override
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * 设置是否选中
     *
     * @param selected 是否选中
     */
    public void setSelect(boolean selected) {
        isSelected = selected;
        // When not clickable the flag still changes but the greyed icon stays; e.g.
        // setCanClick(false), setSelect(true), setCanClick(true) ends with the selected dot shown.
        if (canClick && ivState != null) {
            ivState.setBackground(isSelected() ? ContextCompat.getDrawable(getContext(), R.drawable.dot_select_true) : ContextCompat.getDrawable(getContext(), R.drawable.dot_select_false));
        }
    }

    /**
     * 设置是否可点击
     *
     * @param clickable 是否可点击
     */
    public void setCanClick(boolean clickable) {
        // Re-enabling redraws from the stored flag, so a selection made while disabled is not
        // lost.
        canClick = clickable;
        if (!clickable && ivState != null) {
            ivState.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.dot_select_unclickable));
        } else {
            if (clickable && ivState != null) {
                ivState.setBackground(isSelected() ? ContextCompat.getDrawable(getContext(), R.drawable.dot_select_true) : ContextCompat.getDrawable(getContext(), R.drawable.dot_select_false));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps on a non-clickable row are ignored, leaving the selection unchanged.
        if (ivState != null && canClick) {
            // 选中状态保存在 isSelected 中，图标只改背景
            boolean selectStatus = !isSelected();
            setSelect(selectStatus);
        }
    }


}
