/*
 * Collects a systolic and a diastolic reading from two text fields, checks them, and sends them as
 * a PhysiqueEntity to a PhysiquePresenter. onInit sets the title and icon, creates the presenter
 * and empties both fields. The commit, back and clear buttons all reach onViewClicked, which
 * branches on the clicked view's id. Because the presenter is only created in onInit, a commit
 * before onInit has run builds and sends nothing.
 */
package com.elsania.eyehealth.physique.blood;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.common.entity.PhysiqueEntity;
import com.elsania.eyehealth.physique.PhysiqueCommonActivity;
import com.elsania.eyehealth.physique.PhysiquePresenter;

//血压测量
public class BloodPressureActivity extends PhysiqueCommonActivity {

    @BindView(R.id.iv_user_icon)
    public ImageView ivUserIcon;

    @BindView(R.id.et_sbp_value)
    EditText etSbp;
    @BindView(R.id.et_dbp_value)
    EditText etDbp;

    /**
     * Null until onInit runs; getPresenter returns this same reference, so it is null before then
     * too.
     */
    private PhysiquePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick({R.id.btn_commit, R.id.title_rl_icon_back, R.id.title_tv_clear_data})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //提交
            case R.id.btn_commit:
                // Both values stay 0 until parsing succeeds; every failure path returns before
                // they are used.
                int sbp = 0, dbp = 0;
                try {
                    String strDbp = etDbp.getText().toString().trim();
                    String strSbp = etSbp.getText().toString().trim();
                    // The diastolic field is checked first, so when both fields are empty only the
                    // diastolic prompt is shown.
                    if (TextUtils.isEmpty(strDbp)) {
                        showMessage("请输入舒张压");
                        return;
                    } else if (TextUtils.isEmpty(strSbp)) {
                        showMessage("请输入收缩压");
                        return;
                    } else {
                        // A non-numeric entry such as "12a", or one beyond the int range, throws
                        // NumberFormatException, which the catch turns into the "输入有误" message.
                        sbp = Integer.parseInt(strSbp);
                        dbp = Integer.parseInt(strDbp);
                    }
                } catch (Exception e) {
                    showMessage("输入有误");
                    return;
                }

                // Each value is checked on its own against 50..200 inclusive: 200 passes, 201 and
                // 49 are rejected.
                if (sbp < 50 || sbp > 200) {
                    showMessage("收缩压超过范围");
                    return;
                }
                if (dbp < 50 || dbp > 200) {
                    showMessage("舒张压超过范围");
                    return;
                }
                // With no presenter yet, a valid entry is neither submitted nor reported.
                if (presenter != null) {
                    PhysiqueEntity entity = new PhysiqueEntity(2, student.getPlanCode(), student.getCardNo());
                    entity.setBpDbp(dbp);
                    entity.setBpSbp(sbp);
                    presenter.commit(entity);
                }
                break;
            //返回
            case R.id.title_rl_icon_back:
                finishActivity();
                break;
            case R.id.title_tv_clear_data:
                clearData();
                break;
        }
    }


    /**
     * Empties both inputs; onInit and the clear button use it.
     */
    private void clearData() {
        etDbp.setText("");
        etSbp.setText("");
    }

    @Override
    public void onLifecycleOwnerBindPresenter() {

    }

    @Override
    public void onInit() {
        tvTitle.setText(getResources().getText(R.string.blood_pressure_check));
        ivUserIcon.setImageResource(R.drawable.bg_blood_pressure);
        presenter = new PhysiquePresenter(this);
        clearData();
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public int onCreateRootView(Bundle savedInstanceState) {
        return R.layout.activity_blood_pressure;
    }
}
