/*
 * Provides a row with a text label and a state icon that toggles on each tap of the row. The
 * selection lives in the icon's own selected flag rather than in a field, so the icon's drawable
 * decides how each state looks. XML attributes can set the initial selection and the text.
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

import com.elsania.eyehealth.R;

public class SelectView extends RelativeLayout implements View.OnClickListener {
    private TextView tvInfo;
    private ImageView ivState;

    public SelectView(Context context) {
        this(context, null);
    }

    public SelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        // Uses the generated styleable index constants; isSelect defaults to false and a missing
        // info leaves the layout's text.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SelectView, defStyleAttr, 0);
        boolean isSelect = ta.getBoolean(R.styleable.SelectView_isSelect, false);
        setSelect(isSelect);
        String info = ta.getString(R.styleable.SelectView_info);
        setInfo(info);
        ta.recycle();
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_select, null, true);
        addView(view);
        tvInfo = view.findViewById(R.id.tv_info);
        ivState = view.findViewById(R.id.iv_state);
        setOnClickListener(this);
    }

    public void setInfo(String info) {
        if (!TextUtils.isEmpty(info) && tvInfo != null) {
            tvInfo.setText(info);
        }
    }

    public void setSelect(boolean isSelect) {
        if (ivState != null) {
            // Only the icon is marked selected; this view's own isSelected() is not changed and so
            // does not report this state.
            ivState.setSelected(isSelect);
        }
    }

    @Override
    public void onClick(View v) {
        if (ivState != null) {
            // Reads the current state back from the icon, so a tap flips whatever setSelect last
            // set.
            boolean selectStatus = !ivState.isSelected();
            setSelect(selectStatus);
        }
    }
}
