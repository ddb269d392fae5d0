/*
 * Shows four acuity results (right eye, left eye, right and left with glasses) passed in as a
 * string-array extra, and lets the user correct any of them through a bottom dialog of chart
 * values. The four TextViews hold the working values. Picks only change their text until Confirm
 * copies all four into ConfigModel and returns RESULT_OK. Back finishes without setting a result,
 * so the edits are dropped.
 */
package com.elsania.visualchartcontrol;

import app.connect.DialogUtils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class VisualChartControlResultActivity extends Activity implements View.OnClickListener {
    public TextView eyeRightText;
    public TextView eyeLeftText;
    public TextView glassRightText;
    public TextView glassLeftText;

    public ImageView backButton;
    public TextView confirmButton;

    /**
     * Length 2 means the eyes were tested without glasses and length 4 means they were tested with
     * glasses too. Other lengths are ignored.
     */
    public String[] results;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visual_chart_control_result);

        eyeRightText = findViewById(R.id.tv_eye_right);
        eyeLeftText = findViewById(R.id.tv_eye_left);
        glassRightText = findViewById(R.id.tv_glass_right);
        glassLeftText = findViewById(R.id.tv_glass_left);

        eyeRightText.setOnClickListener(this);
        eyeLeftText.setOnClickListener(this);
        glassLeftText.setOnClickListener(this);
        glassRightText.setOnClickListener(this);

        backButton = findViewById(R.id.iv_back);
        confirmButton = findViewById(R.id.tv_confirm);

        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Null when the extra is absent, in which case all four fields keep the text set by the
        // layout.
        results = getIntent().getStringArrayExtra("results");

        // Order is right eye, left eye, then right and left with glasses. A 2-element array fills
        // the glasses fields with a fixed placeholder text, which Confirm will then save like any
        // value. Any other length, including 0, changes nothing.
        if (results != null) {
            if (results.length == 2) {
                eyeRightText.setText(results[0]);
                eyeLeftText.setText(results[1]);
                glassRightText.setText("未测试");
                glassLeftText.setText("未测试");
            } else if (results.length == 4) {
                eyeRightText.setText(results[0]);
                eyeLeftText.setText(results[1]);
                glassRightText.setText(results[2]);
                glassLeftText.setText(results[3]);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each of the four value fields opens the picker bound to itself, so the chosen entry is
        // written back into the field that was tapped.
        int id = v.getId();
        if (id == R.id.tv_eye_right) {
            showOptions(eyeRightText);
        } else if (id == R.id.tv_eye_left) {
            showOptions(eyeLeftText);
        } else if (id == R.id.tv_glass_right) {
            showOptions(glassRightText);
        } else if (id == R.id.tv_glass_left) {
            showOptions(glassLeftText);
        } else if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_confirm) {
            // Saves whatever each field shows at this moment: the value from the intent, a later
            // pick, or the placeholder.
            ConfigModel.setEyeRight(getApplicationContext(), eyeRightText.getText().toString());
            ConfigModel.setEyeLeft(getApplicationContext(), eyeLeftText.getText().toString());
            ConfigModel.setGlassRight(getApplicationContext(), glassRightText.getText().toString());
            ConfigModel.setGlassLeft(getApplicationContext(), glassLeftText.getText().toString());
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Rebuilt on every tap with chart entries first and the other entries after them. The same
     * list backs the adapter and the click handler, so an adapter position always indexes the
     * value shown in that cell.
     */
    public final void showOptions(TextView textView) {
        List<String> mList = new ArrayList<>();

        mList.addAll(Config.chartList);
        mList.addAll(Config.othersList);

        View options = View.inflate(this, R.layout.view_options_layout, null);
        AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.dialog)
                .setView(options)
                .setCancelable(true)
                .create();

        RecyclerView rvItem = options.findViewById(R.id.rv_options);
        rvItem.setLayoutManager(new GridLayoutManager(this, 4));
        BaseQuickAdapter<String, BaseViewHolder> mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_chart, mList) {
            @Override
            public void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tv_name, item);

                TextView tvName = helper.getView(R.id.tv_name);
                // The entry equal to the field's current text is drawn green on white text to mark
                // the present value. Every other entry is drawn gray.
                if (item.equals(textView.getText())) {
                    tvName.setBackground(getResources().getDrawable(R.drawable.shape_reading_btn_green_radius20));
                    tvName.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tvName.setBackground(getResources().getDrawable(R.drawable.shape_reading_btn_gray_radius20));
                    tvName.setTextColor(Color.parseColor("#ff666666"));
                }
            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Writes only the field this dialog was opened for, then closes the dialog.
                // Nothing is stored until Confirm.
                textView.setText(mList.get(position));
                alertDialog.dismiss();
            }
        });
        mAdapter.bindToRecyclerView(rvItem);
        // The window exists once create() has run, so gravity can be set before show(). The width
        // adjustment is called only after show().
        Window dialogWindow = alertDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        alertDialog.show();
        DialogUtils.adjustDialogWidth(this, alertDialog);
    }
}
