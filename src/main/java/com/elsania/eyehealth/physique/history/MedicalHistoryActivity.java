/*
 * Collects a student's blood pressure, an eight-item medical history checklist and, for students
 * outside the preschool grades, whether puberty has started and at what age. It hands the result
 * to PhysiquePresenter.commit as a PhysiqueEntity. onCreate fills the checklist, and onInit
 * chooses preschool or gender-specific labels, binds the list to the RecyclerView and calls
 * clearData to put the form in its "no" state. onViewClicked handles the yes/no toggle, clear and
 * submit buttons. The yes/no choice is kept in statusYes and the preschool flag in isNursery, and
 * the submit path reads both.
 */
package com.elsania.eyehealth.physique.history;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.adapter.SelectMedicalHistoryAdapter;
import com.elsania.eyehealth.common.entity.PhysiqueEntity;
import com.elsania.eyehealth.common.entity.StudentGrade;
import com.elsania.eyehealth.common.widget.SelectView;
import com.elsania.eyehealth.physique.PhysiqueCommonActivity;
import com.elsania.eyehealth.physique.PhysiquePresenter;

import java.util.ArrayList;

public class MedicalHistoryActivity extends PhysiqueCommonActivity {
    @BindView(R.id.iv_user_icon)
    public ImageView ivUserIcon;
    /**
     * Created in onInit; submit forwards the built entity to it, and getPresenter returns it.
     */
    private PhysiquePresenter presenter;
    private SelectMedicalHistoryAdapter adapter;
    /**
     * Checklist rows shared with the adapter; prepareData fixes their order, and submit reads them
     * by position.
     */
    private ArrayList<SelectMedicalHistoryAdapter.MedicalHistory> datas = new ArrayList<>();
    @BindView(R.id.rv_medical_history)
    public RecyclerView rvMedicalHistory;
    @BindView(R.id.et_sbp_value)
    EditText etSbp;           //收缩压
    @BindView(R.id.et_dbp_value)
    EditText etDbp;           //舒张压
    @BindView(R.id.tv_physical_status_is)
    TextView tvStatus;
    @BindView(R.id.sv_physical_status_yes)
    SelectView svYes;       //是
    @BindView(R.id.sv_physical_status_no)
    SelectView svNo;       //否
    @BindView(R.id.et_physical_status_age)
    EditText etAge;       //是否的年龄
    @BindView(R.id.tv_physical_status_age)
    TextView tvPhysicalStatusAge;       //具体的年龄
    @BindView(R.id.cv_physical_status)
    CardView cvPhysicalStatusAge;       //具体的年龄

    /**
     * True only while the "yes" selector is chosen; it decides whether an age is required and
     * sent.
     */
    private boolean statusYes = false;
    /**
     * Set in onInit from the student's grade name; when true, the puberty card is hidden and its
     * fields are never filled on submit.
     */
    private boolean isNursery = false;

    @OnClick({R.id.title_rl_icon_back, R.id.title_tv_clear_data, R.id.sv_physical_status_yes, R.id.sv_physical_status_no, R.id.btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_rl_icon_back:
                finishActivity();
                break;
            case R.id.title_tv_clear_data:
                clearData();
                break;
            // Choosing "yes" enables the age field so an age can be typed; the value itself is
            // checked only on submit.
            case R.id.sv_physical_status_yes:
                svYes.setSelect(true);
                svNo.setSelect(false);
                etAge.setEnabled(true);
                statusYes = true;
                etAge.setHint(R.string.input_age_hint);
                break;
            // Choosing "no" empties and disables the age field, so an age typed earlier is not
            // carried over to the submit.
            case R.id.sv_physical_status_no:
                svYes.setSelect(false);
                svNo.setSelect(true);
                etAge.setText("");
                etAge.setHint("");
                etAge.setEnabled(false);
                statusYes = false;
                break;
            case R.id.btn_commit:
                String strDbp = "";
                String strSbp = "";
                int dbp = 0;
                int sbp = 0;
                try {
                    strDbp = etDbp.getText().toString().trim();
                    strSbp = etSbp.getText().toString().trim();
                    // Diastolic is checked for emptiness before systolic, so with both blank the
                    // diastolic prompt shows first; any non-numeric text falls to the catch and
                    // shows one generic error.
                    if (TextUtils.isEmpty(strDbp)) {
                        showMessage("请输入舒张压");
                        return;
                    }
                    if (TextUtils.isEmpty(strSbp)) {
                        showMessage("请输入收缩压");
                        return;
                    }
                    sbp = Integer.parseInt(strSbp);
                    dbp = Integer.parseInt(strDbp);

                } catch (Exception e) {
                    showMessage("输入有误");
                    return;
                }

                // Both readings must lie in 50 to 200 inclusive: a systolic of 200 passes, while
                // 201 and 49 are rejected.
                if (sbp < 50 || sbp > 200) {
                    showMessage("收缩压超过范围");
                    return;
                }

                if (dbp < 50 || dbp > 200) {
                    showMessage("舒张压超过范围");
                    return;
                }

                // These defaults of 0 stay in place for preschool students and when "no" is
                // chosen.
                int menstruation = 0;
                int wetDream = 0;
                int age = 0;
                if (!isNursery) {  //不是学前班
                    if (statusYes) {//是
                        // Only the flag for the student's own gender becomes 1: a boy answering
                        // yes gets wetDream 1 and menstruation 0, and a girl gets the reverse.
                        menstruation = isMale() ? 0 : 1;
                        wetDream = isMale() ? 1 : 0;
                        String strAge = etAge.getText().toString().trim();
                        if (TextUtils.isEmpty(strAge)) {
                            showMessage(isMale() ? "请输入首次遗精年龄" : "请输入首次月经年龄");
                            return;
                        }
                        // Two limits both apply, so for a 12-year-old an input of 13 fails the
                        // student-age check and 4 fails the 5 to 20 range.
                        age = Integer.parseInt(strAge);
                        //输入的年龄不能大于当前学生的年龄
                        if (age > student.getAge()) {
                            showMessage("请输入的年龄不能大于学生的年龄");
                            return;
                        }
                        //正常的年龄不能小于5岁也不能大于20岁
                        if (age < 5 || age > 20) {
                            showMessage("请输入正确的年龄");
                            return;
                        }
                    }
                }
                // The entity is keyed by the student's plan code and card number; blood pressure
                // is always set, the puberty fields only outside preschool.
                PhysiqueEntity physiqueEntity = new PhysiqueEntity(5, student.getPlanCode(), student.getCardNo());
                physiqueEntity.setBpDbp(dbp);
                physiqueEntity.setBpSbp(sbp);
                if (!isNursery) {  //不是学前班
                    physiqueEntity.setMenstruation(menstruation);
                    physiqueEntity.setWetDream(wetDream);
                    // The age goes into the field matching the gender, so at most one of the two
                    // first-time ages is set.
                    if (statusYes) {//是
                        if (isMale()) {
                            physiqueEntity.setFirstTimeBoyAge(age);
                        } else {
                            physiqueEntity.setFirstTimeGirlAge(age);
                        }
                    }
                }
                // Positions 0 to 7 must match the order prepareData adds the items in: hepatitis,
                // nephritis, heart disease, hypertension, anemia, diabetes, allergic asthma,
                // disability. A selected item is sent as 1, an unselected one as 0.
                physiqueEntity.setHepatitis(datas.get(0).isSelected() ? 1 : 0);
                physiqueEntity.setNephritis(datas.get(1).isSelected() ? 1 : 0);
                physiqueEntity.setCardiopathy(datas.get(2).isSelected() ? 1 : 0);
                physiqueEntity.setHypertension(datas.get(3).isSelected() ? 1 : 0);
                physiqueEntity.setAnemia(datas.get(4).isSelected() ? 1 : 0);
                physiqueEntity.setDiabetes(datas.get(5).isSelected() ? 1 : 0);
                physiqueEntity.setAllergicAsthma(datas.get(6).isSelected() ? 1 : 0);
                physiqueEntity.setDisability(datas.get(7).isSelected() ? 1 : 0);
                presenter.commit(physiqueEntity);
                break;
        }
    }

    /**
     * A missing student is treated as male, so the male labels and fields are used.
     */
    private boolean isMale() {
        return student == null || student.isMale();
    }

    /**
     * Unticks every checklist row and redraws the list, resets the puberty block to "no" with an
     * empty, disabled age field, and empties both blood pressure fields.
     */
    private void clearData() {
        for (int i = 0; i < datas.size(); i++) {
            datas.get(i).setSelected(false);
        }
        adapter.notifyDataSetChanged();
        svNo.setSelect(true);
        svYes.setSelect(false);
        statusYes = false;
        etAge.setText("");
        etAge.setHint("");
        etAge.setEnabled(false);
        etDbp.setText("");
        etSbp.setText("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the checklist after the base class's onCreate has run.
        prepareData();
    }

    private void prepareData() {
        datas.add(new SelectMedicalHistoryAdapter.MedicalHistory("（1）肝炎", false));
        datas.add(new SelectMedicalHistoryAdapter.MedicalHistory("（2）肾炎", false));
        datas.add(new SelectMedicalHistoryAdapter.MedicalHistory("（3）心脏病", false));
        datas.add(new SelectMedicalHistoryAdapter.MedicalHistory("（4）高血压", false));
        datas.add(new SelectMedicalHistoryAdapter.MedicalHistory("（5）贫血", false));
        datas.add(new SelectMedicalHistoryAdapter.MedicalHistory("（6）糖尿病", false));
        datas.add(new SelectMedicalHistoryAdapter.MedicalHistory("（7）过敏性哮喘", false));
        datas.add(new SelectMedicalHistoryAdapter.MedicalHistory("（8）身体残疾", false));
    }

    @Override
    public void onInit() {
        tvTitle.setText(getResources().getText(R.string.medical_history));
        ivUserIcon.setImageResource(R.drawable.bg_spinal);
        presenter = new PhysiquePresenter(this);
        // A preschool student is recognised by the grade name being contained in
        // StudentGrade.kinderSchoolGrade.
        isNursery = StudentGrade.kinderSchoolGrade.contains(student.getGradeName());
        if (isNursery) {//学前班
            cvPhysicalStatusAge.setVisibility(View.GONE);
        } else {
            if (isMale()) {
                tvStatus.setText("是否遗精");
                tvPhysicalStatusAge.setText("首次遗精年龄：");
            } else {
                tvStatus.setText("是否来月经");
                tvPhysicalStatusAge.setText("首次月经年龄：");
            }
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvMedicalHistory.setLayoutManager(layoutManager);
        adapter = new SelectMedicalHistoryAdapter(this, datas);
        rvMedicalHistory.setAdapter(adapter);
        // Puts the form into its starting state, with "no" selected and the age field disabled.
        clearData();
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public int onCreateRootView(Bundle savedInstanceState) {
        return R.layout.activity_medical_history;
    }

    @Override
    public void onLifecycleOwnerBindPresenter() {
    }
}
