/*
 * Collects a slit-lamp eye examination for the current student: one radio choice per eye for five
 * sections, with free-text fields for "other" answers and for the two atria options that need a
 * number. onInit fills the student header and links each text field to its radio button. The
 * commit button runs prepareCommitData, which checks the sections in a fixed order and builds a
 * ScreeningPlanInfoSlitLampModel inside a CommitData. Valid data goes to submitByLinkStyle,
 * sometimes after a confirmation dialog, which saves it locally, uploads it or posts it to the
 * API, depending on SgApp's link and direct styles. The infoModel loaded in onInit is reused by
 * the local-save path, and isReplay plus the loading dialog bracket each submission.
 */
package com.elsania.eyehealth.ocular;

import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elsania.common.base.BaseWrapperActivity;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.http.BaseResponse;
import com.elsania.common.rx.CommonObserver;
import com.elsania.common.rx.RxHelper;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.RxLifecycleUtils;
import com.elsania.common.util.ToastUtils;
import com.elsania.common.util.Utils;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.base.SgApp;
import com.elsania.eyehealth.base.net.Api;
import com.elsania.eyehealth.base.net.UploadInfoModel;
import com.elsania.eyehealth.common.database.CommitData;
import com.elsania.eyehealth.common.database.ScreeningPlanInfoCrud;
import com.elsania.eyehealth.common.database.ScreeningPlanInfoModel;
import com.elsania.eyehealth.common.database.ScreeningPlanInfoSlitLampModel;
import com.elsania.eyehealth.common.entity.CheckEntity;
import com.elsania.eyehealth.common.entity.EasyBean;
import com.elsania.eyehealth.common.entity.ResponsePhysique;
import com.elsania.eyehealth.common.entity.SlitLampRequestEntity;
import com.elsania.eyehealth.common.entity.StudentEntity;
import com.elsania.eyehealth.common.utils.CommonDateUtil;
import com.elsania.eyehealth.common.utils.SelectGetResultUtil;
import com.elsania.eyehealth.common.widget.ImmersionBarUtil;
import com.elsania.eyehealth.common.widget.RadioGroup;
import com.elsania.eyehealth.common.widget.ReminderDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.HashMap;

/**
 * Screen activity without a presenter; all state lives in bound views and a few fields, and each
 * submission path ends by calling finish() on success.
 */
public class OcularActivity extends BaseWrapperActivity  {

    @BindView(R.id.iv_user_icon)
    public ImageView ivUserIcon;

    @BindView(R.id.tv_user_name_value)
    TextView tvUserName;

    @BindView(R.id.tv_user_gender_value)
    TextView tvUserGender;

    @BindView(R.id.tv_user_age_value)
    TextView tvUserAge;

    @BindView(R.id.title_tv_clear_data)
    public TextView tvClearData;

    @BindView(R.id.title_tv_title)
    public TextView tvTitle;

    @BindView(R.id.et_who_reviewed)
    EditText etWhoReviewed;

    @BindView(R.id.et_atria_left_center)
    EditText etAtriaLeftCenter;

    @BindView(R.id.et_atria_left_peripheral)
    EditText etAtriaLeftPeripheral;

    @BindView(R.id.et_atria_left_other)
    EditText etAtriaLeftOther;

    @BindView(R.id.et_eyelid_right_other)
    EditText etEyelidRightOther;

    @BindView(R.id.et_eyelid_left_other)
    EditText etEyelidLeftOther;

    @BindView(R.id.et_jm_right_other)
    EditText etJmRightOther;

    @BindView(R.id.et_jm_left_other)
    EditText etJmLeftOther;

    @BindView(R.id.et_jom_right_other)
    EditText etJomRightOther;

    @BindView(R.id.et_jom_left_other)
    EditText etJomLeftOther;

    @BindView(R.id.et_atria_right_center)
    EditText etAtriaRightCenter;

    @BindView(R.id.et_atria_right_peripheral)
    EditText etAtriaRightPeripheral;

    @BindView(R.id.et_atria_right_other)
    EditText etAtriaRightOther;

    @BindView(R.id.et_lenses_right_other)
    EditText etLensesRightOther;

    @BindView(R.id.et_lenses_left_other)
    EditText etLensesLeftOther;

    @BindView(R.id.rg_eyelid_right)
    RadioGroup rgEyelidRight;

    @BindView(R.id.rg_eyelid_left)
    RadioGroup rgEyelidLeft;

    @BindView(R.id.rg_jm_right)
    RadioGroup rgJmRight;

    @BindView(R.id.rg_jm_left)
    RadioGroup rgJmLeft;

    @BindView(R.id.rg_jom_right)
    RadioGroup rgJomRight;

    @BindView(R.id.rg_jom_left)
    RadioGroup rgJomLeft;

    @BindView(R.id.rg_atria_right)
    RadioGroup rgAtriaRight;

    @BindView(R.id.rg_atria_left)
    RadioGroup rgAtriaLeft;

    @BindView(R.id.rg_lenses_right)
    RadioGroup rgLensesRight;

    @BindView(R.id.rg_lenses_left)
    RadioGroup rgLensesLeft;

    @BindView(R.id.rb_eyelid_right_dj)
    RadioButton rbEyelidRightDj;

    @BindView(R.id.rb_eyelid_right_mgd)
    RadioButton rbEyelidRightMgd;

    @BindView(R.id.rb_eyelid_right_sjxc)
    RadioButton rbEyelidRightSjxc;

    @BindView(R.id.rb_eyelid_right_other)
    RadioButton rbEyelidRightOther;

    @BindView(R.id.rb_eyelid_right_normal)
    RadioButton rbEyelidRightNormal;

    @BindView(R.id.rb_eyelid_left_dj)
    RadioButton rbEyelidLeftDj;

    @BindView(R.id.rb_eyelid_left_mgd)
    RadioButton rbEyelidLeftMgd;

    @BindView(R.id.rb_eyelid_left_sjxc)
    RadioButton rbEyelidLeftSjxc;

    @BindView(R.id.rb_eyelid_left_other)
    RadioButton rbEyelidLeftOther;

    @BindView(R.id.rb_eyelid_left_normal)
    RadioButton rbEyelidLeftNormal;

    @BindView(R.id.rb_eyelid_left_nr)
    RadioButton rbEyelidLeftNr;

    @BindView(R.id.rb_jm_right_cx)
    RadioButton rbJmRightCx;

    @BindView(R.id.rb_jm_right_normal)
    RadioButton rbJmRightNormal;

    @BindView(R.id.rb_jm_right_nr)
    RadioButton rbJmRightNr;

    @BindView(R.id.rb_jm_right_other)
    RadioButton rbJmRightOther;

    @BindView(R.id.rb_jm_left_cx)
    RadioButton rbJmLeftCx;

    @BindView(R.id.rb_jm_left_normal)
    RadioButton rbJmLeftNormal;

    @BindView(R.id.rb_jm_left_other)
    RadioButton rbJmLeftOther;

    @BindView(R.id.rb_jom_right_muddy)
    RadioButton rbJomRightMuddy;

    @BindView(R.id.rb_jom_right_other)
    RadioButton rbJomRightOther;

    @BindView(R.id.rb_jom_right_normal)
    RadioButton rbJomRightNormal;

    @BindView(R.id.rb_jom_left_muddy)
    RadioButton rbJomLeftMuddy;

    @BindView(R.id.rb_jom_left_other)
    RadioButton rbJomLeftOther;

    @BindView(R.id.rb_jom_left_normal)
    RadioButton rbJomLeftNormal;

    @BindView(R.id.rb_atria_right_center)
    RadioButton rbAtriaRightCenter;

    @BindView(R.id.rb_atria_right_peripheral)
    RadioButton rbAtriaRightPeripheral;

    @BindView(R.id.rb_atria_right_other)
    RadioButton rbAtriaRightOther;

    @BindView(R.id.rb_atria_left_center)
    RadioButton rbAtriaLeftCenter;

    @BindView(R.id.rb_atria_left_peripheral)
    RadioButton rbAtriaLeftPeripheral;

    @BindView(R.id.rb_atria_left_other)
    RadioButton rbAtriaLeftOther;

    @BindView(R.id.rb_lenses_right_dj)
    RadioButton rbLensesRightDj;

    @BindView(R.id.rb_lenses_right_muddy)
    RadioButton rbLensesRightMuddy;

    @BindView(R.id.rb_lenses_right_normal)
    RadioButton rbLensesRightNormal;

    @BindView(R.id.rb_lenses_right_iol)
    RadioButton rbLensesRightIol;

    @BindView(R.id.rb_lenses_right_other)
    RadioButton rbLensesRightOther;

    @BindView(R.id.rb_lenses_left_muddy)
    RadioButton rbLensesLeftMuddy;

    @BindView(R.id.rb_lenses_left_iol)
    RadioButton rbLensesLeftIol;

    @BindView(R.id.rb_lenses_left_lack)
    RadioButton rbLensesLeftLack;

    @BindView(R.id.rb_lenses_left_other)
    RadioButton rbLensesLeftOther;

    @BindView(R.id.rb_lenses_left_normal)
    RadioButton rbLensesLeftNormal;


    @BindView(R.id.btn_commit)
    Button btnSubmit;

    /**
     * Rebuilt on each prepareCommitData call, mapping the id checked in each of the ten radio
     * groups to 1; if two groups report the same id, they share one entry.
     */
    private HashMap<Integer, Integer> valueHashMap;

    /**
     * Guards against submitting twice. submitByLinkStyle sets it before any save or network call. Every
     * completion path clears it again: local save, upload error or success, request error or
     * success, and the catch block. Without the reset, the commit button would do nothing for the
     * rest of the activity's life.
     */
    public boolean isReplay = false;


    /**
     * Student whose exam is being entered when the activity runs in Wi-Fi mode with a direct style
     * other than the default school; it is set by onInit and used only for the header.
     */
    private StudentEntity.ScreeningStudentLocalEntity studentEntity;
    /**
     * Plan record loaded in onInit for the Wi-Fi default-school case. submitByLinkStyle writes the
     * slit-lamp result into this same object before saving it locally; for other direct styles it
     * is replaced with a new model built from the student's card number.
     */
    private ScreeningPlanInfoModel infoModel;
    /**
     * Loading dialog currently shown; showLoading replaces it on each call and hideLoading
     * dismisses it, so hideLoading must follow a showLoading.
     */
    private QMUITipDialog mQmuiTipDialog;
    /**
     * Builder kept for the activity's life so each showLoading call can reconfigure it and create
     * a fresh dialog.
     */
    private QMUITipDialog.Builder mQmuiTipDialogBuilder;

    /**
     * Returning null means no MVP presenter is attached to this screen.
     */
    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * Left empty because there is no presenter to bind to the lifecycle owner.
     */
    @Override
    public void onLifecycleOwnerBindPresenter() {

    }

    @Override
    public int onCreateRootView(Bundle savedInstanceState) {

        // Layout whose view ids are bound by the @BindView fields above.
        return R.layout.activity_ocular2 ;
    }

    @Override
    public void onInit() {
        // Status bar setup comes first so the colored bar is in place before the header is filled.
        ImmersionBarUtil.getBase(this).
                fitsSystemWindows(true).
                autoDarkModeEnable(true).
                statusBarColor(R.color.home_txt_green).
                        init();
        tvTitle.setText(getResources().getText(R.string.text_ocular_check_up));
        // The clear-data action in the shared title bar is hidden on this screen.
        tvClearData.setVisibility(View.GONE);
        ivUserIcon.setImageResource(R.drawable.bg_lxd );

        // Starts with no icon; showLoading later switches the same builder to the loading icon.
        mQmuiTipDialogBuilder = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_NOTHING);

        // Header source depends on the connection mode: Wi-Fi with the default school reads the
        // plan model, while every other case reads the local student entity. A null source leaves
        // the header as laid out. Sex code 1 shows the first label and any other value shows the
        // second.
        if (SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_WIFI) {
            if (SgApp.getCurrentDirectStyle() == SgApp.DIRECT_STYLE_DEFAULT_SCHOOL) {
                // Storing this in the field, not a local variable, is what lets submitByLinkStyle
                // update and save the same plan record later.
                infoModel = DataCenter.getInstance().getPlanInfoModel();
                if (infoModel != null) {
                    tvUserName.setText(infoModel.getStudentName());
                    tvUserGender.setText(infoModel.getSex() == 1 ? "男" : "女");
                    tvUserAge.setText(String.valueOf(infoModel.getAge()));
                }
            } else {
                studentEntity = DataCenter.getInstance().getStudentLocalEntity();
                if (studentEntity != null) {
                    tvUserName.setText(studentEntity.getStudentName());
                    tvUserGender.setText(studentEntity.getSex() == 1 ? "男" : "女");
                    tvUserAge.setText(String.valueOf(studentEntity.getAge()));
                }
            }
        } else {
            StudentEntity.ScreeningStudentLocalEntity studentLocalEntity = DataCenter.getInstance().getStudentLocalEntity();
            if (studentLocalEntity != null) {
                tvUserName.setText(studentLocalEntity.getStudentName());
                tvUserGender.setText(studentLocalEntity.getSex() == 1 ? "男" : "女");
                tvUserAge.setText(String.valueOf(studentLocalEntity.getAge()));
            }
        }

        // Each watcher checks its radio button as soon as its text field gets text, so typing an
        // answer also selects the matching option. The atria groups each have three watchers
        // (center, peripheral, other), one per option that takes text.
        etAtriaLeftOther.addTextChangedListener(new OcularTextWatcher(rgAtriaLeft,rbAtriaLeftOther));
        etAtriaRightOther.addTextChangedListener(new OcularTextWatcher(rgAtriaRight,rbAtriaRightOther));
        etEyelidLeftOther.addTextChangedListener(new OcularTextWatcher(rgEyelidLeft,rbEyelidLeftOther));
        etEyelidRightOther.addTextChangedListener(new OcularTextWatcher(rgEyelidRight,rbEyelidRightOther));
        etJmLeftOther.addTextChangedListener(new OcularTextWatcher(rgJmLeft,rbJmLeftOther));
        etJmRightOther.addTextChangedListener(new OcularTextWatcher(rgJmRight,rbJmRightOther));
        etJomLeftOther.addTextChangedListener(new OcularTextWatcher(rgJomLeft,rbJomLeftOther));
        etJomRightOther.addTextChangedListener(new OcularTextWatcher(rgJomRight,rbJomRightOther));
        etAtriaLeftCenter.addTextChangedListener(new OcularTextWatcher(rgAtriaLeft,rbAtriaLeftCenter));
        etAtriaLeftPeripheral.addTextChangedListener(new OcularTextWatcher(rgAtriaLeft,rbAtriaLeftPeripheral));
        etAtriaRightCenter.addTextChangedListener(new OcularTextWatcher(rgAtriaRight,rbAtriaRightCenter));
        etAtriaRightPeripheral.addTextChangedListener(new OcularTextWatcher(rgAtriaRight,rbAtriaRightPeripheral));
        etLensesLeftOther.addTextChangedListener(new OcularTextWatcher(rgLensesLeft,rbLensesLeftOther));
        etLensesRightOther.addTextChangedListener(new OcularTextWatcher(rgLensesRight,rbLensesRightOther));

    }

    @OnClick({R.id.btn_commit, R.id.title_rl_icon_back})
    public void onViewClicked(View view) {
        // Only two views route here: the commit button and the title bar's back area.
        int i = view.getId();
        if (i == R.id.btn_commit) {
            /**
             * 提交数据
             */
            CommitData<ScreeningPlanInfoModel> commitData = prepareCommitData();
            // prepareCommitData has already shown a reminder for the first invalid section, so
            // this simply stops the submission.
            if (!commitData.isCanUpload()) {
                return;
            }
            // When DataCenter asks for a full-screening check, the user must confirm in a dialog,
            // and submit runs from its confirm action instead.
            if (DataCenter.getInstance().isNeedCheckScreenAllStyle()) {
                showMsg(commitData);
            } else {
                submit(commitData);
            }


        } else if (i == R.id.title_rl_icon_back) {
            finish();
        }
    }

    /**
     * 获取提交数据，并对数据进行校验
     *
     * @return
     */
    private CommitData<ScreeningPlanInfoModel> prepareCommitData() {

        // The result wraps a fresh ScreeningPlanInfoModel; the stored infoModel is not touched
        // here.
        CommitData<ScreeningPlanInfoModel> commitData = new CommitData<>(new ScreeningPlanInfoModel());
        valueHashMap = new HashMap<>();

        /**
         * 只对当前选中的radioID进行拼接及校验
         */
        int atriaRightId = rgAtriaRight.getCheckedRadioButtonId();

        int atriaLeftId = rgAtriaLeft.getCheckedRadioButtonId();

        int eyelidRightId = rgEyelidRight.getCheckedRadioButtonId();

        int eyelidLeftId =  rgEyelidLeft.getCheckedRadioButtonId();

        int jmRightId = rgJmRight.getCheckedRadioButtonId();

        int jmLeftId = rgJmLeft.getCheckedRadioButtonId();

        int jomRightId = rgJomRight.getCheckedRadioButtonId();

        int jomLeftId = rgJomLeft.getCheckedRadioButtonId();

        int lensesRightId = rgLensesRight.getCheckedRadioButtonId();

        int lensesLeftId = rgLensesLeft.getCheckedRadioButtonId();

        // Groups are read in a different order than they are checked below; the map only records
        // the ids and is not used in validation.
        valueHashMap.put(atriaLeftId, 1);
        valueHashMap.put(atriaRightId, 1);
        valueHashMap.put(eyelidLeftId, 1);
        valueHashMap.put(eyelidRightId, 1);
        valueHashMap.put(jmLeftId, 1);
        valueHashMap.put(jmRightId, 1);
        valueHashMap.put(jomLeftId, 1);
        valueHashMap.put(jomRightId, 1);
        valueHashMap.put(lensesLeftId, 1);
        valueHashMap.put(lensesRightId, 1);

        /**
         * 对各个radioID进行拼接及校验
         *
         * 从右眼开始
         */
        String explain_eyelid_right;
        // Sections are checked right eye then left eye, in the order eyelid, jm, jom, atria,
        // lenses. The first section that fails shows one reminder naming the section and eye, sets
        // flag to 0 and returns, so later sections are not checked. getCheckEntity receives the
        // group's checked id, that group's "other" button id and its text field, and decides
        // whether the choice is legal.
        CheckEntity checkeyelidright = SelectGetResultUtil.getCheckEntity(eyelidRightId,R.id.rb_eyelid_right_other,etEyelidRightOther);
        if (checkeyelidright.isLegal()) {
            // getCheckText returns the typed text when the entity reports the "other" option, and
            // otherwise the checked button's label.
            explain_eyelid_right = getCheckText(eyelidRightId, checkeyelidright);
        } else {
            // The boolean picks the eye named in the reminder: true means right, false means left.
            showRemind(R.string.text_eyelid, true);
            commitData.flag = 0;
            return commitData;
        }

        String explain_eyelid_left;
        CheckEntity checkeyelidleft = SelectGetResultUtil.getCheckEntity(eyelidLeftId,R.id.rb_eyelid_left_other,etEyelidLeftOther);
        if (checkeyelidleft.isLegal()) {
            explain_eyelid_left = getCheckText(eyelidLeftId, checkeyelidleft);
        } else {
            showRemind(R.string.text_eyelid, false);
            commitData.flag = 0;
            return commitData;
        }

        String explain_jm_right;
        CheckEntity checkjmright = SelectGetResultUtil.getCheckEntity(jmRightId,R.id.rb_jm_right_other,etJmRightOther);
        if (checkjmright.isLegal()) {
            explain_jm_right = getCheckText(jmRightId, checkjmright);
        } else {
            showRemind(R.string.text_jm, true);
            commitData.flag = 0;
            return commitData;
        }

        String explain_jm_left;
        CheckEntity checkjmleft = SelectGetResultUtil.getCheckEntity(jmLeftId,R.id.rb_jm_left_other,etJmLeftOther);
        if (checkjmleft.isLegal()) {
            explain_jm_left = getCheckText(jmLeftId, checkjmleft);
        } else {
            showRemind(R.string.text_jm, false);
            commitData.flag = 0;
            return commitData;
        }

        String explain_jom_right;
        CheckEntity checkjomright = SelectGetResultUtil.getCheckEntity(jomRightId,R.id.rb_jom_right_other,etJomRightOther);
        if (checkjomright.isLegal()) {
            explain_jom_right = getCheckText(jomRightId, checkjomright);
        } else {
            showRemind(R.string.text_jom, true);
            commitData.flag = 0;
            return commitData;
        }

        String explain_jom_left;
        CheckEntity checkjomleft = SelectGetResultUtil.getCheckEntity(jomLeftId,R.id.rb_jom_left_other,etJomLeftOther);
        if (checkjomleft.isLegal()) {
            explain_jom_left = getCheckText(jomLeftId, checkjomleft);
        } else {
            showRemind(R.string.text_jom, false);
            commitData.flag = 0;
            return commitData;
        }


        String explain_atria_right;
        CheckEntity checkatriaright = SelectGetResultUtil.getCheckEntity(atriaRightId,R.id.rb_atria_right_other,etAtriaRightOther);
        if (checkatriaright.isLegal()) {
            explain_atria_right = getCheckText(atriaRightId, checkatriaright);
        } else {
            showRemind(R.string.text_atria, true);
            commitData.flag = 0;
            return commitData;
        }
        // Center and peripheral atria options also need a value typed in their own field. It is
        // appended after the button label with a "CT" suffix, so label L with input 2 gives
        // "L2CT". An empty field fails the atria check for that eye even though the radio choice
        // itself was legal.
        if (atriaRightId == R.id.rb_atria_right_center) {
            String  atriaRightCenter = etAtriaRightCenter.getText().toString();

            if (!TextUtils.isEmpty(atriaRightCenter)) {
                explain_atria_right = explain_atria_right + atriaRightCenter + "CT";
            }else {
                showRemind(R.string.text_atria,true);
                commitData.flag = 0;
                return commitData;
            }
        }
        if (atriaRightId == R.id.rb_atria_right_peripheral) {
            String  atriaRightPeripheral = etAtriaRightPeripheral.getText().toString();

            if (!TextUtils.isEmpty(atriaRightPeripheral)) {
                explain_atria_right = explain_atria_right + atriaRightPeripheral + "CT";
            }else {
                showRemind(R.string.text_atria,true);
                commitData.flag = 0;
                return commitData;
            }
        }


        String explain_atria_left;
        CheckEntity checkatrialeft = SelectGetResultUtil.getCheckEntity(atriaLeftId,R.id.rb_atria_left_other,etAtriaLeftOther);
        if (checkatrialeft.isLegal()) {
            explain_atria_left = getCheckText(atriaLeftId, checkatrialeft);
        } else {
            showRemind(R.string.text_atria, false);
            commitData.flag = 0;
            return commitData;
        }

        // Same rule as the right eye, using the left center and peripheral fields and reporting
        // the left eye on failure.
        if (atriaLeftId == R.id.rb_atria_left_center) {
            String  atriaLeftCenter = etAtriaLeftCenter.getText().toString();

            if (!TextUtils.isEmpty(atriaLeftCenter)) {
                explain_atria_left = explain_atria_left + atriaLeftCenter + "CT";
            }else {
                showRemind(R.string.text_atria,false);
                commitData.flag = 0;
                return commitData;
            }
        }
        if (atriaLeftId == R.id.rb_atria_left_peripheral) {
            String  atriaLeftPeripheral = etAtriaLeftPeripheral.getText().toString();

            if (!TextUtils.isEmpty(atriaLeftPeripheral)) {
                explain_atria_left = explain_atria_left + atriaLeftPeripheral + "CT";
            }else {
                showRemind(R.string.text_atria,false);
                commitData.flag = 0;
                return commitData;
            }
        }



        // Lenses are checked last; because the returns above exit early, reaching the model
        // assembly means all ten selections passed.
        String explain_lenses_right;
        CheckEntity checklensesright = SelectGetResultUtil.getCheckEntity(lensesRightId,R.id.rb_lenses_right_other,etLensesRightOther);
        if (checklensesright.isLegal()) {
            explain_lenses_right = getCheckText(lensesRightId, checklensesright);
        } else {
            showRemind(R.string.text_lenses, true);
            commitData.flag = 0;
            return commitData;
        }

        String explain_lenses_left;
        CheckEntity checklensesleft = SelectGetResultUtil.getCheckEntity(lensesLeftId,R.id.rb_lenses_left_other,etLensesLeftOther);
        if (checklensesleft.isLegal()) {
            explain_lenses_left = getCheckText(lensesLeftId, checklensesleft);
        } else {
            showRemind(R.string.text_lenses, false);
            commitData.flag = 0;
            return commitData;
        }

        /**
         * 当拼接完成后，将其赋到相应的model中去
         *
         */
        ScreeningPlanInfoSlitLampModel slitLampModel = new ScreeningPlanInfoSlitLampModel();
        slitLampModel.setEyelidLeft(explain_eyelid_left);
        slitLampModel.setEyelidRight(explain_eyelid_right);
        slitLampModel.setConjunctivaLeft(explain_jm_left);
        slitLampModel.setConjunctivaRight(explain_jm_right);
        slitLampModel.setCorneaLeft(explain_jom_left);
        slitLampModel.setCorneaRight(explain_jom_right);
        slitLampModel.setAtriaLeft(explain_atria_left);
        slitLampModel.setAtriaRight(explain_atria_right);
        slitLampModel.setLensLeft(explain_lenses_left);
        slitLampModel.setLensRight(explain_lenses_right);
        // Device name comes from DataCenter, and the creating user is the logged-in user's id, so
        // a missing user in DataCenter would fail here before any submission starts.
        slitLampModel.setSlitLampDeviceName(DataCenter.getInstance().getDeviceType());
        slitLampModel.setSlitLampDeviceNo("shoudong");
        slitLampModel.setSlitLampReason(null);
        slitLampModel.setCreateUser(DataCenter.getInstance().getUserData().getUser().getId());
        // The exam date is set here for the model passed to submitByLinkStyle. For link style 1,
        // submitByLinkStyle sets the date again on infoModel.
        commitData.data.setSlitLampExamineDate(CommonDateUtil.getCurrentDate());
        // Attaches the assembled slit-lamp model; submitByLinkStyle reads it back through
        // getScreeningPlanInfoSlitLamp.
        commitData.data.setDataSlitLamp(slitLampModel);
        return commitData;
    }

    /**
     * Plain submission passes a null auditor.
     */
    private void submit(CommitData<ScreeningPlanInfoModel> commitData) {
        submitWithAuditor(commitData, null);
    }

    /**
     * Passes the auditor value through unchanged.
     */
    private void submitWithAuditor(CommitData<ScreeningPlanInfoModel> commitData, String auditor) {
        submitByLinkStyle(commitData, auditor);
    }

    /**
     * Three paths by mode. Wi-Fi with the default school saves to the local database and finishes
     * at once. Wi-Fi with another direct style uploads the plan model with upload type 4. Local
     * link style builds a SlitLampRequestEntity and posts it to the API. The two network paths
     * keep the screen open on failure so the user can press commit again.
     */
    private void submitByLinkStyle(CommitData<ScreeningPlanInfoModel> commitData, String auditor) {
        // A second press while a submission is in flight is ignored; the flag is set right after
        // the loading dialog appears.
        if (isReplay) {
            return;
        }
        showLoading();
        isReplay = true;
        // Reads the slit-lamp model that prepareCommitData attached; the local-link path copies
        // its section texts into the request entity.
        ScreeningPlanInfoSlitLampModel model = commitData.data.getScreeningPlanInfoSlitLamp();
        try {
            //直连模式
            if (SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_WIFI) {
                if (SgApp.getCurrentDirectStyle() != SgApp.DIRECT_STYLE_DEFAULT_SCHOOL) {
                    // For direct styles other than the default school, a new plan model keyed by
                    // the student's card number replaces the field. A missing student entity
                    // throws here and ends in the catch block below.
                    infoModel = new ScreeningPlanInfoModel(DataCenter.getInstance().getStudentLocalEntity().getCardNo());
                }
                // The exam date, the slit-lamp model and a status of 1 are written onto infoModel,
                // which is the object actually saved or uploaded.
                infoModel.setSlitLampExamineDate(CommonDateUtil.getCurrentDate());
                //把slitlampModel 传递到infoModel中
                infoModel.setScreeningPlanInfoSlitLamp(model);
                //标识slitLamp 状态已经检查过了
                infoModel.setSlitLampStatus(1);
                if (SgApp.getCurrentDirectStyle() == SgApp.DIRECT_STYLE_DEFAULT_SCHOOL) {
                    //如果是本地直连的话就走保存到本地的流程
                    ScreeningPlanInfoCrud.upgradeWithSave(infoModel, 0, 0, 1, 0, 0);
                    isReplay = false;
                    ToastUtils.showToast("数据保存成功");
                    hideLoading();
                    finish();
                } else {
                    // Uploads asynchronously; each callback clears isReplay and hides the loading
                    // dialog before reporting the result.
                    new UploadInfoModel().uploadInfoWithType(infoModel, 4, new UploadInfoModel.Callback() {
                        @Override
                        public void onError(String errorMessage) {
                            isReplay = false;
                            hideLoading();
                            showMessage(Utils.getApp().getResources().getString(R.string.text_internet_error));
                        }

                        @Override
                        public void onSuccess(ResponsePhysique<EasyBean> physique) {
                            isReplay = false;
                            hideLoading();
                            // On success with no server message a fixed success text is shown;
                            // otherwise the server's message is shown. The activity closes only
                            // when succeed() is true.
                            ToastUtils.showToast(physique.succeed() && TextUtils.isEmpty(physique.getMessage())
                                    ? "提交数据成功" : physique.getMessage());
                            if (physique.succeed()) {
                                finish();
                            }
                        }
                    });
                }
            } else {
                // Local link style sends only the ten section texts plus the current student's id
                // card, with a null auditor. The entity is saved with save() before the request is
                // made.
                if (SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_LOCAL) {

                        SlitLampRequestEntity requestEntity = new SlitLampRequestEntity();
                        requestEntity.setIdCard(DataCenter.getInstance().getCurrentStudentIdCard())
                                .setAtriaLeft(model.getAtriaLeft())
                                .setAtriaRight(model.getAtriaRight())
                                .setEyelidLeft(model.getEyelidLeft())
                                .setEyelidRight(model.getEyelidRight())
                                .setConjunctivaLeft(model.getConjunctivaLeft())
                                .setConjunctivaRight(model.getConjunctivaRight())
                                .setCorneaLeft(model.getCorneaLeft())
                                .setCorneaRight(model.getCorneaRight())
                                .setLensLeft(model.getLensLeft())
                                .setLensRight(model.getLensRight())
                                .setSlitLampAuditor(null).save();
                        // The request result is observed through CommonObserver.
                        // as(bindLifecycle(this)) ties the subscription to this activity, and the
                        // toast shows the server message whatever the outcome.
                        Api.getApiService()
                                .slitLamp(requestEntity)
                                .compose(RxHelper.io_main())
                                .as(RxLifecycleUtils.bindLifecycle(this))
                                .subscribe(new CommonObserver<BaseResponse>() {
                                    @Override
                                    protected void onError(String errorMessage) {
                                        isReplay = false;
                                        hideLoading();
                                        showMessage(Utils.getApp().getResources().getString(R.string.text_internet_error));
                                    }

                                    @Override
                                    protected void onSuccess(BaseResponse response) {
                                        isReplay = false;
                                        hideLoading();
                                        ToastUtils.showToast(response.message);
                                        // Closing only on success keeps the entered data on screen
                                        // after a failed post so it can be resubmitted.
                                        if (response.succeed()) {
                                            finish();
                                        }
                                    }
                                });
                    }

                }
            } catch (Exception e) {
            // Any exception thrown while building or sending the data resets the flag and the
            // dialog and shows a data-format error toast instead of crashing.
            isReplay = false;
            hideLoading();
            showMessage(Utils.getApp().getResources().getString(R.string.text_data_format_error));
            LogUtils.d("saveVisionResult e : " + e);
        }

        }


    @Override
    public void onLeftImageClick(View v) {
        // Runs the base class handling, then closes this screen, the same as the title bar's back
        // area.
        super.onLeftImageClick(v);
        finish();
    }

    public void showRemind(int stringID, boolean isRight) {
        // Builds the reminder from a format string with two arguments, the section name and the
        // eye side, for example the lenses section and the left eye.
        String place = isRight ? getResources().getString(R.string.text_eye_right) : getResources().getString(R.string.text_eye_left);
        ReminderDialog.getTipRemindDialog(this, 3, getResources().getString(R.string.remind_ocular_isnt_legal, getResources().getString(stringID), place));
    }

    public String getCheckText(int radioId, CheckEntity entity) {
        // The cast expects radioId to name a RadioButton in this layout; when the entity reports
        // the "other" option, the typed exception text is used and the view is not looked up.
        return entity.isCheckOtherId() ? entity.getException() : ((RadioButton) findViewById(radioId)).getText().toString();
    }


    public void showLoading() {
        // Each call creates a new dialog from the shared builder and overwrites the field, so an
        // earlier dialog still showing would no longer be dismissed by hideLoading.
        mQmuiTipDialog = mQmuiTipDialogBuilder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(getResources().getString(R.string.txt_putting)).
                        create(true);
        // Touching outside closes the loading dialog, but isReplay stays set until a completion
        // path clears it.
        mQmuiTipDialog.setCanceledOnTouchOutside(true);
        mQmuiTipDialog.show();

    }

    public void hideLoading() {
        // Relies on showLoading having created the dialog; every caller in this class calls it
        // after showLoading.
        mQmuiTipDialog.dismiss();
    }

    public void showMessage(final String message) {
        // Upload callbacks may run off the main thread, so the toast is posted through
        // runOnUiThread unless the caller already runs on the main looper.
        if (getMainLooper() != Looper.myLooper()) {
            runOnUiThread(() -> ToastUtils.showToast(message));
        } else {
            ToastUtils.showToast(message);
        }
    }

    public QMUIDialog showMsg(CommitData<ScreeningPlanInfoModel> commitData) {
        // The confirmation dialog used when DataCenter requires a full-screening check; cancel
        // only dismisses it, while the submit action starts submission before dismissing, so a
        // double tap is stopped by isReplay.
        return new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(Utils.getApp().getResources().getString(R.string.txt_ts))
                .setMessage(Utils.getApp().getResources().getString(R.string.txt_toconfirm))
                .addAction(new QMUIDialogAction(Utils.getApp().getResources().getString(R.string.text_cancel), (dialog, index) -> {
                    dialog.dismiss();
                }))
                .addAction(new QMUIDialogAction(Utils.getApp().getResources().getString(R.string.setting_eyes_submit), (dialog, index) -> {
                    submit(commitData);
                    dialog.dismiss();
                })).show();
    }


    /**
     * Links one text field to one radio button of a group so that text entry selects that option.
     */
    class OcularTextWatcher implements TextWatcher {
        private RadioGroup rg;
        private  RadioButton rb;

        public OcularTextWatcher(RadioGroup rg, RadioButton rb) {
            this.rg = rg;
            this.rb = rb;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Only non-empty text checks the button; clearing the field leaves the current
            // selection as it is.
            if(!TextUtils.isEmpty(editable.toString())){
                rg.check(rb.getId());
            }
        }
    }
}
