/*
 * Records a student's height and weight, either typed into two digit-box inputs or filled in from
 * a Bluetooth device's notifications, and submits them. onInit reads the current screening machine
 * and the WH_FLAG extra. Flag 8 with the Bluetooth machine hooks up BLE notifications, which are
 * debounced and parsed by NoLeakHandler into the inputs. onViewClicked validates the values and
 * may show a one-time unit reminder. With flag 8 it goes through doCommitData, an optional confirm
 * dialog and commitDataStyleLocal to the save API; other flags hand a PhysiqueEntity to
 * PhysiquePresenter.
 */
package com.elsania.eyehealth.physique.hw;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.http.BaseResponse;
import com.elsania.common.rx.CommonObserver;
import com.elsania.common.rx.RxHelper;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.RxBus;
import com.elsania.common.util.ToastUtils;
import com.elsania.common.util.Utils;
import com.elsania.device.ble.BleCenter;
import com.elsania.device.ble.entitiy.ServiceOperatEntity;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.base.net.Api;
import com.elsania.eyehealth.common.database.CommitData;
import com.elsania.eyehealth.common.database.WhEntity;
import com.elsania.eyehealth.common.entity.PhysiqueEntity;
import com.elsania.eyehealth.common.entity.StudentGrade;
import com.elsania.eyehealth.common.widget.ReminderDialog;
import com.elsania.eyehealth.common.utils.SPUtil;
import com.elsania.eyehealth.common.widget.VerificationCodeInput;
import com.elsania.eyehealth.physique.PhysiqueCommonActivity;
import com.elsania.eyehealth.physique.PhysiqueDataView;
import com.elsania.eyehealth.physique.PhysiquePresenter;
import com.clj.fastble.exception.BleException;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.lang.ref.WeakReference;

import org.litepal.LitePalApplication;

public class HeightWeightActivity extends PhysiqueCommonActivity implements PhysiqueDataView, BleCenter.BleNotifyListener {
    @BindView(R.id.cev_height_value)
    VerificationCodeInput cevHeight;
    @BindView(R.id.cev_weight_value)
    VerificationCodeInput cevWeight;
    @BindView(R.id.iv_user_icon)
    public ImageView ivUserIcon;
    public static final String WH_FLAG = "WH_FLAG";
    /**
     * Mode from the WH_FLAG extra, defaulting to 8; 8 selects the direct API upload and, on the
     * Bluetooth machine, BLE input.
     */
    private int flag;
    private PhysiquePresenter presenter;
    /**
     * True while a saveWhInfo request is in flight; every outcome of commitDataStyleLocal resets
     * it.
     */
    private boolean isReplay = false;
    /**
     * With oldWeight, remembers whether a unit reminder was already shown for the weight last
     * checked, so pressing commit again with the same weight skips the reminder.
     */
    private boolean isReminderBefore = false;
    private float oldWeight = 0.0f;
    /**
     * Holds only the latest notification payload; it is cleared before each append, so packets are
     * never joined.
     */
    private StringBuffer notifyDataStr;
    private Handler handler;
    private String currentMachine;
    public static final int MSG_DELAY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses || so any flag-8 screen toggles the keyboard and focuses height, including the
        // Bluetooth one, as does the manual machine under any flag.
        if (flag == 8 || TextUtils.equals(currentMachine, getResources().getString(R.string.machine_height_weight_hand))) {
            InputMethodManager imm = (InputMethodManager) LitePalApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            //显示软键盘
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            cevHeight.focus();
        }
    }

    @Override
    public int onCreateRootView(Bundle savedInstanceState) {
        return R.layout.activity_height_weight;
    }

    @Override
    public void onInit() {
        currentMachine = DataCenter.getInstance().getCurrentScreenMachine();
        flag = getIntent().getIntExtra(WH_FLAG, 8);
        // BLE input needs both flag 8 and the Bluetooth machine; every other case chains the
        // height input to the weight input instead.
        if (flag == 8 && TextUtils.equals(currentMachine, getResources().getString(R.string.machine_height_weight_ble))) {
            //蓝牙身高体重仪：数值由设备写入
            cevHeight.setEnabled();
            cevWeight.setEnabled();
            initBle();
        } else {
            cevHeight.setNextInput(cevWeight);
        }
        tvTitle.setText(getResources().getText(R.string.height_weight_check));
        ivUserIcon.setImageResource(R.drawable.bg_hw);
        if (student != null) {
            // The "plus" title is used when DataCenter holds a non-empty recheck entry for this
            // student's card number.
            if (!TextUtils.isEmpty(DataCenter.getInstance().getDiseaseRecheck(student.getCardNo()))) {
                tvTitle.setText(getResources().getText(R.string.height_weight_check_plus));
            }
        }
        // Created last, so getPresenter returns null until onInit has run.
        presenter = new PhysiquePresenter(this);
    }

    @OnClick({R.id.btn_commit, R.id.title_tv_clear_data, R.id.title_rl_icon_back})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_commit) {
            float height;
            float weight;
            try {
                String heightStr = cevHeight.getTextValue();
                String weightStr = cevWeight.getTextValue();
                LogUtils.d("高：" + heightStr + "体重：" + weightStr);
                // A null text value means nothing was entered; text that is present but not a
                // number is caught below as an input error.
                if (heightStr == null) {
                    showMessage("请输入身高信息");
                    return;
                }
                if (weightStr == null) {
                    showMessage("请输入体重信息");
                    return;
                }
                height = Float.parseFloat(heightStr) * 1f;
                weight = Float.parseFloat(weightStr) * 1f;
            } catch (Exception e) {
                showMessage(":输入有误");
                return;
            }
            LogUtils.d("高：" + height + "体重：" + weight);
            // Both bounds are inclusive: height 50–250 and weight 1–200, so 250 passes and 250.1
            // is rejected.
            if (height < 50 || height > 250) {
                showMessage("身高数值超出范围");
                return;
            }
            if (weight < 1 || weight > 200) {
                showMessage("体重数值超出范围");
                return;
            }
            // HINT_HW is stored under "bat_allUsers" and set true by either reminder, so after the
            // first reminder on this device the checks below are skipped for every later student.
            boolean hintShown = (boolean) SPUtil.getData(this, "bat_allUsers", "HINT_HW", false);
            if (!hintShown) {
                // Runs when the weight changed since the last check or no reminder was given; a
                // reminder returns without saving, and the next press submits.
                if ((Float.compare(oldWeight, weight) != 0 || !isReminderBefore)) {
                    oldWeight = weight;
                    isReminderBefore = false;
                    boolean gradeIsKinder = StudentGrade.kinderSchoolGrade.contains(student.getGradeName());
                    // Kindergarten grades only get a flat check: a weight of 30 or more triggers
                    // the reminder.
                    if (gradeIsKinder && weight >= 30) {
                        showMessage2("体重单位是千克，请确保输入正确");
                        isReminderBefore = true;
                        SPUtil.putData(this, "bat_allUsers", "HINT_HW", true);
                        return;
                    }
                    // Estimated weight is (height − 70) × 0.6 for sex 0, else (height − 80) × 0.7,
                    // and the reminder fires outside ±10% of it. For sex 1 at 170: (170 − 80) ×
                    // 0.7 = 63, so 56.7–69.3 passes and 75 triggers. For sex 0 at 160: 54, range
                    // 48.6–59.4.
                    if (!gradeIsKinder && height > (student.getSex() == 0 ? 70 : 80)) {
                        //按身高估算标准体重，偏差超过10%时提示
                        double main = 0.6;
                        int t1;
                        if (student.getSex() == 0) {
                            t1 = 70;
                        } else {
                            main = 0.7;
                            t1 = 80;
                        }
                        double wan = (height - t1) * main;
                        if (Double.compare(weight, (wan * 1.1)) > 0 || Double.compare(weight, (wan * 0.9)) < 0) {
                            showMessage2("体重单位是千克，请确保输入正确");
                            isReminderBefore = true;
                            SPUtil.putData(this, "bat_allUsers", "HINT_HW", true);
                            return;
                        }
                    }
                }
            }
            // Flag 8 saves straight through the API; other flags commit a type-1 PhysiqueEntity
            // through the presenter.
            if (flag == 8) {
                doCommitData(weight, height);
            } else {
                PhysiqueEntity physiqueEntity = new PhysiqueEntity(1, student.getPlanCode(), student.getCardNo());
                physiqueEntity.setHeight(height);
                physiqueEntity.setWeight(weight);
                presenter.commit(physiqueEntity);
            }
        } else if (view.getId() == R.id.title_tv_clear_data) {
            cevHeight.clearData();
            cevWeight.clearData();
        } else if (view.getId() == R.id.title_rl_icon_back) {
            finishActivity();
        }
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    /**
     * Static and holding only a weak reference, so delayed messages queued by
     * onCharacteristicChanged do not keep a finished activity alive; a message arriving after
     * collection is dropped.
     */
    public static class NoLeakHandler extends Handler {
        private WeakReference<HeightWeightActivity> activityWeakReference;

        public NoLeakHandler(HeightWeightActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HeightWeightActivity activity = activityWeakReference.get();
            if (activity != null) {
                String all = (String) msg.obj;
                try {
                    // Skips the marker and the character after it, then reads 5 characters as a
                    // float, the same way for 'W' and 'H'. For "W:062.5" this reads "062.5", which
                    // gives 62.5 and then 625 after ×10 truncation. If a marker is absent, indexOf
                    // gives -1 and the read starts at index 1. Any parse or bounds failure shows
                    // the toast and sets neither input, because both setters run after both
                    // parses.
                    int beginIndex = all.indexOf("W");
                    int endIndex = beginIndex + 2;
                    float weightF = Float.parseFloat(all.substring(endIndex, endIndex + 5));
                    int weightI = (int) (weightF * 10);

                    beginIndex = all.indexOf("H");
                    endIndex = beginIndex + 2;
                    float heightF = Float.parseFloat(all.substring(endIndex, endIndex + 5));
                    int heightI = (int) (heightF * 10);
                    // Null checks are needed because the view binding's unbind nulls these fields
                    // while a delayed message may still be pending.
                    if (activity.cevWeight != null) {
                        activity.cevWeight.setTextValue(weightI);
                    }
                    if (activity.cevHeight != null) {
                        activity.cevHeight.setTextValue(heightI);
                    }
                } catch (Exception e) {
                    ToastUtils.showToast("解析出错");
                }
            }
        }
    }

    private void setWeight(int weight) {
        cevWeight.setTextValue(weight);
    }

    private void setHeight(int height) {
        cevHeight.setTextValue(height);
    }


    /**
     * Weight goes into twoLeftSe and height into twoRightSe; commitDataStyleLocal passes them to
     * saveWhInfo in that order, along with the logged-in username held in reserve2.
     */
    private CommitData<WhEntity> prepareCommitData(float weight, float height) {
        CommitData<WhEntity> data = new CommitData<>(new WhEntity());
        data.data.twoLeftSe = weight;
        data.data.twoRightSe = height;
        data.data.reserve2 = DataCenter.getInstance().getUserData().getUser().getUsername();
        return data;
    }

    private void doCommitData(float weight, float height) {
        CommitData<WhEntity> data = prepareCommitData(weight, height);
        // When DataCenter requires confirmation, the upload runs only from the dialog's submit
        // action; otherwise it runs at once.
        boolean needCheck = DataCenter.getInstance().isNeedCheckScreenAllStyle();
        if (needCheck) {
            showMsg(data);
        } else {
            commitDataStyleLocal(data);
        }
    }

    /**
     * Cancel only dismisses the dialog. Submit starts the upload and then dismisses, and the
     * isReplay guard blocks a second submit.
     */
    public QMUIDialog showMsg(CommitData<WhEntity> data) {
        QMUIDialog sureDia = new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(Utils.getApp().getResources().getString(R.string.txt_ts))
                .setMessage(Utils.getApp().getResources().getString(R.string.txt_toconfirm))
                .addAction(new QMUIDialogAction(Utils.getApp().getResources().getString(R.string.text_cancel), (dialog, index) -> {
                    dialog.dismiss();
                }))
                .addAction(new QMUIDialogAction(Utils.getApp().getResources().getString(R.string.setting_eyes_submit), (dialog, index) -> {
                    commitDataStyleLocal(data);
                    dialog.dismiss();
                }))
                .show();
        return sureDia;
    }


    public void commitDataStyleLocal(CommitData<WhEntity> data) {
        // Returns silently on a second tap while a request is pending. The flag is set before the
        // request starts, so the commit button and the dialog cannot both upload.
        if (isReplay) {
            return;
        }
        showLoading();
        isReplay = true;
        int saveType = getIntent().getIntExtra("saveType", 0);
        String deviceType = DataCenter.getInstance().getDeviceType();
        // On the manual machine the device type sent is the fixed "shoudong" instead of
        // DataCenter's value.
        if (TextUtils.equals(currentMachine, getResources().getString(R.string.machine_height_weight_hand))) {
            deviceType = "shoudong";
        }
        try {
            Api.getApiService().saveWhInfo(DataCenter.getInstance().getCurrentStudentIdCard(), data.data.twoLeftSe, data.data.twoRightSe, data.data.reserve2, currentMachine, deviceType, saveType)
                    .compose(RxHelper.io_main())
                    .subscribe(new CommonObserver<BaseResponse>() {
                        @Override
                        protected void onError(String errorMsg) {
                            isReplay = false;
                            hideLoading();
                            showMessage(Utils.getApp().getResources().getString(R.string.text_internet_error));
                        }

                        @Override
                        protected void onSuccess(BaseResponse response) {
                            isReplay = false;
                            hideLoading();
                            ToastUtils.showToast(response.message);
                            // Success closes the screen. Result code 4 shows a reminder and stays
                            // open, code 10 shows a reminder and closes, and any other failure
                            // only shows the toast.
                            if (response.succeed()) {
                                finishActivity();
                            } else {
                                if (response.resultCode == 4) {
                                    showRemind(response.message);
                                } else if (response.resultCode == 10) {
                                    showRemind(response.message);
                                    finishActivity();
                                }
                            }

                        }
                    });
        } catch (Exception e) {
            // Catches exceptions thrown synchronously while building or subscribing the request;
            // errors from the request itself arrive in onError.
            isReplay = false;
            hideLoading();
            showMessage(Utils.getApp().getResources().getString(R.string.text_data_format_error));
            LogUtils.d("saveVisionResult e : " + e);
        }
    }

    private void initBle() {
        // The listener and handler are set before the machine check, so the handler exists
        // whenever notifications can be delivered.
        BleCenter.getInstance().setBleNotifyListener(this);
        handler = new NoLeakHandler(this);
        if (!TextUtils.equals(currentMachine, getResources().getString(R.string.machine_height_weight_ble))) {
            return;
        }
        //连接蓝牙
        if (BleCenter.getInstance().getConnectedBleDevice() == null) {
            // With no connected device the operator gets a reminder dialog; otherwise a
            // ServiceOperatEntity for the connected device is posted on RxBus.
            ReminderDialog.getTipRemindDialog(this, 3, getResources().getString(R.string.reminder_connect_close));
        } else {
            RxBus.get().sendEvent(new ServiceOperatEntity(0, 6, BleCenter.getInstance().getConnectedBleDevice()));
        }
    }


    @Override
    public void onNotifySuccess() {
        // Each successful notify subscription starts with a fresh buffer.
        notifyDataStr = new StringBuffer();
    }

    @Override
    public void onNotifyFailure(BleException exception) {

    }

    @Override
    public void onCharacteristicChanged(byte[] data) {
        // Decodes the bytes with the platform default charset.
        String str = new String(data);
        if (notifyDataStr == null) {
            notifyDataStr = new StringBuffer();
        }
        notifyDataStr.setLength(0);
        notifyDataStr.append(str);
        LogUtils.d("onCharacteristicChanged all data : " + notifyDataStr.toString());
        // Replaces any pending parse, so a burst of packets is parsed once, 100 ms after the last
        // one. With packets at 0, 50 and 120 ms, only the third is parsed, at 220 ms.
        handler.removeMessages(MSG_DELAY);
        Message msg = handler.obtainMessage(MSG_DELAY);
        msg.obj = notifyDataStr.toString();
        handler.sendMessageDelayed(msg, 100);
    }

    @Override
    public void onLifecycleOwnerBindPresenter() {

    }
}
