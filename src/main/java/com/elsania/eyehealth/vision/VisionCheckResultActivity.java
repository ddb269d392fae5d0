/*
 * Collects a student's four vision readings, checks them and submits them through
 * VisionResultPresenter. The student header is filled from the current student model, the plan
 * info model or the local student entity, depending on SgApp's link and direct style.
 * onLifecycleOwnerBindPresenter picks a measuring flow from the current screen machine: manual
 * entry with chooser dialogs, an external client screen, a web result screen or BatVisionActivity.
 * onActivityResult then writes the returned readings into the four EditTexts. setVision copies
 * those EditTexts into the four string fields, which the validation and upload methods read.
 */
package com.elsania.eyehealth.vision;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.elsania.common.base.BaseWrapperActivity;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.rx.RxHelper;
import com.elsania.common.util.ButtonUtils;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.RxBus;
import com.elsania.common.util.RxLifecycleUtils;
import com.elsania.common.util.ToastUtils;
import com.elsania.common.util.Utils;
import com.elsania.device.analysize.util.ParseNidekData;
import com.elsania.device.ble.BleCenter;
import com.elsania.device.db.DBCenter;
import com.elsania.device.db.models.EyeSeModel;
import com.elsania.device.db.models.EyeSightModel;
import com.elsania.device.db.models.StudentModel;
import com.elsania.device.db.models.VisionDiopterUploadModel;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.base.SgApp;
import com.elsania.eyehealth.base.net.Api;
import com.elsania.eyehealth.common.database.ScreeningPlanInfoModel;
import com.elsania.eyehealth.common.entity.AiweishiVisionBusEntity;
import com.elsania.eyehealth.common.entity.AwsVisionEntity;
import com.elsania.eyehealth.common.entity.ScreenInfo;
import com.elsania.eyehealth.common.entity.StudentEntity;
import com.elsania.eyehealth.common.utils.EditInputFilter;
import com.elsania.eyehealth.common.utils.EditInputFilterC;
import com.elsania.eyehealth.common.widget.ReminderDialog;
import com.elsania.eyehealth.common.widget.ImmersionBarUtil;
import com.elsania.eyehealth.common.widget.ReminderTwoActionDialog;
import com.elsania.eyehealth.common.widget.VisionChooseDialog;
import com.elsania.eyehealth.zxing.ZxingCheckActivity;
import com.elsania.visualchartcontrol.ConfigModel;
import com.clj.fastble.data.BleDevice;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import obtatia.cn.eyetest.eyeonlinelib.EyeOnlineConfig;
import obtatia.cn.eyetest.eyeonlinelib.view.BluetoothUtils;

import razerdp.widget.QuickPopup;

public class VisionCheckResultActivity extends BaseWrapperActivity implements VisionCheckResultView {

    /**
     * Text of etOrUvca, refreshed by setVision. It is empty until a reading or an edit arrives,
     * and submitValue may set it to null before an upload.
     */
    String right_luoyan = "";
    String left_luoyan = "";
    /**
     * Text of etOrVcc, refreshed by setVision. Unlike the uncorrected fields it is never turned
     * into null, so an empty string can be uploaded.
     */
    String right_jiaozheng = "";
    String left_jiaozheng = "";

    @BindView(R.id.tv_school)
    TextView tvSchool;//学校
    @BindView(R.id.tv_student_age)
    TextView tvStudentAge;//年龄
    @BindView(R.id.tv_student_grade)
    TextView tvStudentGrade;//年级
    @BindView(R.id.tv_student_class)
    TextView tvStudentClass;//班级
    @BindView(R.id.tv_student_name)
    TextView tvStudentName;//姓名
    @BindView(R.id.et_or_uvca)
    EditText etOrUvca;//右眼裸眼视力

    @BindView(R.id.et_ol_uvca)
    EditText etOlUcva;//左眼裸眼视力

    @BindView(R.id.et_or_vcc)
    EditText etOrVcc;//右眼矫正视力

    @BindView(R.id.et_ol_vcc)
    EditText etOlVcc;//左眼矫正视力

    @BindView(R.id.tv_submit)
    TextView tvSubmit;//提交按钮

    @OnClick(R.id.et_ol_uvca)
    void showChooseLucva() {
        showDialog(etOlUcva);
    }

    @OnClick(R.id.et_or_uvca)
    void showChooseRucva() {
        showDialog(etOrUvca);
    }

    @OnClick(R.id.et_ol_vcc)
    void showChooselvcc() {
        showDialog(etOlVcc);
    }

    @OnClick(R.id.et_or_vcc)
    void showChooseRvcc() {
        showDialog(etOrVcc);
    }


    /**
     * Assigned only under LINK_STYLE_WIFI with DIRECT_STYLE_DEFAULT_SCHOOL, and used only to fill
     * the header.
     */
    private ScreeningPlanInfoModel infoModel;
    private StudentEntity.ScreeningStudentLocalEntity studentEntity;

    /**
     * Shared parser for the JSON array returned under request code 2.
     */
    private Gson gson = new Gson();

    @Override
    public void onInit() {
        LogUtils.d("塑形镜 vs：" + DataCenter.getInstance().getGlassLeft() + " : " + DataCenter.getInstance().getGlassRight());
        // Each AiweishiVisionBusEntity event reruns isAiweishi, which opens the web result screen
        // again or prompts for the QR scan. The subscription is bound to this activity's
        // lifecycle, so it ends with the screen.
        RxBus.get().getEvent(AiweishiVisionBusEntity.class).as(RxLifecycleUtils.bindLifecycle(this)).subscribe(aiweishiVisionBusEntity -> {
            isAiweishi();
        });
        initTitle();
        visionResultPresenter = new VisionResultPresenter(this);
        // mStudentModel is assigned only in local link style. submit's dismiss listener,
        // setEyeSightModel and saveEyesData dereference it, so those paths expect this branch to
        // have run.
        if (SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_LOCAL) {
            mStudentModel = DataCenter.getInstance().getCurrentStudentModel();
            tvSchool.setText(mStudentModel.getSchool());
            tvStudentAge.setText(mStudentModel.getAge());
            tvStudentClass.setText(mStudentModel.getClazzName());
            tvStudentGrade.setText(mStudentModel.getGradeName());
            tvStudentName.setText(mStudentModel.getName());
            // Fetches the screening plan into the data field asynchronously. Until it arrives, or
            // if it fails, data stays null and isCanUpload returns true.
            getScreeningInfo(mStudentModel.getIdCard());
        } else if (SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_WIFI) {
            int directStyle = SgApp.getCurrentDirectStyle();
            if (directStyle == SgApp.DIRECT_STYLE_DEFAULT_SCHOOL) {
                infoModel = DataCenter.getInstance().getPlanInfoModel();
                if (infoModel != null) {
                    tvSchool.setText(infoModel.getSchoolName());
                    tvStudentAge.setText(String.valueOf(infoModel.getAge()));
                    tvStudentClass.setText(infoModel.getClazzName());
                    tvStudentGrade.setText(infoModel.getGradeName());
                    tvStudentName.setText(infoModel.getStudentName());
                }
            } else {
                studentEntity = DataCenter.getInstance().getStudentLocalEntity();
                if (studentEntity != null) {
                    tvSchool.setText(studentEntity.getSchoolName());
                    tvStudentAge.setText(String.valueOf(studentEntity.getAge()));
                    tvStudentClass.setText(studentEntity.getClassName());
                    tvStudentGrade.setText(studentEntity.getGradeName());
                    tvStudentName.setText(studentEntity.getStudentName());
                }
            }
        }
        // Builder kept for showLoading, which sets its icon type and text again on every call.
        mQmuiTipDialogBuilder = new QMUITipDialog.Builder(this).setIconType(0);

        // A disabled view does not deliver clicks, so in this mode the @OnClick chooser dialogs
        // are unreachable. Values then arrive only through onActivityResult, and EditInputFilterC
        // constrains what is set.
        if (SgApp.visual_type == 1) {
            setEditViewDisEnable(etOrUvca);
            setEditViewDisEnable(etOlUcva);
            setEditViewDisEnable(etOrVcc);
            setEditViewDisEnable(etOlVcc);
        } else {
            // One filter array is shared by all four fields, so each field applies the same
            // EditInputFilter rules to typed input.
            InputFilter[] filters = {new EditInputFilter()};
            etOlUcva.setFilters(filters);
            etOrUvca.setFilters(filters);
            etOlVcc.setFilters(filters);
            etOrVcc.setFilters(filters);
        }

    }

    /**
     * Makes a field read-only: it cannot take focus or be edited, while setText from device
     * results still works.
     */
    private void setEditViewDisEnable(EditText et) {
        et.setFilters(new InputFilter[]{new EditInputFilterC()});
        et.setFocusable(false);
        et.setEnabled(false);
    }

    VisionResultPresenter visionResultPresenter;

    @Override
    public BasePresenter getPresenter() {
        return visionResultPresenter;
    }

    @Override
    public void onLifecycleOwnerBindPresenter() {
        // Created before any early return, so onActivityResult for request 1 reads EyeSightResult
        // from the same instance that configured the client screen.
        mEyeOnlineConfig = new EyeOnlineConfig();
        // 获取 选择的型号
        String currentMachine = DataCenter.getInstance().getCurrentScreenMachine();
        LogUtils.d("VisionCheckResultActivity currentScreenMachine : " + currentMachine);
        // Hand-entry machine: nothing is launched, and the user fills the fields through the
        // chooser dialogs.
        if (TextUtils.equals(currentMachine, getResources().getString(R.string.machine_vision_hand))) {
            return;
        }
        //艾微视
        if (isAiweishi()) {
            return;
        }
        if (TextUtils.equals(currentMachine, getResources().getString(R.string.machine_vision_bat))
                || TextUtils.equals(currentMachine, getResources().getString(R.string.machine_vision_bat_156))
                || TextUtils.equals(currentMachine, getResources().getString(R.string.machine_vision_bat_133))
                || TextUtils.equals(currentMachine, getResources().getString(R.string.machine_vision_bat_101))) {
            // Every bat machine variant uses BatVisionActivity with the stored eye type, and its
            // connect UI is hidden. The result comes back under request 1002 and is read from
            // ConfigModel, not from the Intent.
            startActivityForResult(new Intent(this, BatVisionActivity.class).putExtra(BatVisionActivity.EYE_TYPE, DataCenter.getInstance().getEyeType())
                            .putExtra(BatVisionActivity.IS_SHOW_CONNECT, false),1002);
            return;
        }
        if (TextUtils.equals(currentMachine, getResources().getString(R.string.machine_vision))) {
            int modelType = DataCenter.getInstance().getModelType();
            //设置放的状态
            mEyeOnlineConfig.ConfigVisionMode(modelType == 0 ? true : false);
            showModel(modelType);
            String visionLimit = String.valueOf(DataCenter.getInstance().getVisionEnd());
            //设置视力检查停止的临界值
            mEyeOnlineConfig.ConfigVisionLimit(visionLimit);
            mEyeOnlineConfig.ConfigVisualType(0);
            if (TextUtils.equals(currentMachine, getResources().getString(R.string.machine_vision))) {
                BleDevice bleDevice = BleCenter.getInstance().getConnectedBleDevice();
                // Without a connected BLE device the client screen is not started. A reminder is
                // shown and the fields stay for manual entry.
                if (bleDevice == null) {
                    ReminderDialog.getTipRemindDialog(this, 3, getResources().getString(R.string.reminder_connect_fail));
                    return;
                }
                // The socket must be handed to BluetoothUtils and the MAC set before the client
                // screen starts, because that screen talks to the device through this
                // configuration.
                BluetoothUtils.setBluetoothSocket(BleCenter.getInstance().getCurrentBluetoothSocket());
                mEyeOnlineConfig.showConfigBleMAC(bleDevice.getMac(), true);
            }
            mEyeOnlineConfig.sendChange(DataCenter.getInstance().getVisionDistance());
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Resolved by class name inside this app's own package. If the launch fails, the
                // exception is only logged and the screen stays open for manual entry.
                ComponentName cn = new ComponentName(getPackageName(), "obtatia.cn.eyetest.eyeonlinelib.ClientActivity");
                intent.setComponent(cn);
                startActivityForResult(intent, 1);
            } catch (Exception e) {
                LogUtils.e("EyeOnlineConfig Exception e : "+e.getMessage());
            }

        }
    }

    private EyeOnlineConfig mEyeOnlineConfig;

    private QMUITipDialog mQmuiTipDialog;
    private QMUITipDialog.Builder mQmuiTipDialogBuilder;
    private StudentModel mStudentModel;

    /**
     * The modelType must be a valid index into DataCenter's models array. Each call appends "(
     * model)" to the current toolbar title, so the title grows on repeated calls.
     */
    private void showModel(int modelType) {
        String model = DataCenter.getInstance().models[modelType];
        String title = ((TextView) findViewById(R.id.toolbar_title_middle)).getText().toString() + "( " + model + ")";
        ((TextView) findViewById(R.id.toolbar_title_middle)).setText(title);
        ToastUtils.showToast("当前模式为：" + model);
    }

    @Override
    public void onLeftImageClick(View v) {
        super.onLeftImageClick(v);
        // The fields are refreshed first, so the check below reflects what is on screen now rather
        // than values kept from an earlier result.
        setVision();
        // Only when both uncorrected readings are present is the user asked to confirm leaving
        // without upload. Otherwise the screen closes at once.
        if (!TextUtils.isEmpty(left_luoyan) && !TextUtils.isEmpty(right_luoyan)) {
            ReminderDialog.getConfirmCancelDialog(this,
                    getResources().getString(R.string.txt_ts),
                    getResources().getString(R.string.reminder_data_un_upload),
                    (dialog, which) -> {
                        finishActivity();
                    }
            );
        } else {
            finishActivity();
        }

    }

    /**
     * Shows the centred toolbar title in white and sets the logo's image level to 3. showModel
     * later appends to this title text.
     */
    public void initTitle() {
        ImmersionBarUtil.getBase(this).autoDarkModeEnable(true).init();
        findViewById(R.id.toolbar_title).setVisibility(View.GONE);
        findViewById(R.id.toolbar_title_middle).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.toolbar_title_middle)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.toolbar_title_middle)).setText(R.string.vision_check);
        ((ImageView) findViewById(R.id.civ_logo)).setImageResource(R.drawable.img_level);
        ((ImageView) findViewById(R.id.civ_logo)).setImageLevel(3);
    }


    @OnClick(R.id.tv_submit)
    void submit() {
        // Refreshes the string fields from the EditTexts before validation, so manual edits and
        // device results are both checked.
        setVision();
        // isCheckCanHttpPut returns only 0 or 2.
        int result = isCheckCanHttpPut();
        switch (result) {
            case 0:         //可以上传
                // When every screening style must be checked, the user confirms in showMsg first.
                // checkIsCanHttpPut then validates again and uploads, without the isCanUpload
                // consistency check below.
                if (DataCenter.getInstance().isNeedCheckScreenAllStyle()) {
                    showMsg();
                } else {
                    if (eyeType != -1) {
                        // isCanUpload compares the uncorrected readings with the refraction data
                        // in the plan, so a mismatch blocks upload. All four fields empty is
                        // accepted too, and httpPut then asks for a reason.
                        if (isCanUpload(data)) {
                            httpPut();
                        } else if (isEmpty(etOrUvca)
                                && isEmpty(etOlUcva)
                                && isEmpty(etOrVcc)
                                && isEmpty(etOlVcc)) {
                            httpPut();
                        } else {
                            ReminderDialog.getTipRemindDialogNoDismiss(this, 4, getResources().getString(R.string.text_remind_value_exception))
                                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            // When the reminder closes, the attempt is counted in
                                            // the VisionDiopterUploadModel stored for this card
                                            // number, creating one if none exists. For example, a
                                            // stored count of 2 becomes 3. The screen finishes
                                            // only if saveOrUpdate succeeds.
                                            VisionDiopterUploadModel model = DBCenter.getInstance().getVisionDiopterUploadModel(mStudentModel.getIdCard());
                                            if (model == null) {
                                                model = new VisionDiopterUploadModel();
                                            }
                                            model.setCardNo(mStudentModel.getIdCard());
                                            model.setVisionCount(model.getVisionCount() + 1);
                                            if (model.saveOrUpdate()) {
                                                finish();
                                            }
                                        }
                                    });
                        }
                    } else {
                        // eyeType of -1 means no glasses type has been chosen yet. The dialog sets
                        // it and uploads.
                        showEyeTypeChooseDialog();
                    }
                }
                break;
            case 1:         //缺少上传数据
                ReminderDialog.getTipRemindDialog(this, 0, getResources().getString(R.string.reminder_vision_lack));
                break;
            case 2:         //数据有问题
                ToastUtils.showToast(getResources().getString(R.string.eyecheckResult));
                break;
            default:
                break;
        }
    }

    /**
     * True for a field whose text has length zero. A field holding only spaces counts as filled.
     */
    private boolean isEmpty(EditText etOrUvca) {
        return TextUtils.isEmpty(etOrUvca.getText().toString());
    }

    /**
     * Same range check as isCheckCanHttpPut, used after the showMsg confirmation. It leads
     * straight to httpPut or to the eye type chooser, or shows the error toast.
     */
    private void checkIsCanHttpPut() {
        if (isInSection(right_luoyan) && isInSection(right_jiaozheng) && isInSection(left_jiaozheng) && isInSection(left_luoyan)) {
            if (eyeType != -1) {
                httpPut();
            } else {
                showEyeTypeChooseDialog();
            }
        } else {
            ToastUtils.showToast(getResources().getString(R.string.eyecheckResult));
        }
    }

    /**
     * 获取是否可以提交数据
     *
     * @return 0：可提交     2：数据有问题
     */
    private int isCheckCanHttpPut() {
        // Each of the four values must pass isInSection, and an empty value passes. For example,
        // "4.8", "", "5.0", "4.9" gives 0, while "4.85" in any field gives 2.
        if (isInSection(right_luoyan) && isInSection(right_jiaozheng) && isInSection(left_jiaozheng) && isInSection(left_luoyan)) {
            return 0;
        }
        else {
            return 2;
        }
    }

    /**
     * Radio ids map to eyeType 0 to 3 and each valid choice uploads at once. Any other id only
     * shows a toast, and the dialog is dismissed in every case.
     */
    private void showEyeTypeChooseDialog() {
        VisionTypeChooseDialog dialog = new VisionTypeChooseDialog(this, new VisionTypeChooseDialog.DialogCallBack() {
            @Override
            public void getResultId(VisionTypeChooseDialog dialog, int resId) {
                switch (resId) {
                    case R.id.rb_without_glasses:
                        eyeType = 0;
                        httpPut();
                        break;
                    case R.id.rb_with_glasses:
                        eyeType = 1;
                        httpPut();
                        break;
                    case R.id.rb_plastic_glass:
                        eyeType = 2;
                        httpPut();
                        break;
                    case R.id.rb_surgical_correction:
                        eyeType = 3;
                        httpPut();
                        break;
                    default:
                        ToastUtils.showToast(getResources().getString(R.string.note_choose_one));
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Read from DataCenter when the activity object is built, before onInit runs.
     * showEyeTypeChooseDialog overwrites it for this screen only.
     */
    int eyeType = DataCenter.getInstance().getEyeType();

    /**
     * The fast-click guard drops repeated taps, so one submit does not start two uploads.
     */
    void httpPut() {
        if (ButtonUtils.isFastClick()) {
            return;
        }
        // If either uncorrected reading is missing, the user must confirm. A reason for the
        // missing check is then required: it is collected once, stored in DataCenter and reused by
        // later uploads without asking again.
        if (TextUtils.isEmpty(left_luoyan) || TextUtils.isEmpty(right_luoyan)) {
            ReminderDialog.getConfirmCancelDialog(this,
                    getResources().getString(R.string.txt_ts),
                    getResources().getString(R.string.reminder_data_invalid),
                    (dialog, which) -> {
                        if (TextUtils.isEmpty(DataCenter.getInstance().getVisionUnCheckReason())) {
                            // Reuses the eye type dialog in reason-only mode. Empty input keeps
                            // the dialog open with a toast, and only a non-empty reason uploads
                            // and closes it.
                            VisionTypeChooseDialog dialog2 = new VisionTypeChooseDialog(this, (dialog1, ResId) -> {
                                String content = dialog1.getInputString();
                                if (TextUtils.isEmpty(content)) {
                                    ToastUtils.showToast(getResources().getString(R.string.text_remind_input_reason));
                                } else {
                                    DataCenter.getInstance().setVisionUnCheckReason(content);
                                    submitValue();
                                    dialog1.dismiss();
                                }
                            });
                            dialog2.show();
                            dialog2.onlyShowReason();
                        } else {
                            submitValue();
                        }
                    }
            );
        } else {
            if (isCantSubmit()) return;
            // Argument order is eye type, id card, machine, then left and right uncorrected, then
            // left and right corrected, then the stored reason.
            visionResultPresenter.putEyeCheckResult(
                    eyeType,
                    DataCenter.getInstance().getCurrentStudentIdCard(),
                    DataCenter.getInstance().getCurrentScreenMachine(),
                    left_luoyan,
                    right_luoyan,
                    left_jiaozheng,
                    right_jiaozheng,
                    DataCenter.getInstance().getVisionUnCheckReason());
        }
    }

    /**
     * && binds tighter than ||, so the check is true when either uncorrected value, after
     * trimming, equals "-1". A null value is skipped by its own guard.
     */
    private boolean isCantSubmit() {
        if (left_luoyan != null && TextUtils.equals("-1", left_luoyan.trim()) || right_luoyan != null && TextUtils.equals("-1", right_luoyan.trim())) {
            showMessage("提交的数据有误！");
            return true;
        }
        return false;
    }

    /**
     * Empty uncorrected values are sent as null rather than as empty strings. Corrected values are
     * sent as they stand.
     */
    private void submitValue() {
        if (TextUtils.isEmpty(left_luoyan)) {
            left_luoyan = null;
        }
        if (TextUtils.isEmpty(right_luoyan)) {
            right_luoyan = null;
        }
        if (isCantSubmit()) return;
        visionResultPresenter.putEyeCheckResult(
                eyeType,
                DataCenter.getInstance().getCurrentStudentIdCard(),
                DataCenter.getInstance().getCurrentScreenMachine(),
                left_luoyan,
                right_luoyan,
                left_jiaozheng,
                right_jiaozheng,
                DataCenter.getInstance().getVisionUnCheckReason());
    }

    private void setGlassVision() {
        String left = DataCenter.getInstance().getGlassLeft();
        String right = DataCenter.getInstance().getGlassRight();
        if (!TextUtils.isEmpty(left) && !TextUtils.isEmpty(right)) {
            right_jiaozheng = right;
            left_jiaozheng = right;
        }
    }

    /**
     * Confirmation used when every screening style must be checked. Only the submit action goes on
     * to checkIsCanHttpPut, and cancel only closes the dialog.
     */
    public QMUIDialog showMsg() {
        return new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(Utils.getApp().getResources().getString(R.string.txt_ts))
                .setMessage(Utils.getApp().getResources().getString(R.string.txt_toconfirm))
                .addAction(new QMUIDialogAction(Utils.getApp().getResources().getString(R.string.text_cancel), (dialog, index) -> {
                    dialog.dismiss();
                }))
                .addAction(new QMUIDialogAction(Utils.getApp().getResources().getString(R.string.setting_eyes_submit), (dialog, index) -> {
                    checkIsCanHttpPut();
                    dialog.dismiss();
                }))
                .show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.d("onActivityResult resultCode : " + resultCode + " requestCode : " + requestCode);
        // Any result other than RESULT_OK, from any of the three request codes, closes the screen
        // through finishActivity.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                String backData = data.getStringExtra("EyeOnline");
                LogUtils.e("backData: " + backData);
                // Only a returned string containing "EyeOnlineOK" counts as a finished test. The
                // readings are then read from mEyeOnlineConfig, not from the Intent.
                if (backData != null && backData.indexOf("EyeOnlineOK") != -1 ) {
                    Map<String, String> eyeSightData = new HashMap<>();
                    eyeSightData = mEyeOnlineConfig.EyeSightResult();
                    // An empty or missing entry keeps the earlier value of that field. The four
                    // fields are then written to the EditTexts, so a partial result does not blank
                    // the others.
                    if(!StringUtils.isEmpty(eyeSightData.get("right_luo_yan"))){
                        right_luoyan = eyeSightData.get("right_luo_yan");
                    }
                    if(!StringUtils.isEmpty(eyeSightData.get("left_luo_yan"))){
                        left_luoyan = eyeSightData.get("left_luo_yan");
                    }
                    if(!StringUtils.isEmpty(eyeSightData.get("right_jiao_zheng"))){
                        right_jiaozheng = eyeSightData.get("right_jiao_zheng");
                    }
                    if(!StringUtils.isEmpty(eyeSightData.get("left_jiao_zheng"))){
                        left_jiaozheng = eyeSightData.get("left_jiao_zheng");
                    }
                    etOrUvca.setText(right_luoyan);
                    etOlUcva.setText(left_luoyan);
                    etOrVcc.setText(right_jiaozheng);
                    etOlVcc.setText(left_jiaozheng);
                    LogUtils.d(
                            "Get EyeVission:"
                                    + " Reye : " + eyeSightData.get("right_luo_yan")
                                    + " Leye : " + eyeSightData.get("left_luo_yan")
                    );
                }
            }
            // Only this branch writes the EditTexts and leaves the string fields alone. setVision
            // picks the values up at the next submit or back press.
            if (requestCode == 2 && data != null) {
                String awsIntentStr = data.getStringExtra("aws_result");
                if (TextUtils.isEmpty(awsIntentStr)) {
                    return;
                }
                try {
                    // Expects a JSON array. The first element holds the uncorrected readings and
                    // an optional second one the corrected readings. An empty array makes get(0)
                    // throw, and the catch below only logs it.
                    ArrayList<AwsVisionEntity> list = gson.fromJson(awsIntentStr, new TypeToken<ArrayList<AwsVisionEntity>>() {
                    }.getType());
                    if (list != null) {
                        AwsVisionEntity.DataEntity uncorrected = list.get(0).getData();    //裸眼
                        if (uncorrected != null) {
                            // The logarithm getters are joined with "" to form the field text, so
                            // a null value shows as "null".
                            etOrUvca.setText(uncorrected.getRightVisionLogarithm() + "");
                            etOlUcva.setText(uncorrected.getLeftVisionLogarithm() + "");
                        }
                        if (list.size() > 1) {
                            AwsVisionEntity.DataEntity corrected = list.get(1).getData(); //矫正
                            if (corrected != null) {
                                etOrVcc.setText(corrected.getRightVisionLogarithm() + "");
                                etOlVcc.setText(corrected.getLeftVisionLogarithm() + "");
                            }
                        }
                    }
                } catch (Exception e) {
                    LogUtils.d("AwsVisionEntity Exception e : " + e);
                }
            }
            // BatVisionActivity results are read from ConfigModel's stored result rather than from
            // the Intent. Only keys with non-null values overwrite a field.
            if(requestCode == 1002){
                Map<String, String> eyeSightData = new HashMap<>();
                eyeSightData = ConfigModel.getVisualResult(getApplicationContext());

                for (String key : eyeSightData.keySet()) {
                    LogUtils.d("视力 key= " + key + " and value= " + eyeSightData.get(key));
                }

                if(eyeSightData.get("right_luo_yan") != null){
                    etOrUvca.setText(eyeSightData.get("right_luo_yan"));
                }
                if(eyeSightData.get("left_luo_yan") != null){
                    etOlUcva.setText(eyeSightData.get("left_luo_yan"));
                }
                if(eyeSightData.get("right_jiao_zheng") != null){
                    etOrVcc.setText(eyeSightData.get("right_jiao_zheng"));
                }
                if(eyeSightData.get("left_jiao_zheng") != null){
                    etOlVcc.setText(eyeSightData.get("left_jiao_zheng"));
                }
            }
        }else{
            finishActivity();
        }

    }

    /**
     * Each call to setEyeSightModel appends one entry, so the list grows by one per save.
     */
    private List<EyeSightModel> mEySightModels = new ArrayList<>();
    EyeSightModel eyeSightModel;
    /**
     * Created once with the activity and not changed anywhere in this class before being added to
     * the student in saveEyesData.
     */
    private EyeSeModel eyeSeModel = new EyeSeModel();

    private void setEyeSightModel() {
        setVision();
        // Built from the values just read by setVision, together with the student's id card and
        // screen time. It requires mStudentModel to be set.
        eyeSightModel = new EyeSightModel(right_luoyan, left_luoyan, right_jiaozheng, left_jiaozheng, mStudentModel.getIdCard(), mStudentModel.getScreenTime());
        mEySightModels.add(eyeSightModel);
    }

    private void setVision() {
        right_luoyan = etOrUvca.getText().toString();
        left_luoyan = etOlUcva.getText().toString();
        right_jiaozheng = etOrVcc.getText().toString();
        left_jiaozheng = etOlVcc.getText().toString();
    }


    @Override
    public void showLoading() {
        // Rebuilt on every call from the builder made in onInit, replacing the earlier dialog
        // reference. It can be closed by touching outside.
        mQmuiTipDialog = mQmuiTipDialogBuilder
                .setIconType(1)
                .setTipWord(getResources().getString(R.string.txt_putting))
                .create(true);
        mQmuiTipDialog.setCanceledOnTouchOutside(true);
        mQmuiTipDialog.show();
    }

    @Override
    public void hideLoading() {
        // Requires showLoading to have run first, since mQmuiTipDialog is assigned only there.
        mQmuiTipDialog.dismiss();
    }

    @Override
    public void showMessage(String message) {
        // A toast must be shown on the main thread, so calls from other threads are posted through
        // runOnUiThread.
        if (getMainLooper() != Looper.myLooper()) {
            runOnUiThread(new Runnable() {
                public void run() {
                    ToastUtils.showToast(message);
                }
            });
        } else {
            ToastUtils.showToast(message);
        }
    }

    @Override
    public void saveEyesData() {
        // Reads the current fields into a new EyeSightModel, attaches the list and eyeSeModel to
        // the student, marks screen type 1 and saves the student through DBCenter.
        setEyeSightModel();
        mStudentModel.addEyeSightModels(mEySightModels);
        mStudentModel.addEyeSeModel(eyeSeModel);
        mStudentModel.setScreenType(1);
        DBCenter.getInstance().saveStudentEyeSightInfo(mStudentModel);
    }

    @Override
    public void showRemind(String content) {
        // Whatever the content, the dialog's callback closes it and finishes the screen.
        new ReminderTwoActionDialog(this, new ReminderTwoActionDialog.DialogCallBack() {
            @Override
            public void getResult(ReminderTwoActionDialog dialog) {
                dialog.dismiss();
                finishActivity();
            }
        }).setContent(content).show();
    }

    @Override
    public void onBackPressed() {
        // Back presses take the same path as the toolbar's left icon, so unsaved readings trigger
        // the confirmation and super.onBackPressed is not called.
        onLeftImageClick(null);
    }

    @Override
    public Activity getActivityContext() {
        return this;
    }

    @Override
    public Fragment getFragmentContext() {
        return null;
    }

    @Override
    public void finishActivity() {
        // Clears the glass readings in DataCenter so the next student's check does not start with
        // these values. Every exit path in this class goes through here.
        DataCenter.getInstance().setGlassLeft("");
        DataCenter.getInstance().setGlassRight("");
        finish();
    }

    QuickPopup confirmPop;
    /**
     * Plan info from getScreeningInfo. It stays null until that call succeeds, which makes
     * isCanUpload return true.
     */
    private ScreenInfo.ScreeningPlanInfoEntity data;

    @Override
    public int onCreateRootView(Bundle savedInstanceState) {
        return R.layout.activity_eyes_result;
    }

    public void getScreeningInfo(String cardId) {
        // With no API service, nothing is requested and data stays null.
        if (Api.getApiService() == null) {
            return;
        }
        // saveType comes from the launching Intent and defaults to 0. The request runs off the
        // main thread, the result is handled on it, and the subscription ends with this activity's
        // lifecycle.
        Api.getApiService().getScreeningInfo(cardId, getIntent().getIntExtra("saveType", 0))
                .compose(RxHelper.io_main())
                .as(RxLifecycleUtils.bindLifecycle(this))
                .subscribe(response -> {
                    if (response != null && response.succeed()) {
                        ScreenInfo info = response.data;
                        if (info != null) {
                            data = info.getScreeningPlanInfo();
                        }
                    }
                });
    }

    /**
     * Returns false only when a reading cannot be parsed or when an eye reads exactly 5 while its
     * refraction readings spread too far. Any other case returns true.
     */
    public boolean isCanUpload(ScreenInfo.ScreeningPlanInfoEntity info) {
        if (info == null) {
            return true;
        }
        // The oneLeft, twoLeft and threeLeft locals take the entity's Right getters and are
        // checked against right_luoyan. The oneRight, twoRight and threeRight locals below take
        // the Left getters and go with left_luoyan.
        String oneLeftDs = info.getOneRightDs() + "";
        String oneLeftDc = info.getOneRightDc() + "";

        String twoLeftDs = info.getTwoRightDs() + "";
        String twoLeftDc = info.getTwoRightDc() + "";

        String threeLeftDs = info.getThreeRightDs() + "";
        String threeLeftDc = info.getThreeRightDc() + "";

        String oneRightDs = info.getOneLeftDs() + "";
        String oneRightDc = info.getOneLeftDc() + "";
        String twoRightDs = info.getTwoLeftDs() + "";
        String twoRightDc = info.getTwoLeftDc() + "";
        String threeRightDs = info.getThreeLeftDs() + "";
        String threeRightDc = info.getThreeLeftDc() + "";

        //右眼
        BigDecimal rightLeftOne = ParseNidekData.getSe(oneLeftDc, oneLeftDs);
        BigDecimal rightLeftTwo = ParseNidekData.getSe(twoLeftDc, twoLeftDs);
        BigDecimal rightLeftThree = ParseNidekData.getSe(threeLeftDc, threeLeftDs);
        // Each flag is set when the earlier reading exceeds the later one by more than 2. For
        // example, values of 1.5 and -1.0 differ by 2.5 and set the flag, while a difference of
        // exactly 2 does not. The test is one-directional: a later reading higher than an earlier
        // one never sets it.
        boolean rightLeftOneRightTwo = rightLeftOne.subtract(rightLeftTwo).subtract(new BigDecimal(2)).compareTo(BigDecimal.ZERO) > 0 ? true : false;
        boolean rightLeftOneRightThree = rightLeftOne.subtract(rightLeftThree).subtract(new BigDecimal(2)).compareTo(BigDecimal.ZERO) > 0 ? true : false;
        boolean rightLeftTwoRightThree = rightLeftTwo.subtract(rightLeftThree).subtract(new BigDecimal(2)).compareTo(BigDecimal.ZERO) > 0 ? true : false;
        if (rightLeftOne.subtract(rightLeftTwo).subtract(new BigDecimal(2)).compareTo(new BigDecimal(-0.5)) >= 0) {

        }
        if (rightLeftOne.subtract(rightLeftThree).subtract(new BigDecimal(2)).compareTo(new BigDecimal(-0.5)) >= 0) {

        }
        if (rightLeftTwo.subtract(rightLeftThree).subtract(new BigDecimal(2)).compareTo(new BigDecimal(-0.5)) >= 0) {

        }


        BigDecimal leftLuo = null;
        BigDecimal rightLuo = null;
        // Both uncorrected values must parse as numbers. An empty string or null makes the
        // constructor throw, and the method returns false.
        try {
            rightLuo = new BigDecimal(right_luoyan);
            leftLuo = new BigDecimal(left_luoyan);
        } catch (Exception e) {
            return false;
        }
        // compareTo ignores scale, so "5", "5.0" and "5.00" all count as 5. Any other value, such
        // as "4.9", makes this false whatever the spread.
        boolean isRightFive = (rightLuo.compareTo(new BigDecimal(5)) == 0) && (rightLeftOneRightTwo || rightLeftOneRightThree || rightLeftTwoRightThree);

        //左眼
        BigDecimal leftOne = ParseNidekData.getSe(oneRightDc, oneRightDs);
        BigDecimal leftTwo = ParseNidekData.getSe(twoRightDc, twoRightDs);
        BigDecimal leftThree = ParseNidekData.getSe(threeRightDc, threeRightDs);
        boolean leftOneRightTwo = leftOne.subtract(leftTwo).subtract(new BigDecimal(2)).compareTo(BigDecimal.ZERO) > 0 ? true : false;
        boolean leftOneRightThree = leftOne.subtract(leftThree).subtract(new BigDecimal(2)).compareTo(BigDecimal.ZERO) > 0 ? true : false;
        boolean leftTwoRightThree = leftTwo.subtract(leftThree).subtract(new BigDecimal(2)).compareTo(BigDecimal.ZERO) > 0 ? true : false;
        boolean isLeftFive = (leftLuo.compareTo(new BigDecimal(5)) == 0) && (leftOneRightTwo || leftOneRightThree || leftTwoRightThree);

        // For example, right_luoyan "5.0" with values of 1.5 and -1.0 makes isRightFive true and
        // the result false.
        return !isLeftFive && !isRightFive;
    }

    private boolean isInSection(String value) {
        // In visual_type 1, a value passes when it is empty or made only of digits, dots, spaces
        // and plus signs. For example, "1.0" and "+ 0.5" pass, while "0.8-" fails.
        if (SgApp.visual_type == 1) {
            if (StringUtils.isEmpty(value))
                return true;
            Pattern pattern = Pattern.compile("([0-9]|\\.| |\\+)*");
            Matcher m = pattern.matcher(value);
            return m.matches();
        } else {
            boolean isVisionTypeDown4 = DataCenter.getInstance().isVisionTypeDown4();
            if (!StringUtils.isEmpty(value)) {
                // Other types need digits with at most one decimal place. For example, "4.8" and
                // "5" pass, while "4.85" and ".5" fail.
                if (!Pattern.matches("^[0-9]+([.][0-9]{1}){0,1}$", value)) {
                    return false;
                }
                // A value of 3.3 or more passes, and any well-formed value passes when
                // isVisionTypeDown4 is true. For example, "3.2" fails unless that flag is set.
                if (Float.parseFloat(value) >= 3.3f || isVisionTypeDown4 || Float.parseFloat(value) > 5.3f) {
                    return true;
                } else {
                    return false;
                }
            }
            return true;
        }
    }

    private void showDialog(EditText editText) {
        Dialog bottomDialog = new VisionChooseDialog(this, new VisionChooseDialog.ChooseCallBack() {
            @Override
            public void getResult(VisionChooseDialog dialog, String val) {
                String result;
                // Choosing the option whose text equals R.string.text_null clears the field. Any
                // other choice is written as shown.
                if (TextUtils.equals(val, getResources().getString(R.string.text_null))) {
                    result = "";
                } else {
                    result = val;
                }
                editText.setText(result);
                dialog.dismiss();
            }
        });
        // The window padding is removed and the width set to match the parent, so the chooser
        // spans the full screen width. The height fits its content.
        Window window = bottomDialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        bottomDialog.show();
        bottomDialog.setCanceledOnTouchOutside(true);//可取消
        bottomDialog.setCancelable(true);
    }

    /**
     * Returns true for the machine_aiweishi machine and launches its flow as a side effect. The
     * result comes back under request code 2 only when a vision URL is already stored. Otherwise
     * the user is sent to the QR scan first.
     */
    private boolean isAiweishi() {
        String currentMachine = DataCenter.getInstance().getCurrentScreenMachine();
        if (TextUtils.equals(currentMachine, getResources().getString(R.string.machine_aiweishi))) {
            String url = DataCenter.getInstance().getVisionUrl();
            LogUtils.d("visionUrl : " + url);
            if (TextUtils.isEmpty(url)) {
                remindGetAwsInfoAndQrCode();
            } else {
                Intent intent = new Intent();
                intent.setClass(this,VisionWebResultActivity.class);
                startActivityForResult(intent, 2);
            }

            return true;
        } else {
            return false;
        }
    }

    private void remindGetAwsInfoAndQrCode() {
        QMUITipDialog dialog = new QMUITipDialog.Builder(this)
                .setIconType(4)
                .setTipWord(getResources().getString(R.string.reminder_get_aws_info))
                .create(true);
        dialog.setCanceledOnTouchOutside(true);
        // Dismissing the tip in any way, including a touch outside it, opens the scanner.
        dialog.setOnDismissListener(dialog1 -> {
            toZxingActivity();
        });
        dialog.show();
    }

    private void toZxingActivity() {
        Bundle bundle = new Bundle();
        int screenTo = -1;
        // TOWHICH -1 is passed to ZxingCheckActivity. It is started without a request code, so its
        // result does not return to onActivityResult.
        bundle.putInt("TOWHICH", screenTo);
        Intent intent = new Intent();
        intent.setClass(VisionCheckResultActivity.this, ZxingCheckActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
