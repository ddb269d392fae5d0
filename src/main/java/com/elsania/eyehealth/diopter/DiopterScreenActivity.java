/*
 * Runs the refraction screening screen. It reads the current machine name from DataCenter to
 * choose how readings arrive: a socket or GATT notification through the presenter, EventBus posts,
 * an HTTP callback, or a manual get-data button. DiopterScreenPresenter parses the readings and
 * passes them back through the IDiopterScreen setters. These setters fill a grid of sphere,
 * cylinder and axis cells, held in two five-row DiopterScreenEntity lists, and build the EyeModel
 * records that saving reads. In eye-test mode, chosen by an intent extra, only the right column is
 * used, and the three sphere readings are checked against a standard before upload. Otherwise,
 * submit passes a minus-cylinder gate, a missing-eye gate and an SE spread check before the
 * presenter saves the result.
 */
package com.elsania.eyehealth.diopter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.TimeUtils;
import com.elsania.common.base.BaseWrapperActivity;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.rx.RxHelper;
import com.elsania.common.util.ButtonUtils;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.RxLifecycleUtils;
import com.elsania.common.util.ToastUtils;
import com.elsania.common.util.Utils;
import com.elsania.device.analysize.entity.EyeResultBean;
import com.elsania.device.analysize.entity.EyeResultEntity;
import com.elsania.device.analysize.entity.OlEyes;
import com.elsania.device.analysize.entity.OrEyes;
import com.elsania.device.analysize.util.ParseNidekData;
import com.elsania.device.ble.BleCenter;
import com.elsania.device.ble.WeiQingStatus;
import com.elsania.device.db.DBCenter;
import com.elsania.device.db.models.EyeModel;
import com.elsania.device.db.models.EyeSeModel;
import com.elsania.device.db.models.StudentModel;
import com.elsania.device.db.models.VisionDiopterUploadModel;
import com.elsania.device.http.weilun.WlHttpCenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.base.SgApp;
import com.elsania.eyehealth.base.net.Api;
import com.elsania.eyehealth.common.database.ScreeningPlanInfoModel;
import com.elsania.eyehealth.common.entity.DiopterEntity;
import com.elsania.eyehealth.common.entity.DiopterScreenEntity;
import com.elsania.eyehealth.common.entity.LoginResponse;
import com.elsania.eyehealth.common.entity.ScreenInfo;
import com.elsania.eyehealth.common.entity.StudentEntity;
import com.elsania.eyehealth.common.widget.ReminderDialog;
import com.elsania.eyehealth.common.widget.InputDialog;
import com.elsania.eyehealth.common.widget.ReminderTwoActionDialog;
import com.elsania.eyehealth.diopter.mvp.DiopterScreenPresenter;
import com.elsania.eyehealth.diopter.mvp.IDiopterScreen;
import com.elsania.eyehealth.vision.VisionTypeChooseDialog;
import com.clj.fastble.BleManager;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import me.jessyan.autosize.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fills three callback roles: the presenter's view interface, the ReminderDialog confirm callback
 * used by saveInvalidDataReminder, and the VisionTypeChooseDialog callback for the reason dialog
 * opened when an eye has no data.
 */
public class DiopterScreenActivity extends BaseWrapperActivity implements IDiopterScreen, ReminderDialog.DialogConfirmCallback, VisionTypeChooseDialog.DialogCallBack {


    /**
     * Right-eye mean row. These cells sit at index 3 of mDiopterScreenRightList, and getScaModel,
     * getSePdModel and the eye-test entity read them back as text.
     */
    @BindView(R.id.tv_right_mean)
    TextView tvRightMeanValue;
    @BindView(R.id.tv_right_mean_sph)
    TextView tvRightMeanValueSph;
    @BindView(R.id.tv_right_mean_cyl)
    TextView tvRightMeanValueCyl;
    @BindView(R.id.tv_right_mean_axi)
    TextView tvRightMeanValueAxi;

    /**
     * Left-eye mean row, index 3 of mDiopterScreenLeftList. In eye-test mode it is hidden together
     * with the rest of the left column.
     */
    @BindView(R.id.tv_left_mean)
    TextView tvLeftMeanValue;
    @BindView(R.id.tv_left_mean_sph)
    TextView tvLeftMeanValueSph;
    @BindView(R.id.tv_left_mean_cyl)
    TextView tvLeftMeanValueCyl;
    @BindView(R.id.tv_left_mean_axi)
    TextView tvLeftMeanValueAxi;


    /**
     * Hidden by default. onInit makes it visible only for the machine_weilun_new,
     * machine_fkr710_bluetooth_box and machine_weiqing machines, and the click handler sends a
     * different request for each of them.
     */
    @BindView(R.id.btn_get_data)
    Button btnGetData;
    @BindView(R.id.cs_container)
    ConstraintLayout csContainer;
    @BindView(R.id.cs_container_class)
    ConstraintLayout csContainerClass;
    @BindView(R.id.ll_student_info)
    LinearLayout llStudentInfo;
    @BindView(R.id.tv_diopter_pd)
    TextView tvDiopterPd;
    @BindView(R.id.line)
    TextView tvLine;
    @BindView(R.id.tv_student_age)
    TextView tvStudentAge;
    @BindView(R.id.tv_student_grade)
    TextView tvGrade;
    @BindView(R.id.tv_student_class)
    TextView tvClass;
    @BindView(R.id.tv_student_name)
    TextView tvStudentName;
    @BindView(R.id.tv_school)
    TextView tvSchool;
    @BindView(R.id.diopter_data_title_sph)
    TextView diopterDataTitleSph;
    @BindView(R.id.diopter_data_title_cyl)
    TextView diopterDataTitleCyl;
    @BindView(R.id.diopter_data_title_axi)
    TextView diopterDataTitleAxi;
    @BindView(R.id.diopter_data_title_sph_left)
    TextView diopterDataTitleSphLeft;
    @BindView(R.id.diopter_data_title_cyl_left)
    TextView diopterDataTitleCylLeft;
    @BindView(R.id.diopter_data_title_axi_left)
    TextView diopterDataTitleAxiLeft;
    @BindView(R.id.diopter_data_title_left)
    TextView diopterDataTitleLeft;
    @BindView(R.id.diopter_data_title_right)
    TextView diopterDataTitleRight;
    @BindView(R.id.img_msg)
    ImageView imgMsg;
    @BindView(R.id.img_sch)
    ImageView imgSch;
    @BindView(R.id.tv_left_1)
    TextView tvLeft1;
    @BindView(R.id.tv_left_2)
    TextView tvLeft2;
    @BindView(R.id.tv_left_3)
    TextView tvLeft3;
    @BindView(R.id.tv_right_1)
    TextView tvRight1;
    @BindView(R.id.tv_right_2)
    TextView tvRight2;
    @BindView(R.id.tv_right_3)
    TextView tvRight3;
    /**
     * Row labels for the SE row. Its sphere cell shows the SE value, which setRightSe, setLeftSe
     * or setAvgTestEye writes.
     */
    @BindView(R.id.tv_left_se)
    TextView tvLeftSe;
    @BindView(R.id.tv_right_se)
    TextView tvRightSe;
    @BindView(R.id.line_t)
    TextView lineT;
    @BindView(R.id.diopter_title_pd)
    TextView diopterTitlePd;
    /**
     * The submit button. In eye-test mode over the WiFi link it is made invisible, because the
     * click handler refuses that upload anyway.
     */
    @BindView(R.id.tv_submit)
    TextView tvResult;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.tv_left_1_sph)
    TextView tvLeft1Sph;
    @BindView(R.id.tv_left_2_sph)
    TextView tvLeft2Sph;
    @BindView(R.id.tv_left_3_sph)
    TextView tvLeft3Sph;
    @BindView(R.id.tv_left_1_cyl)
    TextView tvLeft1Cyl;
    @BindView(R.id.tv_left_2_cyl)
    TextView tvLeft2Cyl;
    @BindView(R.id.tv_left_3_cyl)
    TextView tvLeft3Cyl;
    @BindView(R.id.tv_left_1_axi)
    TextView tvLeft1Axi;
    @BindView(R.id.tv_left_2_axi)
    TextView tvLeft2Axi;
    @BindView(R.id.tv_left_3_axi)
    TextView tvLeft3Axi;
    @BindView(R.id.tv_right_1_sph)
    TextView tvRight1Sph;
    @BindView(R.id.tv_right_2_sph)
    TextView tvRight2Sph;
    @BindView(R.id.tv_right_3_sph)
    TextView tvRight3Sph;
    @BindView(R.id.tv_right_1_cyl)
    TextView tvRight1Cyl;
    @BindView(R.id.tv_right_2_cyl)
    TextView tvRight2Cyl;
    @BindView(R.id.tv_right_3_cyl)
    TextView tvRight3Cyl;
    @BindView(R.id.tv_right_1_axi)
    TextView tvRight1Axi;
    @BindView(R.id.tv_right_2_axi)
    TextView tvRight2Axi;
    @BindView(R.id.tv_right_3_axi)
    TextView tvRight3Axi;

    @BindView(R.id.tv_left_se_sph)
    TextView tvLeftSeSph;
    @BindView(R.id.tv_left_se_cyl)
    TextView tvLeftSeCyl;
    @BindView(R.id.tv_left_se_axi)
    TextView tvLeftSeAxi;
    @BindView(R.id.tv_right_se_sph)
    TextView tvRightSeSph;
    @BindView(R.id.tv_right_se_cyl)
    TextView tvRightSeCyl;
    @BindView(R.id.tv_right_se_axi)
    TextView tvRightSeAxi;

    /**
     * Shown only in eye-test mode. checkUpToStandard writes the pass or fail text here, and that
     * text is uploaded as the refract status.
     */
    @BindView(R.id.tv_is_up_to_standard)
    TextView tvIsUpToStandard;
    @BindView(R.id.tv_check_result)
    TextView tvCheckResult;
    @BindView(R.id.cs_parent)
    ConstraintLayout csParent;
    /**
     * Receives an adapter only for machine_weiqing. getEyeStyle and the get-data click read its
     * selected label to decide which eye to test.
     */
    @BindView(R.id.sp_eye_style)
    Spinner spEyeStyle;
    /**
     * Value of the DIOPTER_EYE_TEST_KEY intent extra, or -1 when the extra is absent. Only the
     * value 1 switches the screen into eye-test mode.
     */
    private int diopter;
    /**
     * Scratch reference that setRightEyeData and setLeftEyeData overwrite on every call. The
     * values that persist live in mEyeModels and eyeModelHashMap.
     */
    EyeModel eyeModel;
    /**
     * Spinner labels for both eyes, left eye and right eye, in that order. The get-data click
     * matches the selected label against the last two literally and treats anything else as both
     * eyes.
     */
    String[] styleArray = new String[]{
            "双眼", "左眼", "右眼"
    };


    /**
     * 判断散光是否是负柱镜
     */
    private boolean isMinusCyl = true;

    /**
     * Created in onInit before any device notification starts, because every machine callback and
     * setter calls into it.
     */
    private DiopterScreenPresenter mDiopterScreenPresenter;

    /**
     * Five rows per eye in fixed order: readings one to three at indexes 0–2, the mean at 3 and
     * the SE row at 4. The count keys and list indexes from the presenter address these positions
     * directly.
     */
    private List<DiopterScreenEntity> mDiopterScreenRightList = new ArrayList<>();
    private List<DiopterScreenEntity> mDiopterScreenLeftList = new ArrayList<>();
    /**
     * Every EyeModel produced by the eye setters is appended here. saveVisualResult and
     * saveDiopterData submit this list, and a non-empty list makes back navigation ask for
     * confirmation.
     */
    private List<EyeModel> mEyeModels = new ArrayList<>();
    /**
     * One EyeModel per reading count (0–3). Right and left values for the same count meet in the
     * same model, and isShortModel reads the number of keys.
     */
    private HashMap<Integer, EyeModel> eyeModelHashMap = new HashMap<>();
    /**
     * Listener installed for machine_weilun_new by onInit and removed in onDestroy. A successful
     * CSV fetch arrives in onResponse(EyeResultBean).
     */
    private WlHttpCenter.CallbackUI callback = new WlHttpCenter.CallbackUI() {
        @Override
        public void onFailure(final Exception e) {

            // The HTTP layer may report failures off the main thread, so the tip dialog is posted
            // to the UI thread unless the call is already on the main looper.
            if (getMainLooper() != Looper.myLooper())
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ReminderDialog.getTipRemindDialog(DiopterScreenActivity.this, 3, e.getMessage());
                    }
                });
            else
                ReminderDialog.getTipRemindDialog(DiopterScreenActivity.this, 3, e.getMessage());
        }

        @Override
        public void onResponse(EyeResultBean eyeTestBean) {
            // Hands the parsed result to the presenter, which in turn calls the IDiopterScreen
            // setters of this activity.
            mDiopterScreenPresenter.setSingleGroupDataOnUi(eyeTestBean);

        }

        @Override
        public void onResponse() {

        }
    };

    @Override
    public void onInit() {
        // Clears all cells and builds the row lists before the presenter exists, so setters called
        // from device callbacks always find five rows per eye.
        valueInit();
        tvGroupInit();
        initTitle();
        mDiopterScreenPresenter = new DiopterScreenPresenter(this);
        String currentScreenMachine = DataCenter.getInstance().getCurrentScreenMachine();
        LogUtils.d("mDiopterScreenPresenter allConnectedDevice : " + BleManager.getInstance().getAllConnectedDevice());
        // Only the machine_wanling machine posts EyeResultBean over EventBus. onDestroy
        // unregisters under the same condition, so register and unregister stay paired.
        if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_wanling)))
            EventBus.getDefault().register(this);
        // Machines in this group are reached through a Bluetooth socket. Without a connected
        // device the user gets a reminder, and no notification is requested.
        if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_topcon))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_vision))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_nidek_bluetooth_box))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_suowei_bluetooth_box))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_tianle_bluetooth_box))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_jumu_hz))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_jialepu_bluetooth_box))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_huvicz_bluetooth_box))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_topcon_bluetooth_box))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_xinyuan_bluetooth_box))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_tomeyrc_bluetooth_box))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_jinggong_bluetooth_box))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_fkr8900_bluetooth_box))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_weiqing))
        ) {
            // Marks the socket as in use by this screen. onDestroy sets the flag to true after it
            // closes the socket for machine_topcon.
            DataCenter.getInstance().setClosedByDiopter(false);
            if (BleCenter.getInstance().getConnectedBleDevice() == null) {
                ReminderDialog.getTipRemindDialog(this, 3, getResources().getString(R.string.reminder_connect_close));
            } else {
                mDiopterScreenPresenter.notifyBleDeviceBySocket(0);
            }

        } else if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_nidek))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_suowei_ble))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_meiwo_ble))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_jumu_ble))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_fkr710_bluetooth_box))
        ) {
            // Machines in this group deliver data over BLE GATT notifications. They need the same
            // connected-device check as the socket group.
            if (BleCenter.getInstance().getConnectedBleDevice() == null) {
                ReminderDialog.getTipRemindDialog(this, 3, getResources().getString(R.string.reminder_connect_close));
            } else {
                mDiopterScreenPresenter.notifyBleDeviceByGatt();
            }
        } else if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_weilun_new))) {
            // This machine is pulled over HTTP on demand, so the button is shown and the callback
            // is installed. onDestroy removes the callback again.
            btnGetData.setVisibility(View.VISIBLE);
            WlHttpCenter.getInstance().setCallback(callback);
        }
        if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_fkr710_bluetooth_box))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_weiqing))
        )
            btnGetData.setVisibility(View.VISIBLE);
        // machine_weiqing is started from the app. The button label is changed, and the spinner
        // offers both eyes, left or right to choose what is sent.
        if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_weiqing))) {
            btnGetData.setText("启动测试");
            ArrayAdapter adapter = new ArrayAdapter(this,
                    android.R.layout.simple_spinner_item, styleArray);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spEyeStyle.setAdapter(adapter);
            spEyeStyle.setVisibility(View.VISIBLE);

            // Resets the shared status before any click is handled. The get-data click refuses to
            // send while WeiQingStatus.getIsScreening() reports true.
            WeiQingStatus.setStatus(false);

        }
        // An empty machine name matches no branch above, so the user is sent the same connect
        // reminder.
        if (TextUtils.isEmpty(currentScreenMachine)) {
            ReminderDialog.getTipRemindDialog(this, 3, getResources().getString(R.string.reminder_connect_close));
        }
        // Read for every link style. setRightEyeData, setLeftEyeData and the save paths use it,
        // not only the local header below.
        mStudentModel = DataCenter.getInstance().getCurrentStudentModel();
        // The header fields come from a different source for each link style: the local student
        // model, the WiFi plan info for the default-school style, or the WiFi local student entity
        // otherwise.
        if (SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_LOCAL) {
            tvSchool.setText(mStudentModel.getSchool());
            tvStudentAge.setText(mStudentModel.getAge());
            tvClass.setText(mStudentModel.getClazzName());
            tvGrade.setText(mStudentModel.getGradeName());
            tvStudentName.setText(mStudentModel.getName());
            // In local mode, naked vision is also fetched from the server. isCanUpload compares it
            // with 5.
            if (!isEyeTest()) getScreeningInfo(mStudentModel.getIdCard());

        } else if (SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_WIFI) {
            if (SgApp.getCurrentDirectStyle() == SgApp.DIRECT_STYLE_DEFAULT_SCHOOL) {
                infoModel = DataCenter.getInstance().getPlanInfoModel();
                if (infoModel != null) {
                    tvSchool.setText(infoModel.getSchoolName());
                    tvStudentAge.setText(String.valueOf(infoModel.getAge()));
                    tvClass.setText(infoModel.getClazzName());
                    tvGrade.setText(infoModel.getGradeName());
                    tvStudentName.setText(infoModel.getStudentName());
                }
            } else {
                studentEntity = DataCenter.getInstance().getStudentLocalEntity();
                if (studentEntity != null) {
                    tvSchool.setText(studentEntity.getSchoolName());
                    tvStudentAge.setText(String.valueOf(studentEntity.getAge()));
                    tvClass.setText(studentEntity.getClassName());
                    tvGrade.setText(studentEntity.getGradeName());
                    tvStudentName.setText(studentEntity.getStudentName());
                }
            }

        }
        // Created once here. showLoading and hideLoading use this instance, so they must not be
        // called before onInit reaches this line.
        loadingDialog = ReminderDialog.getLoadingDialog(this, 1, getResources().getString(R.string.reminder_upload), false);
        Intent intent = getIntent();
        if (intent != null) {
            // Sets the mode. Every isEyeTest() call below this line, including singleEyeTestModel,
            // reflects the extra.
            diopter = intent.getIntExtra("DIOPTER_EYE_TEST_KEY", -1);
            LogUtils.d("diopter :  " + diopter);
        }

        // The two toasts show machine-specific usage instructions, and only in eye-test mode.
        if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_fkr710_bluetooth_box)) && isEyeTest())
            Toast.makeText(Utils.getApp(), "法里奥710 请选择右眼进行测试模拟眼！", Toast.LENGTH_LONG).show();
        if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_jumu_ble)) && isEyeTest())
            Toast.makeText(Utils.getApp(), "模拟眼需要测左右眼并且测3次", Toast.LENGTH_LONG).show();

        // Must run last, because it reads the eye-test mode set from the intent and overwrites
        // header text that the link-style block filled.
        singleEyeTestModel();
    }

    private void setWsrmk800View(String currentScreenMachine) {
        if (TextUtils.equals(getResources().getString(R.string.machine_wsrmk800),currentScreenMachine)){
            tvRight1.setVisibility(View.GONE);
            tvRight1Sph.setVisibility(View.GONE);
            tvRight1Cyl.setVisibility(View.GONE);
            tvRight1Axi.setVisibility(View.GONE);

            tvRight2.setVisibility(View.GONE);
            tvRight2Sph.setVisibility(View.GONE);
            tvRight2Cyl.setVisibility(View.GONE);
            tvRight2Axi.setVisibility(View.GONE);

            tvRight3.setVisibility(View.GONE);
            tvRight3Sph.setVisibility(View.GONE);
            tvRight3Cyl.setVisibility(View.GONE);
            tvRight3Axi.setVisibility(View.GONE);

            tvLeft1.setVisibility(View.GONE);
            tvLeft1Sph.setVisibility(View.GONE);
            tvLeft1Cyl.setVisibility(View.GONE);
            tvLeft1Axi.setVisibility(View.GONE);

            tvLeft2.setVisibility(View.GONE);
            tvLeft2Sph.setVisibility(View.GONE);
            tvLeft2Cyl.setVisibility(View.GONE);
            tvLeft2Axi.setVisibility(View.GONE);

            tvLeft3.setVisibility(View.GONE);
            tvLeft3Sph.setVisibility(View.GONE);
            tvLeft3Cyl.setVisibility(View.GONE);
            tvLeft3Axi.setVisibility(View.GONE);
        }
    }


    /**
     * Delivered on the main thread, and only while this activity is registered, which happens for
     * machine_wanling alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPostData(EyeResultBean resultBean) {
        mDiopterScreenPresenter.setSingleGroupData(resultBean);
    }

    /**
     * True only when the intent extra was exactly 1. A missing extra gives -1, so the screen stays
     * in normal mode.
     */
    @Override
    public boolean isEyeTest() {
        return diopter == 1;
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void remindWillCheck3Times(String remindTest) {
        // On confirm, the collected models are stored in the local database via saveDiopterData
        // and the screen is closed.
        new ReminderTwoActionDialog(this, new ReminderTwoActionDialog.DialogCallBack() {
            @Override
            public void getResult(ReminderTwoActionDialog dialog) {
                saveDiopterData();
                dialog.dismiss();
                finishActivity();
            }
        }).setContent(remindTest).show();
    }

    @Override
    public void showRemind(String remind) {
        // A one-action reminder. Confirming only closes the screen and saves nothing.
        new ReminderTwoActionDialog(this, new ReminderTwoActionDialog.DialogCallBack() {
            @Override
            public void getResult(ReminderTwoActionDialog dialog) {
                dialog.dismiss();
                finishActivity();
            }
        }).setContent(remind).show();
    }

    /**
     * True when exactly one count key has been recorded, for example when a machine sent only the
     * mean row (count 3).
     */
    @Override
    public boolean isShortModel() {
        LogUtils.d("isShortModel isShortModel.size() : " + eyeModelHashMap.size());
        return eyeModelHashMap.size() == 1;
    }

    @Override
    public BasePresenter getPresenter() {
        return mDiopterScreenPresenter;
    }

    /**
     * Clears every sphere, cylinder and axis cell of both eyes: three reading rows, the mean row
     * and the SE row. It does not touch the orEyes, olEyes or EyeModel state.
     */
    public void valueInit() {
        tvRight1Sph.setText("");
        tvRight1Cyl.setText("");
        tvRight1Axi.setText("");

        tvRight2Sph.setText("");
        tvRight2Cyl.setText("");
        tvRight2Axi.setText("");

        tvRight3Sph.setText("");
        tvRight3Cyl.setText("");
        tvRight3Axi.setText("");

        tvRightMeanValueSph.setText("");
        tvRightMeanValueCyl.setText("");
        tvRightMeanValueAxi.setText("");
        tvRightSeSph.setText("");
        tvRightSeCyl.setText("");
        tvRightSeAxi.setText("");

        tvLeft1Sph.setText("");
        tvLeft1Cyl.setText("");
        tvLeft1Axi.setText("");

        tvLeft2Sph.setText("");
        tvLeft2Cyl.setText("");
        tvLeft2Axi.setText("");

        tvLeft3Sph.setText("");
        tvLeft3Cyl.setText("");
        tvLeft3Axi.setText("");

        tvLeftMeanValueSph.setText("");
        tvLeftMeanValueCyl.setText("");
        tvLeftMeanValueAxi.setText("");
        tvLeftSeSph.setText("");
        tvLeftSeCyl.setText("");
        tvLeftSeAxi.setText("");

    }

    /**
     * The order of adds fixes the row indexes the setters use: 0–2 are readings, 3 is the mean and
     * 4 is the SE row. Calling this twice would append duplicate rows after index 4.
     */
    public void tvGroupInit() {
        mDiopterScreenRightList.add(new DiopterScreenEntity(tvRight1Sph, tvRight1Cyl, tvRight1Axi));
        mDiopterScreenRightList.add(new DiopterScreenEntity(tvRight2Sph, tvRight2Cyl, tvRight2Axi));
        mDiopterScreenRightList.add(new DiopterScreenEntity(tvRight3Sph, tvRight3Cyl, tvRight3Axi));
        mDiopterScreenRightList.add(new DiopterScreenEntity(tvRightMeanValueSph, tvRightMeanValueCyl, tvRightMeanValueAxi));
        mDiopterScreenRightList.add(new DiopterScreenEntity(tvRightSeSph, tvRightSeCyl, tvRightSeAxi));

        mDiopterScreenLeftList.add(new DiopterScreenEntity(tvLeft1Sph, tvLeft1Cyl, tvLeft1Axi));
        mDiopterScreenLeftList.add(new DiopterScreenEntity(tvLeft2Sph, tvLeft2Cyl, tvLeft2Axi));
        mDiopterScreenLeftList.add(new DiopterScreenEntity(tvLeft3Sph, tvLeft3Cyl, tvLeft3Axi));
        mDiopterScreenLeftList.add(new DiopterScreenEntity(tvLeftMeanValueSph, tvLeftMeanValueCyl, tvLeftMeanValueAxi));
        mDiopterScreenLeftList.add(new DiopterScreenEntity(tvLeftSeSph, tvLeftSeCyl, tvLeftSeAxi));

    }

    private void singleEyeTestModel() {
        if (isEyeTest()) {
            // Appends a mode marker to the shared text log, eye-test check or refraction test,
            // before the layout is adjusted.
            LogUtils.LOG_TXT.append("\n").append("测试模拟眼校验");
        } else {
            LogUtils.LOG_TXT.append("\n").append("测试屈光");
        }

        if (isEyeTest()) {
            if (SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_WIFI) tvResult.setVisibility(View.INVISIBLE);
            // Asks for the test number first. Cancel closes the screen. Confirm stores the number
            // in the presenter, which getEyeTestDiopterEntity later sends as avgLeftDs, and labels
            // the name field with it.
            InputDialog dialog = new InputDialog(this).setTitle(getResources().getString(R.string.text_eye_test_num));
            dialog.setDialogCallback(new InputDialog.DialogCallback() {
                @Override
                public void onCancel(InputDialog dialog, View view) {
                    finish();
                }

                @Override
                public void onConfirm(InputDialog dialog, View view) {
                    String result = dialog.getContent();
                    mDiopterScreenPresenter.setEyeTestNum(result);
                    tvStudentName.setText(getResources().getString(R.string.text_eye_test_num) + " " + result);
                }
            });
            dialog.show();
            tvDiopterPd.setVisibility(View.GONE);
            tvLine.setVisibility(View.GONE);
            // Eye-test data is shown only in the right column, so every left-eye cell, title and
            // row label is hidden.
            for (DiopterScreenEntity tmp : mDiopterScreenLeftList) {
                tmp.tvA.setVisibility(View.GONE);
                tmp.tvC.setVisibility(View.GONE);
                tmp.tvS.setVisibility(View.GONE);
            }
            diopterDataTitleAxiLeft.setVisibility(View.GONE);
            diopterDataTitleCylLeft.setVisibility(View.GONE);
            diopterDataTitleLeft.setVisibility(View.GONE);
            diopterDataTitleSphLeft.setVisibility(View.GONE);
            tvLeft1.setVisibility(View.GONE);
            tvLeft2.setVisibility(View.GONE);
            tvLeft3.setVisibility(View.GONE);
            tvLeftSe.setVisibility(View.GONE);
            tvLeftMeanValue.setVisibility(View.GONE);
            tvLeftMeanValueAxi.setVisibility(View.GONE);
            tvLeftMeanValueCyl.setVisibility(View.GONE);
            tvLeftMeanValueSph.setVisibility(View.GONE);

            // INVISIBLE rather than GONE keeps the divider's space, so the constraint layout keeps
            // its geometry.
            lineT.setVisibility(View.INVISIBLE);
            diopterTitlePd.setVisibility(View.GONE);
            llStudentInfo.setVisibility(View.GONE);
            tvIsUpToStandard.setVisibility(View.VISIBLE);
            tvCheckResult.setVisibility(View.VISIBLE);

            imgSch.setImageResource(R.mipmap.icon_time);
            // The school line is reused to show today's date, with the school icon replaced by a
            // clock icon.
            tvSchool.setText(TimeUtils.getNowString(new SimpleDateFormat("yyyy年MM月dd日")));
            ((TextView) findViewById(R.id.toolbar_title_middle)).setText(getResources().getString(R.string.eye_test));

            // Captured as final so the layout listener below can change the margin after the first
            // layout pass.
            final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rlBottom.getLayoutParams();
            int[] size = ScreenUtils.getScreenSize(this);
            LogUtils.d("screen width : " + size[0] + " height : " + size[1]);
            int maxHeight = size[1];
            diopterDataTitleRight.setText(getResources().getString(R.string.text_eye_test));
            LoginResponse.DataBean data = DataCenter.getInstance().getUserData();
            // The operator's username fills the name field until the test-number dialog is
            // confirmed and replaces it.
            if (data != null) {
                LoginResponse.DataBean.UserBean user = data.getUser();
                tvStudentName.setText(user.getUsername());
            }
            // Pin the bottom bar to the bottom of the screen once its position is known
            rlBottom.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed on first call so the margin is computed once. Without this, setting
                    // the layout params would trigger another layout and adjust the margin again.
                    rlBottom.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int[] location = new int[2];
                    rlBottom.getLocationOnScreen(location);
                    LogUtils.d("rlBottom width : " + location[0] + " height : " + location[1]);
                    // Example: screen height 1920, bar top at 1500 and status bar 60 give 1920 −
                    // 1500 − 60 − 16 = 344 pixels of top margin.
                    layoutParams.topMargin = maxHeight - location[1] - ScreenUtils.getStatusBarHeight() - 16;
                    rlBottom.setLayoutParams(layoutParams);
                }
            });
        }


    }

    @Override
    public void setValueForRight(Set<Map.Entry<Integer, OrEyes>> orEntitys, boolean isRight) {
        // Clears both columns first, so a new result set for the right eye also blanks any left
        // values shown before.
        valueInit();
        LogUtils.d("orEntitys : " + orEntitys);
        // With two or more entries, each count key picks its own row. A single entry is treated as
        // the mean and goes to row 3 whatever its key.
        boolean shouldSetData = orEntitys.size() > 1;
        for (Map.Entry<Integer, OrEyes> orEntity : orEntitys) {
            Integer count = orEntity.getKey();
            OrEyes orEyes = orEntity.getValue();
            // Appends to the shared right list that the submit path checks for emptiness.
            this.orEyes.add(orEyes);
            DiopterScreenEntity diopterScreenEntity = mDiopterScreenRightList.get(shouldSetData ? count : 3);
            // Cylinder and sphere are normalised through removeZero. The axis text is shown as
            // received.
            diopterScreenEntity.tvC.setText(removeZero(orEyes.getOr_c()));
            diopterScreenEntity.tvS.setText(removeZero(orEyes.getOr_s()));
            diopterScreenEntity.tvA.setText(orEyes.getOr_a());

            // Records the same reading under its original count key, even when it was shown in the
            // mean row.
            setRightEyeData(count, orEyes);

        }

    }

    /**
     * Clears only the mean row and the right reading list. Rows 0–2 and the EyeModels keep their
     * contents.
     */
    @Override
    public void setEmptyValueForRight() {
        tvRightMeanValueSph.setText("");
        tvRightMeanValueCyl.setText("");
        tvRightMeanValueAxi.setText("");
        orEyes.clear();

    }

    @Override
    public void setEmptyValueForLeft() {
        tvLeftMeanValueSph.setText("");
        tvLeftMeanValueCyl.setText("");
        tvLeftMeanValueAxi.setText("");
        olEyes.clear();

    }

    /**
     * Picks the model to fill for this count. Example: a right reading with count 0 and mEyeModels
     * empty finds nothing in the map and creates a model at index 0. A later left reading with
     * count 0 sees size 1 > 0 and takes mEyeModels.get(0), so both eyes land on the same model.
     */
    private void setRightEyeData(Integer count, OrEyes orEyes) {
        if (mEyeModels.size() <= count) {
            eyeModel = eyeModelHashMap.get(count);
            if (eyeModel == null) eyeModel = new EyeModel();
        } else {
            eyeModel = mEyeModels.get(count);
        }
        // The filled model is appended to mEyeModels on every call and stored in the map. The
        // average flag is true only for count 3, the mean row.
        mEyeModels.add(eyeModel.setIdCard(mStudentModel.getIdCard()).setScreenTime(mStudentModel.getScreenTime())
                .setScreenCount(count)
                .setR_c(orEyes.getOr_c())
                .setR_s(orEyes.getOr_s())
                .setR_a(orEyes.getOr_a()).
                        setAverageValue(count == 3));
        eyeModelHashMap.put(count, eyeModel);
    }

    /**
     * Mirror of setRightEyeData for the left fields, with the same selection between the list
     * slot, the map entry and a new model.
     */
    private void setLeftEyeData(Integer count, OlEyes olEyes) {
        if (mEyeModels.size() <= count) {
            eyeModel = eyeModelHashMap.get(count);
            if (eyeModel == null) eyeModel = new EyeModel();
        } else {
            eyeModel = mEyeModels.get(count);
        }
        mEyeModels.add(eyeModel.setIdCard(mStudentModel.getIdCard()).setScreenTime(mStudentModel.getScreenTime())
                .setScreenCount(count)
                .setL_c(olEyes.getOl_c())
                .setL_s(olEyes.getOl_s())
                .setL_a(olEyes.getOl_a()).
                        setAverageValue(count == 3));
        eyeModelHashMap.put(count, eyeModel);
    }

    /**
     * Does not call valueInit, so values already shown for the right eye stay in place.
     */
    @Override
    public void setValueForLeft(Set<Map.Entry<Integer, OlEyes>> olEntitys, boolean isRight) {
        LogUtils.d("orEntitys olEntitys : " + olEntitys.size());
        for (Map.Entry<Integer, OlEyes> olEntity : olEntitys) {
            Integer count = olEntity.getKey();
            OlEyes olEyes = olEntity.getValue();
            this.olEyes.add(olEyes);
            // Here the row choice follows the isRight argument: true puts each count in its own
            // row, false puts every entry in the mean row 3.
            DiopterScreenEntity diopterScreenEntity = mDiopterScreenLeftList.get(isRight ? count : 3);
            diopterScreenEntity.tvC.setText(removeZero(olEyes.getOl_c()));
            diopterScreenEntity.tvS.setText(removeZero(olEyes.getOl_s()));
            diopterScreenEntity.tvA.setText(olEyes.getOl_a());
            setLeftEyeData(count, olEyes);
        }
    }

    /**
     * Reformats a number through float parsing. For example, "-2.00" becomes "-2.0" and "101"
     * becomes "101.0". Unparsable text, including null, is returned unchanged after the exception
     * is logged.
     */
    private String removeZero(String value) {
        String result = "";
        try {
            float tmp = Float.parseFloat(value);
            result = String.valueOf(tmp);
        } catch (Exception e) {
            result = value;
            e.printStackTrace();
        }
        return result;
    }


    @Override
    public void setValueForRightList(List<OrEyes> orEntitys) {
        LogUtils.d("eyeTest1 setValueForRightList : " + orEntitys);
        // Replaces the shared right list with the caller's list rather than copying it, so
        // emptiness checks on submit see exactly this list.
        orEyes = orEntitys;
        int size = orEntitys.size();
        // shouldSetData is false only for machine_nidek_bluetooth_box. For that machine even a
        // single reading fills row 0. For any other machine a single reading goes to the mean row
        // 3.
        boolean shouldSetData = !TextUtils.equals(DataCenter.getInstance().getCurrentScreenMachine(), getString(R.string.machine_nidek_bluetooth_box));
        if (!shouldSetData || size != 1) {
            // Entries past the fifth are skipped, because the grid has only five rows per eye.
            for (int i = 0; i < size; i++) {
                if (i < mDiopterScreenRightList.size()) {
                    OrEyes eyes = orEntitys.get(i);
                    DiopterScreenEntity diopterScreenEntity = mDiopterScreenRightList.get(i);
                    diopterScreenEntity.tvC.setText(eyes.getOr_c());
                    diopterScreenEntity.tvS.setText(eyes.getOr_s());
                    diopterScreenEntity.tvA.setText(eyes.getOr_a());
                    setRightEyeData(i, eyes);
                }
            }
            // Has an effect only in eye-test mode, where it grades the three right sphere readings
            // just written.
            checkUpToStandard();

        } else {
            DiopterScreenEntity diopterScreenEntity = mDiopterScreenRightList.get(3);
            OrEyes eyes = orEntitys.get(0);
            diopterScreenEntity.tvC.setText(eyes.getOr_c());
            diopterScreenEntity.tvS.setText(eyes.getOr_s());
            diopterScreenEntity.tvA.setText(eyes.getOr_a());
            setRightEyeData(3, eyes);
        }

    }

    @Override
    public void setValueForLeftList(List<OlEyes> olEntitys) {
        LogUtils.d("eyeTest1 setValueForLeftList : " + olEntitys);
        // Same replacement semantics as setValueForRightList, applied to the left list.
        olEyes = olEntitys;
        int size = olEntitys.size();
        List<DiopterScreenEntity> leftList = mDiopterScreenLeftList;
        // In eye-test mode the left column is hidden, so left readings are written into the right
        // grid instead.
        if (isEyeTest()) {
            leftList = mDiopterScreenRightList;
        }

        boolean shouldSetData = !TextUtils.equals(DataCenter.getInstance().getCurrentScreenMachine(), getString(R.string.machine_nidek_bluetooth_box));
        if (!shouldSetData || size != 1) {
            for (int i = 0; i < size; i++) {
                if (i < leftList.size()) {
                    OlEyes eyes = olEntitys.get(i);
                    DiopterScreenEntity diopterScreenEntity = leftList.get(i);
                    diopterScreenEntity.tvC.setText(eyes.getOl_c());
                    diopterScreenEntity.tvS.setText(eyes.getOl_s());
                    diopterScreenEntity.tvA.setText(eyes.getOl_a());
                    setLeftEyeData(i, eyes);
                }
            }
            checkUpToStandard();
        } else {
            DiopterScreenEntity diopterScreenEntity = leftList.get(3);
            OlEyes eyes = olEntitys.get(0);
            diopterScreenEntity.tvC.setText(eyes.getOl_c());
            diopterScreenEntity.tvS.setText(eyes.getOl_s());
            diopterScreenEntity.tvA.setText(eyes.getOl_a());
            setLeftEyeData(3, eyes);
        }

    }

    @Override
    public void setValueForOar(OrEyes orItem) {
        if (orItem == null) return;
        // Index 3 is the mean row. The reading is also recorded as count 3, which sets the average
        // flag on its EyeModel.
        int structuredDataText = 3;
        DiopterScreenEntity diopterScreenEntity = mDiopterScreenRightList.get(structuredDataText);
        diopterScreenEntity.tvC.setText(orItem.getOr_c());
        diopterScreenEntity.tvS.setText(orItem.getOr_s());
        diopterScreenEntity.tvA.setText(orItem.getOr_a());
        setRightEyeData(structuredDataText, orItem);
    }

    @Override
    public void setValueForOal(OlEyes olItem) {
        // A null item is ignored. Otherwise this is the same as the right-eye mean setter.
        if (olItem == null) return;
        int structuredDataText = 3;
        DiopterScreenEntity diopterScreenEntity = mDiopterScreenLeftList.get(structuredDataText);
        diopterScreenEntity.tvC.setText(olItem.getOl_c());
        diopterScreenEntity.tvS.setText(olItem.getOl_s());
        diopterScreenEntity.tvA.setText(olItem.getOl_a());
        setLeftEyeData(structuredDataText, olItem);
    }

    @Override
    public void setRightSe(String aAl) {
        tvRightSeSph.setText(aAl);
        // The SE text is kept both on screen and in eyeSeModel, which saveDiopterData and
        // saveVisualResult pass along.
        eyeSeModel.setR_se(aAl);
    }

    @Override
    public void setLeftSe(String aAl) {
        tvLeftSeSph.setText(aAl);
        eyeSeModel.setL_se(aAl);
    }

    @Override
    public void saveDiopterData() {
        // Attaches every collected EyeModel and the SE/PD model to the current student, sets
        // screen type 2, stores the student locally and closes the screen.
        mStudentModel.addEyeModels(mEyeModels);
        mStudentModel.addEyeSeModel(eyeSeModel);
        mStudentModel.setScreenType(2);
        DBCenter.getInstance().saveStudentScreenInfo(mStudentModel);
        finish();
    }

    @Override
    public void setIsMinusCyl(boolean isMinusCyl) {
        // While false, submit shows the minus-cylinder reminder instead of saving. The reminder is
        // also shown right away when the flag turns false.
        this.isMinusCyl = isMinusCyl;
        if (!isMinusCyl) minusCylReminder();
    }

    @Override
    public void setPd(String pd) {
        // PD is kept in eyeSeModel and on screen. getSePdModel reads it back from the text view.
        eyeSeModel.setPd(pd);
        tvDiopterPd.setText(pd);
    }


    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    /**
     * Empty messages are dropped. Toasts are posted to the UI thread when called from a background
     * thread.
     */
    @Override
    public void showMessage(final String message) {
        LogUtils.d("message : " + message);
        if (!TextUtils.isEmpty(message)) {
            if (getMainLooper() != Looper.myLooper())
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Utils.getApp(), message, Toast.LENGTH_LONG).show();
                    }
                });
            else Toast.makeText(Utils.getApp(), message, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public String getEyeStyle() {
        // Returns the label of the selected spinner item, the same label the get-data click
        // switches on.
        return spEyeStyle.getSelectedItem().toString();
    }

    private void doTestSingle() {
        Map<Integer, OrEyes> rightMap = new HashMap<>();
        Map<Integer, OlEyes> leftMap = new HashMap<>();
        OrEyes OrEyes = new OrEyes();
        OrEyes.setOr_a("-2.00");
        OrEyes.setOr_s("-0.5");
        OrEyes.setOr_c("101");
        rightMap.put(0, OrEyes);
        OlEyes olEyes = new OlEyes();
        olEyes.setOl_a("-2.75");
        olEyes.setOl_s("75");
        olEyes.setOl_c("");
        leftMap.put(0, olEyes);
        EyeResultBean eyeResultBean = new EyeResultBean();
        eyeResultBean.setOrEyesMap(rightMap);
        eyeResultBean.setOlEyesMap(leftMap);
        eyeResultBean.setPd("63");
        eyeResultBean.setOrEar("-2.25");
        eyeResultBean.setOlEal("-2.75");
        mDiopterScreenPresenter.setSingleGroupData(eyeResultBean);
    }

    private void doTestMulti() {
        EyeResultEntity eyeResultEntity = new EyeResultEntity();
        Map<String, OrEyes> rightMap = new TreeMap<>();
        Map<String, OlEyes> leftMap = new TreeMap<>();
        for (int i = 0; i <= 3; i++) {
            OlEyes olEyes = new OlEyes();
            olEyes.setOl_s("-5.0");
            olEyes.setOl_c("-0.0");
            olEyes.setOl_a("100");
            leftMap.put(String.valueOf(i), olEyes);
        }
        for (int i = 0; i <= 3; i++) {
            OrEyes OrEyes = new OrEyes();
            OrEyes.setOr_s("-4.0");
            OrEyes.setOr_c("-0.0");
            OrEyes.setOr_a("80");
            rightMap.put(String.valueOf(i), OrEyes);
        }
        eyeResultEntity.setOlEyesMap(leftMap);
        eyeResultEntity.setOrEyesMap(rightMap);

        OlEyes olEyes = leftMap.get(leftMap.size() - 1 + "");
        eyeResultEntity.setOlEar(String.valueOf(ParseNidekData.getSe(olEyes.getOl_c(), olEyes.getOl_s())));
        OrEyes orEyes = rightMap.get(rightMap.size() - 1 + "");
        eyeResultEntity.setOrEar(String.valueOf(ParseNidekData.getSe(orEyes.getOr_c(), orEyes.getOr_s())));
        eyeResultEntity.setPd("64.5");
        mDiopterScreenPresenter.setMultiGroupData(eyeResultEntity);
    }

    @OnClick({R.id.tv_submit, R.id.btn_single, R.id.btn_multi, R.id.btn_get_data, R.id.btn_get})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The get-data button does a different thing for each machine: a presenter request for
            // the fkr710 box, a JSON command over Bluetooth for machine_weiqing, or a CSV fetch
            // for machine_weilun_new.
            case R.id.btn_get_data:
                if (TextUtils.equals(DataCenter.getInstance().getCurrentScreenMachine(),
                        getResources().getString(R.string.machine_fkr710_bluetooth_box)))
                    mDiopterScreenPresenter.sendGetData();
                else if (TextUtils.equals(DataCenter.getInstance().getCurrentScreenMachine(),
                        getResources().getString(R.string.machine_weiqing))) {

                    // Rapid repeats and requests during a running test are refused with a toast,
                    // so only one start command goes out at a time.
                    if (ButtonUtils.isFastClick()) {
                        showMessage("点击频率过快");
                        return;
                    }
                    if (WeiQingStatus.getIsScreening()) {
                        showMessage("微清筛查仪正在测试中，请稍等...");
                        return;
                    }
                    Map<String, String> map = new HashMap<>();
                    // The spinner label picks the command value, with both eyes as the default.
                    // For the left eye, Gson serialises the map as {"msg":"openos"}.
                    switch (spEyeStyle.getSelectedItem().toString()) {
                        case "左眼":
                            map.put("msg", "openos");
                            break;
                        case "右眼":
                            map.put("msg", "openod");
                            break;
                        default:
                            map.put("msg", "open");
                            break;
                    }
                    Gson gson = new Gson();
                    String sendMsg = gson.toJson(map);
                    BleCenter.getInstance().send(sendMsg);
                } else if (TextUtils.equals(DataCenter.getInstance().getCurrentScreenMachine(),
                        getResources().getString(R.string.machine_weilun_new)))
                    WlHttpCenter.getInstance().getCsvData();
                break;

            case R.id.btn_multi:
                // The multi-group and single-group test buttons call the same presenter method
                // with false and true.
                mDiopterScreenPresenter.nidekTest(false);
                break;
            case R.id.btn_single:
                mDiopterScreenPresenter.nidekTest(true);
                break;
            case R.id.tv_submit:
                // A fast repeated tap is dropped silently, so one submission starts per tap.
                if (ButtonUtils.isFastClick()) return;
                if (isEyeTest()) {
                    // The eye-test upload is not offered on the WiFi link. Only a toast is shown
                    // there, and nothing is sent.
                    if (SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_WIFI) {
                        ToastUtils.showToast("直连版本，模拟眼球测试接口未开放");
                        break;
                    }
                    // Building the entity throws when a sphere cell is empty or unparsable. The
                    // catch turns that into a "please check data" toast instead of a crash.
                    try {
                        DiopterEntity entity = getEyeTestDiopterEntity();
                        // Attaches the reason typed into the failure dialog. It stays an empty
                        // string when the check passed or no reason was given.
                        entity.setReserve1(machineNotUpToStandardReason);
                        mDiopterScreenPresenter.saveEyeTestVisualResult(entity);
                    } catch (Exception e) {
                        ToastUtils.showToast(getResources().getString(R.string.remind_please_check_data));
                        LogUtils.d("saveEyeTestVisualResult e : " + e);
                    }

                    break;
                }
                // The gates run in order: minus cylinder, then a missing eye, then the optional
                // confirm dialog, and only then the SE spread check.
                if (!isMinusCyl) {
                    minusCylReminder();
                    break;
                }
                // If either eye has no reading, the reason-only dialog is shown with this activity
                // as callback, so the typed reason ends up in getResultId.
                if (orEyes.isEmpty() || olEyes.isEmpty()) {
                    VisionTypeChooseDialog dialog = new VisionTypeChooseDialog(this, this);
                    dialog.show();
                    dialog.onlyShowReason();
                    break;
                } else if (DataCenter.getInstance().isNeedCheckScreenAllStyle()) {
                    showMsg();
                    break;
                }
                // 0 saves directly. 1 means readings differ too much, so the user is told and the
                // screen closes. 2 applies when naked vision is 5.0 and readings differ by more
                // than 2 diopters, which needs repeated attempts before a reason can be entered.
                int result = isCanUpload();
                if (result == 0) {
                    saveVisualResult();
                } else if (result == 2) {
                    VisionDiopterUploadModel visionDiopterUploadModel =
                            DBCenter.getInstance().getVisionDiopterUploadModel(mStudentModel.getIdCard());
                    LogUtils.d("visionDiopterUploadModel : " + visionDiopterUploadModel);

                    // After three recorded rejections for this card, the next submit asks for a
                    // reason and then saves.
                    if (visionDiopterUploadModel != null && visionDiopterUploadModel.getDiopterCount() >= 3) {
                        inputReasonAndSave();
                    } else {
                        ReminderDialog.getTipRemindDialogNoDismiss(this, 4, getResources().getString(R.string.text_remind_value_exception))
                                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        // Each dismissal of the warning adds one to the stored
                                        // count for this card. The screen closes only when the
                                        // record was saved.
                                        VisionDiopterUploadModel visionDiopterUploadModel = DBCenter.getInstance().getVisionDiopterUploadModel(mStudentModel.getIdCard());
                                        if (visionDiopterUploadModel == null)
                                            visionDiopterUploadModel = new VisionDiopterUploadModel();
                                        visionDiopterUploadModel.setCardNo(mStudentModel.getIdCard());
                                        visionDiopterUploadModel.setDiopterCount(visionDiopterUploadModel.getDiopterCount() + 1);
                                        if (visionDiopterUploadModel.save())
                                            finish();
                                    }
                                });
                    }


                } else if (result == 1) {
                    // The screen closes when the error tip is dismissed, and no data is saved.
                    ReminderDialog.getTipRemindDialogNoDismiss(this, 4, getResources().getString(R.string.text_remind_value_error))
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    finish();

                                }
                            });
                }
                break;
        }
    }

    /**
     * Reached from the showMsg confirm. It repeats the missing-eye check, because the confirm
     * dialog skipped the later gates.
     */
    private void inputReasonOrSave() {
        LogUtils.d("eyeTest1 inputReasonOrSave \n" + "orEyes : " + orEyes + " \nolEyes : " + olEyes
                + " \n orEyes.isEmpty() : " + orEyes.isEmpty() + " olEyes.isEmpty() : " + olEyes.isEmpty()
                + " || : " + (orEyes.isEmpty() || olEyes.isEmpty()));

        if (orEyes.isEmpty() || olEyes.isEmpty()) {
            VisionTypeChooseDialog dialog = new VisionTypeChooseDialog(this, this);
            dialog.show();
            dialog.onlyShowReason();
        } else {
            saveVisualResult();
        }
    }

    private void inputReasonAndSave() {
        // The dialog is built once and reused on later calls, so its callback always closes over
        // this activity.
        if (visionTypeChooseDialog == null)
            visionTypeChooseDialog = new VisionTypeChooseDialog(this, new VisionTypeChooseDialog.DialogCallBack() {
                @Override
                public void getResultId(VisionTypeChooseDialog dialog, int resultId) {
                    LogUtils.d("inputReasonAndSave saveVisualResult");
                    String reason = dialog.getInputString();
                    // An empty reason shows a toast and returns, so the user must type something
                    // before anything is saved.
                    if (TextUtils.isEmpty(reason)) {
                        ToastUtils.showToast(getResources().getString(R.string.text_remind_input_reason));
                        return;
                    }
                    // The reason must reach the presenter before saveVisualResult, which uploads
                    // it with the result.
                    mDiopterScreenPresenter.setUnCheckReason(reason);
                    saveVisualResult();
                }
            });

        // The hint and the reason-only mode are applied after show(), on the dialog that is
        // already on screen.
        visionTypeChooseDialog.show();
        visionTypeChooseDialog.setHintString(getResources().getString(R.string.text_remind_value_exception_input));
        visionTypeChooseDialog.onlyShowReason();

    }

    private void saveVisualResult() {
        // The id card is resolved according to the link style. The save request is sent only when
        // one is found.
        String idCard = null;
        if (SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_LOCAL) {
            idCard = mStudentModel.getIdCard();
        } else if (SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_WIFI) {
            if (SgApp.getCurrentDirectStyle() == SgApp.DIRECT_STYLE_DEFAULT_SCHOOL) {
                idCard = infoModel.getStudentCard();
            } else {
                StudentEntity.ScreeningStudentLocalEntity studentLocalEntity =
                        DataCenter.getInstance().getStudentLocalEntity();
                idCard = studentLocalEntity.getCardNo();
            }

        }
        // The last arguments carry an invalid-data flag of false, the mean-row model and the SE/PD
        // model built from the screen text.
        if (idCard != null)
            mDiopterScreenPresenter.saveVisualResult(mStudentModel.getIdCard(),
                    DataCenter.getInstance().getIsSubmit(),
                    mEyeModels, eyeSeModel, false, getScaModel(), getSePdModel());
    }

    /**
     * Builds a model only from the mean-row texts of both eyes, which the save call receives as
     * the SCA values.
     */
    private EyeModel getScaModel() {
        EyeModel eyeModel = new EyeModel();
        eyeModel.setL_s(tvLeftMeanValueSph.getText().toString());
        eyeModel.setL_c(tvLeftMeanValueCyl.getText().toString());
        eyeModel.setL_a(tvLeftMeanValueAxi.getText().toString());
        eyeModel.setR_s(tvRightMeanValueSph.getText().toString());
        eyeModel.setR_c(tvRightMeanValueCyl.getText().toString());
        eyeModel.setR_a(tvRightMeanValueAxi.getText().toString());
        return eyeModel;

    }

    private EyeSeModel getSePdModel() {
        EyeSeModel eyeModel = new EyeSeModel();
        // SE is derived from the mean cylinder and sphere texts through the shared getSe helper.
        String left = String.valueOf(ParseNidekData.getSe(tvLeftMeanValueCyl.getText().toString(), tvLeftMeanValueSph.getText().toString()));
        String right = String.valueOf(ParseNidekData.getSe(tvRightMeanValueCyl.getText().toString(), tvRightMeanValueSph.getText().toString()));

        String currentScreenMachine = DataCenter.getInstance().getCurrentScreenMachine();
        // For machine_weilun, and for machine names containing the literal text checked here, the
        // SE shown on screen is used instead of the derived value.
        if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_weilun))
                || currentScreenMachine.contains("拓普康")) {
            left = tvLeftSeSph.getText().toString();
            right = tvRightSeSph.getText().toString();
        }

        eyeModel.setL_se(left);
        eyeModel.setR_se(right);
        eyeModel.setPd(tvDiopterPd.getText().toString());
        return eyeModel;
    }

    /**
     * Result of the last checkUpToStandard run. It stays false until a check passes and decides
     * whether the mean sphere or errorNum is uploaded.
     */
    private boolean upToStandardS = false;

    private DiopterEntity getEyeTestDiopterEntity() throws Exception {
        DiopterEntity entity = new DiopterEntity();
        String right1Sph = tvRight1Sph.getText().toString();
        String right1Axi = tvRight1Axi.getText().toString();
        String right1Cyl = tvRight1Cyl.getText().toString();

        String right2Sph = tvRight2Sph.getText().toString();
        String right2Axi = tvRight2Axi.getText().toString();
        String right2Cyl = tvRight2Cyl.getText().toString();

        String right3Sph = tvRight3Sph.getText().toString();
        String right3Axi = tvRight3Axi.getText().toString();
        String right3Cyl = tvRight3Cyl.getText().toString();

        String rightMeanValueSph = tvRightMeanValueSph.getText().toString();
        String rightMeanValueAxi = tvRightMeanValueAxi.getText().toString();
        String rightMeanValueCyl = tvRightMeanValueCyl.getText().toString();

        String rightSeSph = tvRightSeSph.getText().toString();

        // Empty axis, cylinder, SE and mean cells default to "0", so Double.valueOf accepts them.
        // Sphere cells get no default, so an empty sphere throws.
        if (isEyeTest()) {

            if (TextUtils.isEmpty(right1Axi)) right1Axi = "0";
            if (TextUtils.isEmpty(right1Cyl)) right1Cyl = "0";

            if (TextUtils.isEmpty(right2Axi)) right2Axi = "0";
            if (TextUtils.isEmpty(right2Cyl)) right2Cyl = "0";

            if (TextUtils.isEmpty(right3Axi)) right3Axi = "0";
            if (TextUtils.isEmpty(right3Cyl)) right3Cyl = "0";

            if (TextUtils.isEmpty(rightSeSph)) rightSeSph = "0";

            if (TextUtils.isEmpty(rightMeanValueAxi)) rightMeanValueAxi = "0";
            if (TextUtils.isEmpty(rightMeanValueCyl)) rightMeanValueCyl = "0";
            if (TextUtils.isEmpty(rightMeanValueSph)) rightMeanValueSph = "0";
        }
        // Plan code and card are filled only when a current student exists. Otherwise the entity
        // is sent without them.
        StudentModel currentStudentModel = DataCenter.getInstance().getCurrentStudentModel();
        if (currentStudentModel != null) {
            entity.setPlanCode(currentStudentModel.getPlanCode());
            entity.setStudentCard(currentStudentModel.getIdCard());
        }
        entity.setDeviceName(DataCenter.getInstance().getCurrentScreenMachine());
        entity.setDeviceNo(DataCenter.getInstance().getDeviceType());
        entity.setOneRightAxis(Double.valueOf(right1Axi));
        entity.setOneRightDc(Double.valueOf(right1Cyl));
        entity.setOneRightDs(Double.valueOf(right1Sph));

        entity.setTwoRightAxis(Double.valueOf(right2Axi));
        entity.setTwoRightDc(Double.valueOf(right2Cyl));
        entity.setTwoRightDs(Double.valueOf(right2Sph));

        entity.setThreeRightAxis(Double.valueOf(right3Axi));
        entity.setThreeRightDc(Double.valueOf(right3Cyl));
        entity.setThreeRightDs(Double.valueOf(right3Sph));

        // Example: spheres -2.00, -2.25 and -2.50 average to -2.25. When the check failed, the
        // error number from checkUpToStandard is sent instead.
        if (upToStandardS) entity.setAvgRightDs(Double.valueOf((Double.valueOf(right1Sph) + Double.valueOf(right2Sph) + Double.valueOf(right3Sph)) / 3));
        else entity.setAvgRightDs(errorNum);

        // The cylinder and axis averages are always sent. Example: axes 180, empty and 178 become
        // 180, 0 and 178, which average to 119.33.
        entity.setAvgRightDc((Double.valueOf(right1Cyl) + Double.valueOf(right2Cyl) + Double.valueOf(right3Cyl)) / 3);
        entity.setAvgRightAxis((Double.valueOf(right1Axi) + Double.valueOf(right2Axi) + Double.valueOf(right3Axi)) / 3);
        // The same SE text fills both the single and the average SE fields.
        entity.setRightSe(Double.valueOf(rightSeSph));
        entity.setAvgRightSe(Double.valueOf(rightSeSph));

        // This field carries the test number typed in at the start of the eye test, parsed as a
        // number.
        entity.setAvgLeftDs(Double.valueOf(mDiopterScreenPresenter.getEyeTestNum()));
        // The displayed pass/fail text and the boolean result are both sent.
        entity.setRefractStatus(tvIsUpToStandard.getText().toString());
        entity.setProofreadResult(upToStandardS);

        return entity;
    }


    public void initTitle() {
        // Swaps the default title for the centred one and shows the refraction logo as level 3 of
        // its level-list drawable.
        findViewById(R.id.toolbar_title).setVisibility(View.GONE);
        findViewById(R.id.toolbar_title_middle).setVisibility(View.VISIBLE);

        ((TextView) findViewById(R.id.toolbar_title_middle)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.toolbar_title_middle)).setText(R.string.diopter_check);
        ((ImageView) findViewById(R.id.civ_logo)).setImageResource(R.drawable.img_level);
        ((ImageView) findViewById(R.id.civ_logo)).setImageLevel(3);
    }

    /**
     * A confirm dialog: cancel just closes it, submit continues through inputReasonOrSave.
     */
    public QMUIDialog showMsg() {
        return new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(Utils.getApp().getResources().getString(R.string.txt_ts))
                .setMessage(Utils.getApp().getResources().getString(R.string.txt_toconfirm))
                .addAction(new QMUIDialogAction(Utils.getApp().getResources().getString(R.string.text_cancel), (dialog, index) -> dialog.dismiss()))
                .addAction(new QMUIDialogAction(Utils.getApp().getResources().getString(R.string.setting_eyes_submit), (dialog, index) -> {
                    inputReasonOrSave();
                    dialog.dismiss();
                })).show();
    }


    @Override
    public void onLeftImageClick(View v) {
        // Eye-test mode leaves at once. Otherwise, collected but unsaved models trigger a confirm
        // dialog before the screen closes.
        if (isEyeTest()) {
            finishActivity();
        } else {
            if (mEyeModels == null || mEyeModels.isEmpty()) {
                finishActivity();
            } else {
                ReminderDialog.getConfirmCancelDialog(this, getResources().getString(R.string.txt_ts)
                        , getResources().getString(R.string.reminder_data_un_upload)
                        , (dialog, which) -> finish());
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the registration condition of onInit, so the subscriber is removed only if it
        // was added.
        if (TextUtils.equals(DataCenter.getInstance().getCurrentScreenMachine(),
                getResources().getString(R.string.machine_wanling)))
            EventBus.getDefault().unregister(this);
        // For machine_topcon the socket is closed here, and the closed-by-this-screen flag is set
        // only when a socket existed.
        if (TextUtils.equals(DataCenter.getInstance().getCurrentScreenMachine(),
                getResources().getString(R.string.machine_topcon)))
            try {
                if (BleCenter.getInstance().getCurrentBluetoothSocket() != null) {
                    BleCenter.getInstance().getCurrentBluetoothSocket().close();
                    DataCenter.getInstance().setClosedByDiopter(true);
                }
            } catch (IOException e) {
                LogUtils.e("IOException e : " + e);
            }
        if (TextUtils.equals(DataCenter.getInstance().getCurrentScreenMachine(),
                getResources().getString(R.string.machine_weilun_new)))
            WlHttpCenter.getInstance().removeCallback();


    }

    private void minusCylReminder() {
        ReminderDialog.getTipRemindDialog(this, 3, getResources().getString(R.string.remind_is_minus_cyl));
    }


    private StudentModel mStudentModel;
    private QMUITipDialog loadingDialog;


    /**
     * Asks whether to keep data the presenter judged invalid. Confirming lands in onConfirm below.
     */
    @Override
    public void saveInvalidDataReminder() {
        ReminderDialog.getConfirmCancelDialog(this
                , getResources().getString(R.string.txt_ts)
                , getResources().getString(R.string.reminder_data_invalid)
                , this);
    }

    @Override
    public void onConfirm(final QMUIDialog dialog, int index) {
        // The same save as saveVisualResult, except that the invalid-data flag is true and no
        // id-card check is made.
        mDiopterScreenPresenter.saveVisualResult(mStudentModel.getIdCard(),
                DataCenter.getInstance().getIsSubmit(),
                mEyeModels, eyeSeModel, true, getScaModel(), getSePdModel());

    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirm-before-leaving logic as the toolbar button.
        onLeftImageClick(null);
    }

    public void checkUpToStandard() {
        LogUtils.d("isUpToStandard : " + isEyeTest());
        // Acts only in eye-test mode. Any parse failure, for example an empty reading cell, is
        // caught and logged, and the earlier result stays in place.
        try {
            if (isEyeTest()) {
                String sph1Text = tvRight1Sph.getText().toString();
                String sph2Text = tvRight2Sph.getText().toString();
                String sph3Text = tvRight3Sph.getText().toString();
                // Sphere texts are scaled to hundredths before the presenter compares them. For
                // example, "-2.25" becomes -225.0.
                float sph1Hundredths = Float.valueOf(sph1Text) * 100;
                float sph2Hundredths = Float.valueOf(sph2Text) * 100;
                float sph3Hundredths = Float.valueOf(sph3Text) * 100;
                LogUtils.d("s0Int : " + sph1Hundredths + " s1Int : " + sph2Hundredths + " s2Int : " + sph3Hundredths);
                // The presenter gets both the scaled numbers and the original texts and returns
                // the pass flag plus an error number.
                DiopterScreenPresenter.ErrorBean errorBean = mDiopterScreenPresenter.isUpToStandardS(new float[]{sph1Hundredths, sph2Hundredths, sph3Hundredths}, new String[]{sph1Text, sph2Text, sph3Text});
                upToStandardS = errorBean.isUpToStandard();
                // errorNum changes only on failure. A later pass leaves the old number in place,
                // but upToStandardS then makes it unused.
                if (!upToStandardS) errorNum = errorBean.getErrorNum();
                tvIsUpToStandard.setText(upToStandardS
                        ? getResources().getString(R.string.text_up_to_standard)
                        : getResources().getString(R.string.text_down_to_standard));
                if (!upToStandardS) {
                    // On failure, a delayed tip is shown, and a reason dialog opens unless one is
                    // already on screen.
                    ReminderDialog.getTipRemindDialogDelay(this,
                            4,
                            getResources().getString(R.string.text_eye_test_down_to_standard),
                            3).show();
                    // A new dialog is built only when none exists or the previous one has closed,
                    // so repeated checks do not stack dialogs.
                    if (eyesErrorDialog == null || !eyesErrorDialog.isShowing()) {
                        eyesErrorDialog = new VisionTypeChooseDialog(this, new VisionTypeChooseDialog.DialogCallBack() {
                            @Override
                            public void getResultId(VisionTypeChooseDialog dialog, int resultId) {
                                machineNotUpToStandardReason = dialog.getInputString();
                                LogUtils.d("machineNotUpToStandardReason : " + machineNotUpToStandardReason);
                                eyesErrorDialog.dismiss();
                            }
                        });

                        eyesErrorDialog.show();
                        eyesErrorDialog.setHintString(getResources().getString(R.string.remind_input_error_reason));
                        // Not cancelable, so the user must confirm it. Confirming stores the typed
                        // text as machineNotUpToStandardReason.
                        eyesErrorDialog.setCancelable(false);
                        eyesErrorDialog.onlyShowReason();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.d("isUpToStandard e : " + e);
        }

    }

    /**
     * 输入不达标原因
     */
    @Override
    public void getResultId(VisionTypeChooseDialog dialog, int resultId) {
        // Callback of the reason dialog opened from submit and from inputReasonOrSave. An empty
        // reason shows a toast and keeps the dialog open.
        String reason = dialog.getInputString();
        if (TextUtils.isEmpty(reason)) {
            ToastUtils.showToast(getResources().getString(R.string.text_remind_input_reason));
            return;
        }
        // The reason is stored first. With both eyes empty, only the no-refraction reason is
        // submitted. Otherwise the partial result is saved and the dialog closes.
        mDiopterScreenPresenter.setUnCheckReason(reason);
        //如果左右眼为空，提交的是不达标无法测试原因
        if (orEyes.isEmpty() && olEyes.isEmpty()) {
            LogUtils.d("unCheckReason : " + reason);
            mDiopterScreenPresenter.noCheckRefractReason();
        } else {
            saveVisualResult();
            dialog.dismiss();
        }
    }

    public void getScreeningInfo(String idCard) {
        // Requests screening info for the card with the saveType extra (default 0). It runs on io
        // and delivers on main, bound to this activity's lifecycle.
        Api.getApiService()
                .getScreeningInfo(idCard, getIntent().getIntExtra("saveType", 0))
                .compose(RxHelper.io_main())
                .as(RxLifecycleUtils.bindLifecycle(this))
                .subscribe(response -> {
                    if (response != null && response.succeed()) {
                        ScreenInfo screenInfo = response.data;
                        LogUtils.d("getScreenInfo data : " + screenInfo);
                        if (screenInfo != null) {
                            ScreenInfo.ScreeningPlanInfoEntity screeningPlanInfo =
                                    screenInfo.getScreeningPlanInfo();
                            if (screeningPlanInfo != null) {
                                // A missing value becomes 0, which never equals 5, so the "2"
                                // result of isCanUpload cannot occur for that eye.
                                nakedVisionLeft = screeningPlanInfo.getNakedVisionLeft() == null
                                        ? 0
                                        : screeningPlanInfo.getNakedVisionLeft().floatValue();
                                nakedVisionRight = screeningPlanInfo.getNakedVisionRight() == null
                                        ? 0
                                        : screeningPlanInfo.getNakedVisionRight().floatValue();
                            }
                        }
                    }
                });
    }

    /**
     * Shared reading lists. The list setters replace them, the map setters append to them, and the
     * empty setters clear them. Submit and getResultId test them for emptiness.
     */
    List<OrEyes> orEyes = new ArrayList<>();
    List<OlEyes> olEyes = new ArrayList<>();
    private EyeSeModel eyeSeModel = new EyeSeModel();
    /**
     * Naked vision per eye, filled asynchronously by getScreeningInfo. It stays 0 until the
     * response arrives.
     */
    private float nakedVisionRight;
    private float nakedVisionLeft;
    private VisionTypeChooseDialog visionTypeChooseDialog;
    /**
     * Error number from the last failed standard check, sent as avgRightDs when the check did not
     * pass.
     */
    private float errorNum = 0;
    private ScreeningPlanInfoModel infoModel;
    /**
     * Failure reason typed in the eye-test dialog. It starts empty and is sent as reserve1.
     */
    private String machineNotUpToStandardReason = "";
    private VisionTypeChooseDialog eyesErrorDialog;
    private StudentEntity.ScreeningStudentLocalEntity studentEntity;

    /**
     * Compares every pair of the three SE readings per eye. A missing second or third sphere
     * reuses the previous SE on the right, while the left side keys this fallback on the cylinder
     * text.
     */
    public int isCanUpload() {
        String right1Sph = tvRight1Sph.getText().toString();
        String right1Cyl = tvRight1Cyl.getText().toString();

        String right2Sph = tvRight2Sph.getText().toString();
        String right2Cyl = tvRight2Cyl.getText().toString();

        String right3Sph = tvRight3Sph.getText().toString();
        String right3Cyl = tvRight3Cyl.getText().toString();

        String left1Sph = tvLeft1Sph.getText().toString();
        String left1Cyl = tvLeft1Cyl.getText().toString();

        String left2Sph = tvLeft2Sph.getText().toString();
        String left2Cyl = tvLeft2Cyl.getText().toString();

        String left3Sph = tvLeft3Sph.getText().toString();
        String left3Cyl = tvLeft3Cyl.getText().toString();
        // SE values come from the getSe helper with cylinder first, then sphere, matching every
        // other call in this screen.
        BigDecimal right1Se = ParseNidekData.getSe(right1Cyl, right1Sph);
        BigDecimal right2Se = TextUtils.isEmpty(right2Sph) ? right1Se : ParseNidekData.getSe(right2Cyl, right2Sph);
        BigDecimal right3Se = TextUtils.isEmpty(right3Sph) ? right2Se : ParseNidekData.getSe(right3Cyl, right3Sph);
        LogUtils.d("right value :  right1Se : " + right1Se + " right2Se : " + right2Se + "right3Se : " + right3Se);
        // Each pair's difference is shifted by 2, so a value above 0 means the readings differ by
        // more than 2 diopters.
        BigDecimal tmp = new BigDecimal(2);
        BigDecimal right12 = right1Se.subtract(right2Se).abs().subtract(tmp);
        BigDecimal right13 = right1Se.subtract(right3Se).abs().subtract(tmp);
        BigDecimal right23 = right2Se.subtract(right3Se).abs().subtract(tmp);
        boolean right12T = right12.compareTo(BigDecimal.ZERO) > 0;
        boolean right13T = right13.compareTo(BigDecimal.ZERO) > 0;
        boolean right23T = right23.compareTo(BigDecimal.ZERO) > 0;

        LogUtils.d("right boolean :  right12 : " + right12T + " right13 : " + right13T + "right23 : " + right23T);

        BigDecimal minHalf = BigDecimal.valueOf(-0.5);
        // Shifted value ≥ −0.5 means a difference of at least 1.5. Example: SEs −1.00 and −2.75
        // differ by 1.75, so the shifted value is −0.25, which is an exception but not above 2.
        boolean right12Exception = right12.compareTo(minHalf) >= 0;
        boolean right13Exception = right13.compareTo(minHalf) >= 0;
        boolean right23Exception = right23.compareTo(minHalf) >= 0;
        LogUtils.d("right exception :  right12Exception : " + right12Exception + " right13Exception : " + right13Exception + "right23Exception : " + right23Exception);

        boolean isRightException = right12Exception || right23Exception || right13Exception;
        // BigDecimal built from the float values. 5.0 is exact in binary, so a stored 5.0 compares
        // equal to 5.
        BigDecimal rightVision = new BigDecimal(nakedVisionRight);
        BigDecimal leftVision = new BigDecimal(nakedVisionLeft);
        BigDecimal vision = new BigDecimal(5);
        LogUtils.d("nakedVisionRight :  " + nakedVisionRight + " nakedVisionLeft : " + nakedVisionLeft);
        LogUtils.d("rightVision.compareTo(visionValue) == 0 : " + (rightVision.compareTo(vision) == 0));

        //判断5.0的数据，需要2次校验，不能直接提交
        boolean isRight = rightVision.compareTo(vision) == 0 && (right12T || right13T || right23T);

        BigDecimal left1Se = ParseNidekData.getSe(left1Cyl, left1Sph);
        // Same pairwise logic for the left eye, with readings missing from the second or third row
        // reusing the earlier SE.
        BigDecimal left2Se = TextUtils.isEmpty(left2Cyl) ? left1Se : ParseNidekData.getSe(left2Cyl, left2Sph);
        BigDecimal left3Se = TextUtils.isEmpty(left3Cyl) ? left2Se : ParseNidekData.getSe(left3Cyl, left3Sph);
        LogUtils.d("left value :  left1Se : " + left1Se + " left2Se : " + left2Se + "left3Se : " + left3Se);

        BigDecimal left12 = left1Se.subtract(left2Se).abs().subtract(tmp);
        BigDecimal left13 = left1Se.subtract(left3Se).abs().subtract(tmp);
        BigDecimal left23 = left2Se.subtract(left3Se).abs().subtract(tmp);
        boolean left12T = left12.compareTo(BigDecimal.ZERO) > 0;
        boolean left13T = left13.compareTo(BigDecimal.ZERO) > 0;
        boolean left23T = left23.compareTo(BigDecimal.ZERO) > 0;

        LogUtils.d("left boolean :  left12 : " + left12T + " left13 : " + left13T
                + "left23 : " + left23T + " leftVision.compareTo(visionValue) == 0 : " + (leftVision.compareTo(vision) == 0));
        boolean isLeft = leftVision.compareTo(vision) == 0 && (left12T || left13T || left23T);

        boolean left12Exception = left12.compareTo(minHalf) >= 0;
        boolean left13Exception = left13.compareTo(minHalf) >= 0;
        boolean left23Exception = left23.compareTo(minHalf) >= 0;
        LogUtils.d("left exception :  left12Exception : " + left12Exception + " left13Exception : " + left13Exception + "left23Exception : " + left23Exception);

        boolean isLeftException = left12Exception || left13Exception || left23Exception;
        // The repeat-attempt case (2) wins over the plain spread exception (1). Otherwise 1 is
        // returned if either eye has a pair at least 1.5 apart, and 0 if neither does.
        boolean isCantUpload = isLeft || isRight;
        LogUtils.d("isCantUpload  left || right :  " + isCantUpload);
        if (isCantUpload) return 2;
        int exceptionResult = isLeftException || isRightException ? 1 : 0;
        LogUtils.d("isCantUpload  exceptionLeft || exceptionRight :  " + exceptionResult);
        return exceptionResult;


    }

    @Override
    public void setOneRightTestEye(OrEyes oneRightTestEye) {
        // The three per-reading setters only fill the display rows 0–2. No EyeModel is recorded
        // for them.
        setItemRightTestEye(0, oneRightTestEye);
    }

    @Override
    public void setTwoRightTestEye(OrEyes twoRightTestEye) {
        setItemRightTestEye(1, twoRightTestEye);
    }

    @Override
    public void setThreeRightTestEye(OrEyes threeRightTestEye) {
        setItemRightTestEye(2, threeRightTestEye);
    }

    public void setItemRightTestEye(int index, OrEyes threeRightTestEye) {
        // Writes cylinder, sphere and axis of one right reading row. The index must be 0–4.
        DiopterScreenEntity diopterScreenEntity = mDiopterScreenRightList.get(index);
        diopterScreenEntity.tvC.setText(threeRightTestEye.getOr_c());
        diopterScreenEntity.tvS.setText(threeRightTestEye.getOr_s());
        diopterScreenEntity.tvA.setText(threeRightTestEye.getOr_a());
    }

    /**
     * Eye-test averaging from the displayed right readings. Empty cells count as 0, so "-2.00",
     * "-2.25" and empty give (−4.25)/3, shown as "-1.42".
     */
    @Override
    public void setAvgTestEye() {
        String rightSph1 = formatIfEmpty(tvRight1Sph.getText().toString());
        String rightSph2 = formatIfEmpty(tvRight2Sph.getText().toString());
        String rightSph3 = formatIfEmpty(tvRight3Sph.getText().toString());
        String avgSph = getAvg(rightSph1, rightSph2, rightSph3);
        tvRightMeanValueSph.setText(avgSph);
        String rightCyl1 = formatIfEmpty(tvRight1Cyl.getText().toString());
        String rightCyl2 = formatIfEmpty(tvRight2Cyl.getText().toString());
        String rightCyl3 = formatIfEmpty(tvRight3Cyl.getText().toString());
        String avgCyl = getAvg(rightCyl1, rightCyl2, rightCyl3);
        tvRightMeanValueCyl.setText(avgCyl);
        String rightAxi1 = formatIfEmpty(tvRight1Axi.getText().toString());
        String rightAxi2 = formatIfEmpty(tvRight2Axi.getText().toString());
        String rightAxi3 = formatIfEmpty(tvRight3Axi.getText().toString());
        String avgAxi = getAvg(rightAxi1, rightAxi2, rightAxi3);
        tvRightMeanValueAxi.setText(avgAxi);

        // SE is derived from the averaged cylinder and sphere strings, then the standard check
        // runs on the three sphere rows.
        BigDecimal se = ParseNidekData.getSe(avgCyl, avgSph);
        tvRightSeSph.setText(String.valueOf(se));
        checkUpToStandard();
    }

    private String getAvg(String rightSph1, String rightSph2, String rightSph3) {
        String value = null;
        try {
            // Formats the mean to two decimals. Any unparsable input makes it return null, and the
            // caller writes that into the mean cell.
            value = String.format("%.2f",
                    (Double.valueOf(rightSph1) + Double.valueOf(rightSph2)
                            + Double.valueOf(rightSph3)) / 3);
        } catch (Exception e) {

        }
        return value;
    }

    private String formatIfEmpty(String value) {
        return TextUtils.isEmpty(value) ? "0" : value;
    }

    @Override
    public Activity getActivityContext() {
        return this;
    }

    /**
     * This screen is an activity, so it has no fragment to return.
     */
    @Override
    public Fragment getFragmentContext() {
        return null;
    }

    @Override
    public int onCreateRootView(Bundle savedInstanceState) {
        // Layout inflated for this screen. Every @BindView id above must exist in it.
        return R.layout.activity_diopter_screen;
    }

    @Override
    public void onLifecycleOwnerBindPresenter() {

    }
}
