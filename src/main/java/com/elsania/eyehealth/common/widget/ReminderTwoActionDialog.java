package com.elsania.eyehealth.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsania.eyehealth.R;

/**
 * 提示框：标题、提示内容和“取消”“确认”两个按钮。取消只关闭；确认交给 DialogCallBack，由回调决定是否关闭。
 */
public class ReminderTwoActionDialog extends Dialog {
    private final TextView tvContent;
    private final DialogCallBack listener;

    public ReminderTwoActionDialog(Activity activity, DialogCallBack listener) {
        super(activity, R.style.MyDialog);
        this.listener = listener;
        int padding = dp(16);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, dp(8));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        root.setBackground(background);
        root.setMinimumWidth(dp(280));

        TextView tvTitle = new TextView(activity);
        tvTitle.setText(R.string.txt_ts);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvTitle.setGravity(Gravity.CENTER);
        root.addView(tvTitle);

        tvContent = new TextView(activity);
        tvContent.setTextColor(Color.DKGRAY);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvContent.setPadding(0, padding, 0, padding);
        root.addView(tvContent);

        LinearLayout actions = new LinearLayout(activity);
        actions.setOrientation(LinearLayout.HORIZONTAL);
        actions.setGravity(Gravity.END);
        actions.addView(createAction(activity, R.string.text_cancel, v -> dismiss()));
        actions.addView(createAction(activity, R.string.setting_eyes_confirm, v -> {
            if (this.listener != null) {
                this.listener.getResult(ReminderTwoActionDialog.this);
            }
        }));
        root.addView(actions);

        setContentView(root);
    }

    private TextView createAction(Activity activity, int textId, View.OnClickListener clickListener) {
        TextView action = new TextView(activity);
        action.setText(textId);
        action.setTextColor(Color.rgb(0x1E, 0x88, 0xE5));
        action.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        action.setPadding(dp(16), dp(8), dp(16), dp(8));
        action.setOnClickListener(clickListener);
        return action;
    }

    private int dp(int value) {
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 设置提示内容
     */
    public ReminderTwoActionDialog setContent(String content) {
        tvContent.setText(content);
        return this;
    }

    public interface DialogCallBack {
        /**
         * 点击确认
         */
        void getResult(ReminderTwoActionDialog dialog);
    }
}
