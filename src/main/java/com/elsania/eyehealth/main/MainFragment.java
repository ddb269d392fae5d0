/*
 * Drives the app's home screen: it shows a two-column grid of screening items and, when an item is
 * tapped, checks the selected screening machine and its link before opening the barcode scan
 * screen or a dedicated activity. In WiFi link style it also manages one current screening plan.
 * startGetTask downloads the plan by id, uncompressData stores its students and a TaskStatusModel
 * row with currentFlag 1, and the finish flow uploads results and then clears that flag. The
 * current plan is held in two places, the flagged row in LitePal and the plan code in DataCenter,
 * and getCurrentPlanCode copies the first into the second. Three dialogs are built on first use
 * and kept; their inner views live in fields that onClick and startGetTask read, so a dialog must
 * have been shown once before its buttons can act.
 */
package com.elsania.eyehealth.main;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.elsania.common.base.BaseWrapperFragment;
import com.elsania.common.rx.CommonObserver;
import com.elsania.common.rx.RxHelper;
import com.elsania.common.util.ButtonUtils;
import com.elsania.common.util.ToastUtils;
import com.elsania.common.util.Utils;
import com.elsania.device.ble.BleCenter;
import com.elsania.device.http.HttpServerCenter;
import com.elsania.device.http.weilun.WlHttpCenter;
import com.elsania.device.http.xsg.XsgHttpCenter;
import com.elsania.device.http.zeiss.ZeissHttpCenter;
import com.elsania.device.netshare.NetShareZeissCenter;
import com.elsania.device.tcp.TCPCenter;
import com.elsania.device.udp.UDPCenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.adapter.CheckItemsAdapter;
import com.elsania.eyehealth.adapter.ImageAdapter;
import com.elsania.eyehealth.adapter.entity.BannerDataBean;
import com.elsania.eyehealth.adapter.entity.CheckItemData;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.base.SgApp;
import com.elsania.eyehealth.base.gzip.GZIPUtils;
import com.elsania.eyehealth.base.gzip.TripleDesUtil;
import com.elsania.eyehealth.base.net.Api;
import com.elsania.eyehealth.base.net.UploadInfoModel;
import com.elsania.eyehealth.common.database.LitePalDBMgr;
import com.elsania.eyehealth.common.database.ScreeningPlanInfoModel;
import com.elsania.eyehealth.common.database.TaskProgressModel;
import com.elsania.eyehealth.common.database.TaskStatusModel;
import com.elsania.eyehealth.common.entity.EasyBean;
import com.elsania.eyehealth.common.entity.PlanBaseInfo;
import com.elsania.eyehealth.common.entity.ResponsePhysique;
import com.elsania.eyehealth.common.entity.StuDTO;
import com.elsania.eyehealth.common.utils.AppInfoUtil;
import com.elsania.eyehealth.common.utils.DensityUtil;
import com.elsania.eyehealth.common.widget.ReminderDialog;
import com.elsania.eyehealth.common.widget.ImmersionBarUtil;
import com.elsania.eyehealth.diopter.DiopterScreenActivity;
import com.elsania.eyehealth.diopter.RefJarMgr;
import com.elsania.eyehealth.other.AddStudentActivity;
import com.elsania.eyehealth.physique.PhysiqueDispatcherActivity;
import com.elsania.eyehealth.result.CurrentTaskAllDetailActivity;
import com.elsania.eyehealth.zxing.ZxingCheckActivity;
import com.elsania.visualchartcontrol.SPUtils;
import com.elsania.visualchartcontrol.client.MyBtClient;
import com.elsania.visualchartcontrol.client.MySocketClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.liys.view.LineProView;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.litepal.LitePal;

/**
 * Serves as the click listener for the buttons inside the three dialogs it builds, and as the grid
 * adapter's item listener.
 */
public class MainFragment extends BaseWrapperFragment implements View.OnClickListener,
        CheckItemsAdapter.OnItemClickListener {

    @BindView(R.id.fragment_main_tv_app_version)
    TextView tvVersion;
    @BindView(R.id.fragment_main_bg_mask)
    ImageView ivMask;
    @BindView(R.id.fragment_main_iv_guide_local)
    ImageView ivGuideLocal;
    @BindView(R.id.fragment_main_cv_mgr)
    CardView cvMgr;
    @BindView(R.id.fragment_main_tv_style_value)
    TextView tvStyleValue;
    @BindView(R.id.fragment_main_iv_task)
    ImageView ivTaskMgr;
    @BindView(R.id.fragment_main_tv_task)
    TextView tvTaskMgr;
    @BindView(R.id.fragment_main_banner)
    Banner banner;
    @BindView(R.id.fragment_main_rv)
    RecyclerView rvProject;

    private boolean hidden;

    /**
     * Both stay null until showMgrScreenTask or switchStyle builds its dialog; onClick reads
     * spStyle only for a button in that dialog, so the dialog always exists first.
     */
    private Button btnMgrFinish;
    private Spinner spStyle;

    /**
     * Item codes: the grid passes them to onClickItem, and intentToActivity sends them to
     * ZxingCheckActivity as the "TOWHICH" int extra. They must stay distinct because both methods
     * switch on them.
     */
    public static final int ZX_TO_DIOPTER = 1;
    public static final int ZX_TO_PHYSIQUE = 3;
    public static final int ZX_TO_OCULAR = 4;
    public static final int ZX_TO_BIO_MEASURE = 5;
    public static final int ZX_TO_EYE_TEST = 6;
    public static final int ZX_TO_STRABISMUS = 7;
    public static final int ZX_TO_HEIGHT_WEIGHT = 8;
    public static final int ZX_TO_VISION_INFANT = 9;

    public static final int ZX_TO_MEDICAL_HISTORY = 10;


    /**
     * Each dialog is built the first time it is needed and then reused; later calls only refresh
     * its state and show it again.
     */
    private Dialog downloadTaskDialog, dialogSwitchStyle, mgrTaskDialog;

    /**
     * These views sit inside downloadTaskDialog and are assigned only in getScreenTask.
     * startGetTask and uncompressData use them, so a download can only start from that dialog.
     */
    private RelativeLayout rlGetTask;
    private RelativeLayout rlTaskDetail;
    private EditText etTaskId;
    private LineProView viewProgress;

    /**
     * Indexed by SgApp.getCurrentDirectStyle() in onInit and switchStyle. Confirming the spinner
     * stores the selected position as the direct style, so this order defines which label goes
     * with which style value.
     */
    String[] styleArray = {"入校筛查", "入院筛查", "复查模式"};


    public static final int ZX_TO_VERSION = 0;

    public static final int ZX_TO_VISUAL_PERFORMANCE_TEST = 31;

    public static final int ZX_TO_EYE_PRESSURE = 32;


    /**
     * Replaced with a new dialog on every showLoading call; hideLoading dismisses whichever one is
     * latest, so showLoading must run before hideLoading.
     */
    public QMUITipDialog mQmuiTipDialog;
    public QMUITipDialog.Builder mQmuiTipDialogBuilder;

    /**
     * Builds the scan-screen intent up front and then applies a per-code gate. Version, diopter,
     * biometry, height/weight and visual performance each need their canGo check to pass. Physique
     * never reaches the scan screen. Strabismus is allowed only in the default school direct
     * style. Any other code starts the scan screen directly. Example: code 8 with the handheld
     * height/weight machine passes canGoZxingHw, so ZxingCheckActivity opens with TOWHICH = 8.
     */
    void intentToActivity(int toWhich) {
        String currentScreenMachine = DataCenter.getInstance().getCurrentScreenMachine();
        Intent intent = new Intent();
        intent.setClass(getActivity(), ZxingCheckActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("TOWHICH", toWhich);
        intent.putExtras(bundle);
        switch (toWhich) {
            case ZX_TO_VERSION:
                if (!canGoZxingVersion(currentScreenMachine)) return;
                break;
            case ZX_TO_DIOPTER:
                if (!canGoZxingDiopter(currentScreenMachine)) return;
                break;
            case ZX_TO_BIO_MEASURE:
                if (!canGoZxingAxial(currentScreenMachine)) return;
                break;
            case ZX_TO_HEIGHT_WEIGHT:
                if (!canGoZxingHw(currentScreenMachine)) return;
                break;
            case ZX_TO_VISUAL_PERFORMANCE_TEST:
                if (!canGoZxingVisualPerformance(currentScreenMachine)) return;
                break;
            case ZX_TO_PHYSIQUE:
                // In local link style physique opens PhysiqueDispatcherActivity; in any other
                // style it only shows a toast. Both paths return, so the scan intent built above
                // is not used for this code.
                if (SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_LOCAL) {
                    Intent physiqueIntent = new Intent(activity, PhysiqueDispatcherActivity.class);
                    startActivity(physiqueIntent);
                } else {
                    ToastUtils.showToast("暂未开放，敬请期待...");
                }
                return;
            case ZX_TO_STRABISMUS:
                if (SgApp.getCurrentDirectStyle() != SgApp.DIRECT_STYLE_DEFAULT_SCHOOL) {
                    ToastUtils.showToast("暂未开放，敬请期待...");
                    return;
                }
                break;
        }
        startActivity(intent);
    }

    /**
     * Runs in three stages. First, unless the machine is the handheld vision tester or aiweishi,
     * an empty device type fails. Next, the four bat machines need their socket or Bluetooth
     * client to report status 1. Last, vision, handheld vision and aiweishi pass, and plain vision
     * also needs a connected BLE device. Any other machine fails. Example: machine_vision with a
     * device type set but no BLE device reaches the last stage and returns false.
     */
    private boolean canGoZxingVersion(String currentScreenMachine) {
        if (!TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_vision_hand))
                && !TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_aiweishi))
                && TextUtils.isEmpty(DataCenter.getInstance().getDeviceType())) {
            showRemind();
            return false;
        }
        if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_vision_bat))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_vision_bat_156))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_vision_bat_133))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_vision_bat_101))) {
            // The stored IS_WIFI_MODE flag picks which client is asked: the socket client in WiFi
            // mode, otherwise the Bluetooth client.
            boolean isWifiMode = SPUtils.getInstance().getBoolean("IS_WIFI_MODE");
            boolean isConnected;
            if (isWifiMode) {
                isConnected = MySocketClient.getInstance().getConnectStatus() == 1;
            } else {
                isConnected = MyBtClient.getInstance().getConnectStatus() == 1;
            }
            if (!isConnected) {
                // The same reminder dialog that showRemind shows, built inline here.
                ReminderDialog.getTipRemindDialog(activity, 4, getResources().getString(R.string.reminder_connect_close));
                return false;
            }
            return true;
        }
        if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_vision))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_vision_hand))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_aiweishi))) {
            if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_vision))) {
                if (BleCenter.getInstance().getConnectedBleDevice() == null) {
                    ReminderDialog.getTipRemindDialog(activity, 4, getResources().getString(R.string.reminder_connect_close));
                    return false;
                }
            }
            return true;
        }
        ReminderDialog.getTipRemindDialog(activity, 4, getResources().getString(R.string.reminder_connect_close));
        return false;
    }

    /**
     * First rejects an empty machine name and the vision-tester machines, because those belong to
     * the vision check. The handheld refractometer then passes without a device type. Every other
     * machine needs a device type and, after that, the link check for its own transport: BLE, the
     * HTTP server, a TCP server, the Weilun HTTP client or RefJarMgr initialisation. A machine
     * that matches none of the lists fails.
     */
    private boolean canGoZxingDiopter(String currentScreenMachine) {
        if (TextUtils.isEmpty(currentScreenMachine)
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_vision_bat))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_vision_bat_156))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_vision_bat_133))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_vision_bat_101))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_vision))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_aiweishi))
        ) {
            showRemind();
            return false;
        }
        // Calling equals on the string directly is safe here only because the empty or null case
        // has already returned above.
        if (currentScreenMachine
                .equals(getResources().getString(R.string.machine_diopter_hand))) {
            return true;
        }
        if (TextUtils.isEmpty(DataCenter.getInstance().getDeviceType())) {
            showRemind();
            return false;
        }
        if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_topcon))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_nidek))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_suowei_ble))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_meiwo_ble))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_vision))
        ) {
            // These machines pass only while BleCenter reports a connected BLE device.
            if (BleCenter.getInstance().getConnectedBleDevice() == null) {
                showRemind();
                return false;
            }
        } else if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_wanling))) {
            // The Wanling machine depends on the local HTTP server being alive rather than on a
            // device link.
            if (!HttpServerCenter.getInstance().isAlive()) {
                showRemind();
                return false;
            }
        } else if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_weilun))) {
            // The old Weilun and the Suowei machines are checked only by whether TCPCenter holds
            // their server object; a non-null server counts as ready.
            if (TCPCenter.getInstance().getWeilunServer() == null) {
                showRemind();
                return false;
            }
        } else if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_weilun_new))) {
            if (!WlHttpCenter.getInstance().isConnected()) {
                showRemind();
                return false;
            }
        } else if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_suowei))) {
            if (TCPCenter.getInstance().getSuoweiServer() == null) {
                showRemind();
                return false;
            }
        } else if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_mo_ting))) {
            // This machine is ready once RefJarMgr reports that it has been initialised.
            if (!RefJarMgr.getInstance().isInited()) {
                showRemind();
                return false;
            }
        } else if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_nidek_bluetooth_box))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_suowei_bluetooth_box))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_tianle_bluetooth_box))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_jumu_hz))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_jialepu_bluetooth_box))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_huvicz_bluetooth_box))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_topcon_bluetooth_box))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_xinyuan_bluetooth_box))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_tomeyrc_bluetooth_box))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_jinggong_bluetooth_box))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_fkr710_bluetooth_box))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_jumu_ble))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_fkr8900_bluetooth_box))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_weiqing))
        ) {
            // Every Bluetooth-box machine in this list has the same rule: some BLE device must be
            // connected.
            if (BleCenter.getInstance().getConnectedBleDevice() == null) {
                showRemind();
                return false;
            }
        } else if (currentScreenMachine.equals(getResources().getString(R.string.machine_wsrmk800))) {
            return true;
        } else {
            showRemind();
            return false;
        }
        return true;
    }

    /**
     * The handheld biometer passes at once. Any other machine needs a device type and then a link
     * check that depends on the machine. Four machines need the local HTTP server to be alive,
     * Zeiss needs ZeissHttpCenter to be connected, and Zeiss USB needs NetShareZeissCenter to be
     * connected. Any unlisted machine fails with the reminder.
     */
    private boolean canGoZxingAxial(String currentScreenMachine) {
        //手持版
        if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_axial_hand))) {
            return true;
        }
        if (TextUtils.isEmpty(DataCenter.getInstance().getDeviceType())) {
            showRemind();
            return false;
        }
        if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_huo_yan))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_axial_suoer))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_axial_ask))
                || TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_sys))
        ) {
            if (!HttpServerCenter.getInstance().isAlive()) {
                showRemind();
                return false;
            }
        } else if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_zeiss))) {
            if (!ZeissHttpCenter.getInstance().isConnected()) {
                showRemind();
                return false;
            }
        } else if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_zeiss_usb))) {
            if (!NetShareZeissCenter.getInstance().isConnected()) {
                showRemind();
                return false;
            }
        } else {
            showRemind();
            return false;
        }
        return true;
    }

    /**
     * The handheld height/weight machine passes at once. Otherwise a device type is required, and
     * only the BLE height/weight machine is accepted, provided a BLE device is connected.
     */
    private boolean canGoZxingHw(String currentScreenMachine) {
        //手持版
        if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_height_weight_hand))) {
            return true;
        }
        if (TextUtils.isEmpty(DataCenter.getInstance().getDeviceType())) {
            showRemind();
            return false;
        }
        if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_height_weight_ble))) {
            if (BleCenter.getInstance().getConnectedBleDevice() == null) {
                showRemind();
                return false;
            }
        } else {
            showRemind();
            return false;
        }
        return true;
    }

    /**
     * 视功能
     *
     * @param currentScreenMachine 当前筛查设备
     * @return 设备已连接时为 true
     */
    private boolean canGoZxingVisualPerformance(String currentScreenMachine) {
        // There is no handheld bypass here, so an empty device type fails before the machine name
        // is even compared.
        if (TextUtils.isEmpty(DataCenter.getInstance().getDeviceType())) {
            showRemind();
            return false;
        }
        // Only the xsg machine with a connected XsgHttpCenter returns true; every other path falls
        // through to the reminder.
        if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_xsg))) {
            if (XsgHttpCenter.getInstance().isConnected()) {
                return true;
            }
        }
        showRemind();
        return false;
    }

    /**
     * The single failure dialog behind most canGo checks: reminder type 4 with the
     * connection-closed text.
     */
    public void showRemind() {
        ReminderDialog.getTipRemindDialog(activity, 4, getResources().getString(R.string.reminder_connect_close));
    }

    /**
     * Set in onInit; onHiddenChanged re-runs init() on it when the fragment is shown again, and
     * null-checks it in case that happens before onInit.
     */
    ImmersionBar immersionBar;

    /**
     * Sets up the view by link style, then builds the banner, version text, status bar, toolbar
     * button and the check-item grid, and finally sets the task button's icon and label.
     */
    @Override
    public void onInit() {
        // Local link style shows the guide overlay, hides the management card and moves the grid
        // down 36 dp to fill the space. WiFi style shows the card and the current direct-style
        // label. Any other style keeps the layout's own visibility.
        if (SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_LOCAL) {
            ivMask.setVisibility(View.VISIBLE);
            ivGuideLocal.setVisibility(View.VISIBLE);
            cvMgr.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rvProject.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dip2px(activity, 36);
            rvProject.setLayoutParams(layoutParams);
        } else if (SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_WIFI) {
            ivMask.setVisibility(View.GONE);
            ivGuideLocal.setVisibility(View.GONE);
            cvMgr.setVisibility(View.VISIBLE);
            // Uses the direct style as an array index, so only values 0 to 2 fit styleArray.
            tvStyleValue.setText(styleArray[SgApp.getCurrentDirectStyle()]);
        }
        banner.setAdapter(new ImageAdapter(BannerDataBean.getDrawableData()))
                .addBannerLifecycleObserver(this)//添加生命周期观察者
                .setIndicator(new RectangleIndicator(getActivity()))// 设置指示器
                .setOnBannerListener((data, position) -> LogUtils.d("banner position：" + position));
        tvVersion.setText(getVersionStr());
        immersionBar = ImmersionBarUtil.getBase(this);
        immersionBar.autoDarkModeEnable(true).init();
        ((ImageView) activity.findViewById(R.id.img_more)).setImageResource(R.drawable.img_level);
        ((ImageView) activity.findViewById(R.id.img_more)).setImageLevel(0);
        activity.findViewById(R.id.rl_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) activity).onRightImageClick(getView());
            }
        });

        // List order is grid order. The third argument of each item is the ZX_TO code that
        // onClickItem receives; the boolean argument, where given, is either fixed or tied to WiFi
        // link style.
        List<CheckItemData> data = new ArrayList<>();
        data.add(new CheckItemData(R.string.vision_check, R.drawable.bg_version, ZX_TO_VERSION));
        data.add(new CheckItemData(R.string.diopter_check, R.drawable.bg_diopter, ZX_TO_DIOPTER));
        data.add(new CheckItemData(R.string.ocular, R.drawable.bg_lxd, ZX_TO_OCULAR, SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_WIFI));
        data.add(new CheckItemData(R.string.eye_test, R.drawable.bg_eye_test, ZX_TO_EYE_TEST));
        data.add(new CheckItemData(R.string.bio_measure, R.drawable.bg_bio_measure, ZX_TO_BIO_MEASURE, true));
        data.add(new CheckItemData(R.string.physique_s, R.drawable.bg_physique, ZX_TO_PHYSIQUE, false));
        data.add(new CheckItemData(R.string.strabismus_check, R.drawable.icon_strabismus, ZX_TO_STRABISMUS, SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_WIFI));
        data.add(new CheckItemData(R.string.height_weight_check, R.drawable.icon_weight_height, ZX_TO_HEIGHT_WEIGHT, true));
        data.add(new CheckItemData(R.string.vision_infant, R.drawable.icon_vision_infant, ZX_TO_VISION_INFANT, false));
        data.add(new CheckItemData(R.string.medical_history3, R.drawable.bg_jbs, ZX_TO_MEDICAL_HISTORY, false));
        data.add(new CheckItemData(R.string.visual_performance_test, R.drawable.bg_jbs, ZX_TO_VISUAL_PERFORMANCE_TEST, false));
        data.add(new CheckItemData(R.string.text_title_eye_pressure, R.drawable.bg_lxd, ZX_TO_EYE_PRESSURE, true));
        rvProject.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        CheckItemsAdapter adapter = new CheckItemsAdapter(getActivity(), data);
        adapter.setListener(this);

        // Each card gets 8 dp on every side, so two neighbouring cards are 16 dp apart (8 + 8) and
        // the outer cards keep 8 dp to the edge.
        rvProject.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = DensityUtil.dip2px(activity, 8f);
                outRect.bottom = DensityUtil.dip2px(activity, 8f);
                outRect.left = DensityUtil.dip2px(activity, 8f);
                outRect.right = DensityUtil.dip2px(activity, 8f);
            }
        });
        rvProject.setAdapter(adapter);
        // Outside local style, the button shows "task detail" when a TaskStatusModel row with
        // currentFlag 1 exists, and "get task" otherwise.
        if (SgApp.getCurrentLinkStyle() != SgApp.LINK_STYLE_LOCAL) {
            if (hasTask()) {
                ivTaskMgr.setImageResource(R.drawable.icon_task_detail2);
                tvTaskMgr.setText(getResources().getString(R.string.screen_task_detail2));
            } else {
                ivTaskMgr.setImageResource(R.drawable.icon_task_add);
                tvTaskMgr.setText(getResources().getString(R.string.get_screen_task2));
            }
        }

        // Created without a Looper argument, so it posts to the thread that runs onInit;
        // startGetTask uses it to close the download dialog after a delay.
        mHandler = new Handler();
    }

    @Override
    public int onCreateView() {
        return R.layout.fragment_main2;
    }


    /**
     * Returns the app name plus " v" and the versionName; if the package lookup fails, it returns
     * the app name alone.
     */
    public String getVersionStr() {
        String versionStr = AppInfoUtil.getAppName(getContext());
        try {
            versionStr += " v" + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionStr;
    }

    /**
     * Drops rapid repeat taps. The eye test has its own device check, and every other code goes
     * through MainFragmentPermissionsDispatcher, which is expected to end in intentToActivity.
     */
    @Override
    public void onClickItem(int code) {
        if (ButtonUtils.isFastClick()) return;
        if (code == ZX_TO_EYE_TEST) {
            onClickEyeTest();
        } else {
            MainFragmentPermissionsDispatcher.intentToActivityWithPermissionCheck(this, code);
        }
    }

    /**
     * Accepts only the listed refractometer machines and shows the reminder for anything else. For
     * an accepted machine, the wsrmk800 passes when its UDP link is connected; otherwise any
     * connected BLE device is enough. On success it opens DiopterScreenActivity in eye-test form
     * instead of the scan screen.
     */
    public void onClickEyeTest() {
        String currentScreenMachine = DataCenter.getInstance().getCurrentScreenMachine();
        boolean canGo = false;
        if (!TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_topcon))
                && !TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_topcon_bluetooth_box))

                && !TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_nidek))
                && !TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_fkr710_bluetooth_box))
                && !TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_jumu_ble))
                && !TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_fkr8900_bluetooth_box))
                && !TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_nidek_bluetooth_box))
                && !TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_weiqing))

                && !TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_jialepu_bluetooth_box))
                && !TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_huvicz_bluetooth_box))
                && !TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_wsrmk800))
                && !TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_jumu_hz))
                && !TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_tianle_bluetooth_box))
                ) {
            showRemind();
            return;
        } else {
            if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_wsrmk800))
                    && UDPCenter.getInstance().isConnected()) {
                canGo = true;
            } else if (BleCenter.getInstance().getConnectedBleDevice() != null) {
                canGo = true;
            }
        }

        if (canGo) {
            Intent intent = new Intent(activity, DiopterScreenActivity.class);
            // Passes DIOPTER_EYE_TEST_KEY = 1, the only extra this path adds.
            intent.putExtra("DIOPTER_EYE_TEST_KEY", 1);
            startActivity(intent);
        } else {
            showRemind();
        }

    }

    /**
     * Handles the buttons of all three dialogs, telling them apart by view id. The ids come from
     * separate layouts, so each case fires only from its own dialog.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.dialog_btn_ensure:
                // The spinner position (0, 1 or 2) becomes the stored direct style, and the card
                // label copies the selected text.
                SgApp.setCurrentDirectStyle(spStyle.getSelectedItemPosition());
                tvStyleValue.setText(spStyle.getSelectedItem().toString());
                dismissDialog(dialogSwitchStyle);
                break;
            case R.id.dialog_btn_cancel:
                dismissDialog(dialogSwitchStyle);
                break;
            case R.id.btn_get_task_ensure:
                // Trimming first means an id of only spaces counts as empty, so the request is not
                // sent.
                String id = etTaskId.getText().toString().trim();
                if (TextUtils.isEmpty(id)) {
                    ToastUtils.showToast("计划编号不能为空");
                    return;
                }
                startGetTask(id);
                break;
            case R.id.btn_get_task_cancel:
                dismissDialog(downloadTaskDialog);
                break;
            case R.id.btn_mgr_task_finish:
                // If every progress row is uploaded, or there is no current plan at all, the task
                // ends locally at once. Otherwise the upload runs first, and its success callback
                // ends the task.
                if (isUploadCurrent()) {
                    dismissDialog(mgrTaskDialog);
                    setCurrentTaskFinished();
                    ivTaskMgr.setImageResource(R.drawable.icon_task_add);
                    tvTaskMgr.setText(getResources().getString(R.string.get_screen_task2));
                } else {
                    uploadTaskResult();
                }
                break;
            case R.id.btn_mgr_task_continue:
                dismissDialog(mgrTaskDialog);
                break;
        }
    }

    Handler mHandler;

    /**
     * Guards against overlapping plan downloads. It is set before the request and cleared on every
     * outcome: network error, server success, parse failure and a synchronous exception.
     */
    public boolean isReplay = false;

    /**
     * Switches the dialog to its progress panel, then requests the plan with a time token, the
     * typed id, and the user's leader flag and team id as strings. On failure it switches back to
     * the input panel, so the user can retry with the same text.
     */
    private void startGetTask(String id) {
        if (isReplay) {
            return;
        }
        isReplay = true;
        rlTaskDetail.setVisibility(View.VISIBLE);
        rlGetTask.setVisibility(View.GONE);
        try {
            // The user data chain is read while the request is being built; any exception thrown
            // here, such as a missing user, reaches the outer catch and is reported as a format
            // error.
            Api.getApiService().getPlanInfo(TripleDesUtil.DesCurrentTime(),
                    id,
                    DataCenter.getInstance().getUserData().getUser().getIsLeader() + "",
                    DataCenter.getInstance().getUserData().getUser().getTeamId() + "")
                    .compose(RxHelper.io_main())
                    .subscribe(new CommonObserver<ResponsePhysique<PlanBaseInfo>>() {
                        @Override
                        protected void onError(String errorMsg) {
                            isReplay = false;
                            rlTaskDetail.setVisibility(View.GONE);
                            rlGetTask.setVisibility(View.VISIBLE);
                            showMsg(Utils.getApp().getResources().getString(R.string.text_internet_error));
                        }

                        @Override
                        protected void onSuccess(ResponsePhysique<PlanBaseInfo> info) {
                            isReplay = false;
                            // Counts as success only when the response succeeded and carries data.
                            // Otherwise it falls to the else branch, which shows the server
                            // message or a fallback text.
                            if (info.succeed() && info.getData() != null) {
                                try {
                                    // A throw from decompressing, parsing or saving ends here as a
                                    // parse error; student rows already saved by then stay in the
                                    // database.
                                    uncompressData(info.getData(), id);
                                } catch (Exception e) {
                                    isReplay = false;
                                    rlTaskDetail.setVisibility(View.GONE);
                                    rlGetTask.setVisibility(View.VISIBLE);
                                    showMsg(Utils.getApp().getResources().getString(R.string.text_data_parse_error));
                                    com.elsania.common.util.LogUtils.d("startGetTask e : " + e);
                                    return;
                                }
                                showMsg("获取任务成功");
                                // The bar is forced to 100 whatever value the loop reached, and
                                // the dialog closes 60 ms later via mHandler.
                                viewProgress.setProgress(100);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissDialog(downloadTaskDialog);
                                    }
                                }, 60);
                                ivTaskMgr.setImageResource(R.drawable.icon_task_detail2);
                                tvTaskMgr.setText(getResources().getString(R.string.screen_task_detail2));
                            } else {
                                rlTaskDetail.setVisibility(View.GONE);
                                rlGetTask.setVisibility(View.VISIBLE);
                                if (!TextUtils.isEmpty(info.getMessage())) {
                                    showMsg(info.getMessage());
                                } else {
                                    showMsg("无筛查计划，请输入正确的编号");
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            isReplay = false;
            rlTaskDetail.setVisibility(View.GONE);
            rlGetTask.setVisibility(View.VISIBLE);
            showMsg(Utils.getApp().getResources().getString(R.string.text_data_format_error));
            com.elsania.common.util.LogUtils.d("startGetTask e : " + e);
        }
    }

    /**
     * Ignores null or empty text. Otherwise it shows a delayed tip dialog, moving the work to the
     * UI thread when called from another thread.
     */
    private void showMsg(String str) {
        if (TextUtils.isEmpty(str)) return;
        if (Looper.getMainLooper() != Looper.myLooper()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ReminderDialog.getTipRemindDialogDelay(getActivity(), 0, str, 1).show();
                }
            });
        } else {
            ReminderDialog.getTipRemindDialogDelay(getActivity(), 0, str, 1).show();
        }
    }

    /**
     * Stores the plan's screening body and class info, unzips and parses the student list, saves
     * each student as a ScreeningPlanInfoModel under this plan id, and only then saves the
     * TaskStatusModel with currentFlag 1 and sets the current plan code. Because the status row
     * comes last, hasTask() and getCurrentPlanCode() see the plan only after every student row is
     * written. If parsing or saving throws partway, the student rows already saved stay, but no
     * status row is written.
     */
    private void uncompressData(PlanBaseInfo info, String id) {
        PlanBaseInfo.ScreeningBody screeningBody = info.getScreeningBody();
        DataCenter.getInstance().setPlanScreeningBody(id, screeningBody);
        LinkedHashMap<String, ArrayList<PlanBaseInfo.ClassInfo>> clazzInfo =
                info.getClassBody();
        DataCenter.getInstance().setClazzInfo(id, clazzInfo);
        String uncompressStr = info.getStudentBody();
        // The student body arrives gzip-compressed, and GZIPUtils returns it as a JSON string for
        // Gson.
        String decompress = GZIPUtils.uncompress(uncompressStr);
        Type listType = new TypeToken<ArrayList<StuDTO>>() {
        }.getType();
        Gson gson = new Gson();
        // If the text is null or empty, Gson returns null and the size() call below throws, which
        // startGetTask reports as a parse error.
        List<StuDTO> stuDTOList = gson.fromJson(decompress, listType);
        viewProgress.setProgress(10);
        double percent = 0;
        for (int i = 0; i < stuDTOList.size(); i++) {
            StuDTO item = stuDTOList.get(i);
            new ScreeningPlanInfoModel(item, id).save();
            // Progress is the share of rows saved before the current one. With 50 students, i = 5
            // gives exactly 10, which is not shown, and i = 6 gives 12, which is. The last row
            // gives 98, and startGetTask then sets 100.
            percent = ((100.0 * i) / stuDTOList.size());
            if (percent > 10) {
                viewProgress.setProgress(percent);
            }
        }
        // Written only after every student row has been saved.
        TaskStatusModel model = new TaskStatusModel();
        model.setPlanCode(id);
        model.setCurrentFlag(1);
        model.save();
        DataCenter.getInstance().setCurrentPlanCode(id);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the dispatcher can finish or drop the pending intentToActivity
        // call.
        MainFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Records the new hidden state and, when the fragment becomes visible again, re-applies the
     * status bar setup created in onInit.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.d("main onHiddenChanged hidden : " + hidden);
        this.hidden = hidden;
        if (!hidden) {
            if (immersionBar != null) immersionBar.init();
        }
    }

    /**
     * Toast helper that moves to the UI thread when called from another thread; showMsg uses a
     * dialog instead.
     */
    public void showMessage(String str) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(str);
                }
            });
        } else {
            ToastUtils.showToast(str);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * In WiFi link style, reads the flagged plan from the database, which also refreshes
     * DataCenter's plan code, and asks the server for its status. This happens before onInit, but
     * the answer arrives asynchronously.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_WIFI) {
            toGetCurrentTaskStatus(getCurrentPlanCode());
        }
    }

    /**
     * Returns true when there is no current plan, or when every TaskProgressModel row for it is
     * marked uploaded. One pending row makes it false. Example: three rows with one not uploaded
     * returns false; no rows at all returns true.
     */
    private boolean isUploadCurrent() {
        String currentId = DataCenter.getInstance().getCurrentPlanCode();
        if (!TextUtils.isEmpty(currentId)) {
            List<TaskProgressModel> progressModelList = LitePal.where("planCode = ?", currentId).find(TaskProgressModel.class);
            for (TaskProgressModel item : progressModelList) {
                if (!item.getUpload()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Switches LitePal to the app's specific database, takes the first row with currentFlag 1, and
     * writes its plan code, or null, into DataCenter. This keeps DataCenter in step with the
     * stored flag.
     */
    private String getCurrentPlanCode() {
        LitePalDBMgr.getInstance().useSpecificDb();
        String currentId;
        TaskStatusModel statusModel = LitePal.where("currentFlag = ? ",
                "1").findFirst(TaskStatusModel.class);
        if (statusModel != null) {
            currentId = statusModel.getPlanCode();
        } else {
            currentId = null;
        }
        DataCenter.getInstance().setCurrentPlanCode(currentId);
        return currentId;
    }

    private void toGetCurrentTaskStatus(String id) {
        // With no current plan, no request is made; a failed request is only logged.
        if (!TextUtils.isEmpty(id)) {
            try {
                Api.getApiService().getPlanStatus(TripleDesUtil.DesCurrentTime(), id).compose(RxHelper.io_main())
                        .subscribe(new CommonObserver<ResponsePhysique<EasyBean>>() {
                            @Override
                            protected void onError(String errorMsg) {
                                LogUtils.d("toGetCurrentTaskStatus() onError() " + errorMsg);
                            }

                            @Override
                            protected void onSuccess(ResponsePhysique<EasyBean> response) {
                                // Only status 2 from the server opens the plan management dialog;
                                // any other status, or a missing body, does nothing.
                                if (response != null && response.getData() != null && response.getData().getStatus() == 2) {
                                    showMgrScreenTask();
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the management dialog once and makes it non-cancelable, so it closes only through its
     * buttons. The finish button's label is chosen on every show: "end" when everything is
     * uploaded, "upload" when rows are still pending.
     */
    private void showMgrScreenTask() {
        if (mgrTaskDialog == null) {
            mgrTaskDialog = new Dialog(activity);
            View v = LayoutInflater.from(activity).inflate(R.layout.dialog_mgr_screen_task, null);
            mgrTaskDialog.setContentView(v);
            Window win = mgrTaskDialog.getWindow();
            win.setBackgroundDrawableResource(android.R.color.transparent);
            btnMgrFinish = v.findViewById(R.id.btn_mgr_task_finish);
            v.findViewById(R.id.btn_mgr_task_continue).setOnClickListener(this);
            v.findViewById(R.id.btn_mgr_task_finish).setOnClickListener(this);
            mgrTaskDialog.setCancelable(false);
            win = activity.getWindow();
            win.setGravity(Gravity.CENTER);
        }
        if (isUploadCurrent()) {
            btnMgrFinish.setText("结束，获取新任务");
        } else {
            btnMgrFinish.setText("上传，获取新任务");
        }
        if (mgrTaskDialog != null) {
            mgrTaskDialog.show();
        }
    }

    /**
     * Runs the same query as getCurrentPlanCode but leaves DataCenter unchanged.
     */
    private boolean hasTask() {
        LitePalDBMgr.getInstance().useSpecificDb();
        TaskStatusModel statusModel = LitePal.where("currentFlag = ? ",
                "1").findFirst(TaskStatusModel.class);
        return statusModel != null;
    }

    /**
     * Uploads every result for the current plan behind a loading dialog. On a successful response
     * it shows the server's message and, unless the response is flagged abnormal, ends the task
     * and resets the task button. Either callback hides the loading dialog, and it returns early,
     * without showing it, when there is no current plan.
     */
    private void uploadTaskResult() {
        final String id = DataCenter.getInstance().getCurrentPlanCode();
        if (TextUtils.isEmpty(id)) return;

        showLoading();

        new UploadInfoModel().uploadInfoAll(id, new UploadInfoModel.CallbackZip() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponsePhysique info) {
                if (info.succeed()) {
                    ReminderDialog.getTipRemindDialogDelay(getActivity(), 0, info.getMessage(), 3);
                    if (!info.isAbnormal()) {
                        setCurrentTaskFinished();
                        ivTaskMgr.setImageResource(R.drawable.icon_task_add);
                        tvTaskMgr.setText(getResources().getString(R.string.get_screen_task2));
                    }
                } else {
                    ToastUtils.showToast("网络错误");
                }

                // Runs after both the success and failure branches, so the loading dialog from
                // showLoading is always dismissed once a response arrives.
                hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                hideLoading();
                showMessage(Utils.getApp().getResources().getString(R.string.text_internet_error));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Clears the flag on the plan's status row, then clears DataCenter's code. The row must exist
     * for a non-empty code, because findFirst would return null and the next call would throw;
     * uncompressData writes this row for every plan it completes.
     */
    private void setCurrentTaskFinished() {
        String id = DataCenter.getInstance().getCurrentPlanCode();
        if (!TextUtils.isEmpty(id)) {
            TaskStatusModel model = LitePal.where("planCode = ? ", id)
                    .findFirst(TaskStatusModel.class);
            model.setCurrentFlag(0);
            model.save();
        }
        DataCenter.getInstance().setCurrentPlanCode(null);
    }

    /**
     * Builds the direct-style dialog once, filled with styleArray. The spinner is set to the
     * stored style only at build time, so later opens show whatever position it was left at.
     */
    private void switchStyle() {
        if (dialogSwitchStyle == null) {
            dialogSwitchStyle = new Dialog(activity);
            View v = LayoutInflater.from(activity).inflate(R.layout.dialog_switch_direct_style, null);
            dialogSwitchStyle.setContentView(v);
            Window win = dialogSwitchStyle.getWindow();
            win.setBackgroundDrawableResource(android.R.color.transparent);
            v.findViewById(R.id.dialog_btn_cancel).setOnClickListener(this);
            v.findViewById(R.id.dialog_btn_ensure).setOnClickListener(this);
            spStyle = v.findViewById(R.id.dialog_sp_switch);
            ArrayAdapter adapter = new ArrayAdapter(activity,
                    android.R.layout.simple_spinner_item, styleArray);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spStyle.setAdapter(adapter);
            spStyle.setSelection(SgApp.getCurrentDirectStyle());

            dialogSwitchStyle.setCancelable(false);
            dialogSwitchStyle.setCanceledOnTouchOutside(false);
            win = activity.getWindow();
            win.setGravity(Gravity.CENTER);
        }
        if (dialogSwitchStyle != null) {
            dialogSwitchStyle.show();
        }
    }

    /**
     * Drops rapid repeat taps. The task button works only in default school style: it opens the
     * task details when a flagged plan exists, and the download dialog otherwise. Adding a student
     * is blocked in recheck style and needs SgApp.isConnected. Hospital style always allows it,
     * and other styles also need a current plan code.
     */
    @OnClick({R.id.fragment_main_iv_guide_local, R.id.fragment_main_iv_guide, R.id.fragment_main_iv_task, R.id.fragment_main_iv_add_student, R.id.fragment_main_iv_style_switch})
    public void onViewClicked(View view) {
        if (ButtonUtils.isFastClick()) return;
        switch (view.getId()) {
            case R.id.fragment_main_iv_guide:
            case R.id.fragment_main_iv_guide_local:
                ActivityUtils.startActivity(GuideActivity.class);
                break;
            case R.id.fragment_main_iv_task:
                if (SgApp.getCurrentDirectStyle() != SgApp.DIRECT_STYLE_DEFAULT_SCHOOL) {
                    ToastUtils.showToast(getResources().getString(R.string.screen_task_btn_hint));
                } else {
                    if (hasTask()) {
                        ActivityUtils.startActivity(CurrentTaskAllDetailActivity.class);
                    } else {
                        getScreenTask();
                    }
                }
                break;
            case R.id.fragment_main_iv_add_student:
                if (SgApp.getCurrentDirectStyle() == SgApp.DIRECT_STYLE_RECHECK) {
                    ToastUtils.showToast(getResources().getString(R.string.function_unavailable_hint));
                } else if (SgApp.isConnected) {
                    if (SgApp.getCurrentDirectStyle() == SgApp.DIRECT_STYLE_HOSPITAL) {
                        ActivityUtils.startActivity(AddStudentActivity.class);
                    } else {
                        String taskId = DataCenter.getInstance().getCurrentPlanCode();
                        if (!TextUtils.isEmpty(taskId)) {
                            ActivityUtils.startActivity(AddStudentActivity.class);
                        } else {
                            ToastUtils.showToast("当前无筛查任务");
                        }
                    }
                } else {
                    ToastUtils.showToast("设备需要连接可用网络，才可以添加学生。");
                }
                break;
            case R.id.fragment_main_iv_style_switch:
                switchStyle();
                break;
        }
    }

    /**
     * Builds the download dialog once and keeps its inner views in fields for startGetTask. Each
     * show resets it to the input panel, in case an earlier download left the progress panel
     * visible.
     */
    private void getScreenTask() {
        if (downloadTaskDialog == null) {
            downloadTaskDialog = new Dialog(activity);
            View v = LayoutInflater.from(activity).inflate(R.layout.dialog_get_screen_task, null);
            downloadTaskDialog.setContentView(v);
            Window win = downloadTaskDialog.getWindow();
            win.setBackgroundDrawableResource(android.R.color.transparent);
            rlGetTask = v.findViewById(R.id.rl_get_task);
            rlTaskDetail = v.findViewById(R.id.rl_load_task);
            viewProgress = v.findViewById(R.id.pb_loading);
            etTaskId = v.findViewById(R.id.et_input_task_id);
            // Places the cursor after any text the field already holds.
            etTaskId.setSelection(etTaskId.getText().length());
            v.findViewById(R.id.btn_get_task_cancel).setOnClickListener(this);
            v.findViewById(R.id.btn_get_task_ensure).setOnClickListener(this);
            downloadTaskDialog.setCancelable(false);
            downloadTaskDialog.setCanceledOnTouchOutside(false);
            win = activity.getWindow();
            win.setGravity(Gravity.CENTER);
        }
        rlTaskDetail.setVisibility(View.GONE);
        rlGetTask.setVisibility(View.VISIBLE);
        if (downloadTaskDialog != null) {
            downloadTaskDialog.show();
        }
    }

    /**
     * Creates a new tip dialog each call; the loading icon set second replaces the empty icon the
     * builder started with, and a touch outside closes it.
     */
    public void showLoading() {
        mQmuiTipDialogBuilder = new QMUITipDialog.Builder(getActivity())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_NOTHING);
        mQmuiTipDialog = mQmuiTipDialogBuilder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord(getResources().getString(R.string.txt_putting)).create(true);
        mQmuiTipDialog.setCanceledOnTouchOutside(true);
        mQmuiTipDialog.show();
    }

    /**
     * Dismisses only the dialog from the latest showLoading call.
     */
    public void hideLoading() {
        mQmuiTipDialog.dismiss();
    }

}
