/*
 * Main screen of the app: a bottom tab bar switches between two fragments, and a drawer lists the
 * machines that can be connected. Picking a machine records it in DataCenter and either refreshes
 * connection markers or opens the matching connect screen (BLE, WSRMK, visual chart or IP
 * settings). Connection work is driven by ServiceOperatEntity events from RxBus; the first event
 * binds ConnectService, and later ones are dispatched to the stored binder by operation code.
 * DataCenter is the shared state: the current screen machine, the device type and which machines
 * are connected, which onResume and onDrawerOpened read back into the drawer list. A
 * network-change receiver lives from onInit until onDestroy, and a stored date triggers a weekly
 * database clear.
 */
package com.elsania.eyehealth.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.fragmentnavigator.FragmentNavigator;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.elsania.common.base.BaseFragment;
import com.elsania.common.base.BaseWrapperActivity;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.base.mvp.IView;
import com.elsania.common.util.ButtonUtils;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.RxBus;
import com.elsania.common.util.RxLifecycleUtils;
import com.elsania.common.util.SPUtils;
import com.elsania.common.util.ToastUtils;
import com.elsania.device.ble.entitiy.ServiceOperatEntity;
import com.elsania.device.db.DBCenter;
import com.elsania.device.http.HttpServerCenter;
import com.elsania.device.tcp.TCPCenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.adapter.ChooseDeviceAdapter;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.base.SgApp;
import com.elsania.eyehealth.base.net.NetWorkStateReceiver;
import com.elsania.eyehealth.common.entity.MachineEntity;
import com.elsania.eyehealth.common.utils.CheckPermissionsUtil;
import com.elsania.eyehealth.common.utils.CommonDateUtil;
import com.elsania.eyehealth.common.utils.FragmentAdapter;
import com.elsania.eyehealth.common.widget.MsgDialog;
import com.elsania.eyehealth.common.widget.MyDrawerLayout;
import com.elsania.eyehealth.diopter.RefJarMgr;
import com.elsania.eyehealth.setting.BleConnectActivity;
import com.elsania.eyehealth.setting.IpSettingActivity;
import com.elsania.eyehealth.setting.SettingActivity;
import com.elsania.eyehealth.setting.WSRMKConnectActivity;
import com.elsania.visualchartcontrol.ConnectActivity;
import com.elsania.visualchartcontrol.client.MyBtClient;
import com.elsania.visualchartcontrol.client.MySocketClient;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.data.BleDevice;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import obtatia.cn.eyetest.eyeonlinelib.utils.DateUtils;

public class MainActivity extends BaseWrapperActivity implements BaseQuickAdapter.OnItemClickListener, MyDrawerLayout.DrawerListener,
        IView {

    /**
     * The views below are injected by ButterKnife from activity_main, so they are only usable once
     * the base class has bound the layout returned by onCreateRootView.
     */
    @BindView(R.id.ll_main)
    LinearLayout llMain;
    @BindView(R.id.ll_record)
    LinearLayout llRecord;
    @BindView(R.id.ll_tab_group)
    LinearLayout tabGroup;
    @BindView(R.id.rl_connect)
    RecyclerView rlConnectDevice;
    @BindView(R.id.rl_container)
    RelativeLayout rlContainer;
    @BindView(R.id.drawerLayout)
    MyDrawerLayout drawerLayout;
    private MsgDialog msgDialog;
    private LinearLayoutManager manager;
    /**
     * Keys in fragmentList and also navigator positions, so onViewClicked and switchMenu rely on
     * the main tab being 0 and the record tab being 1.
     */
    private static final int TAB_MAIN = 0;
    private static final int FRG_NOTES = 1;
    /**
     * Backing list for the drawer adapter, built once in onInit from a string array; each entry's
     * connected flag is rewritten by changeDeviceState.
     */
    private List<MachineEntity> deviceList;
    private FragmentNavigator mFragmentNavigator;
    private Map<Integer, BaseFragment> fragmentList;
    private FragmentAdapter fragmentAdapter;
    /**
     * Passed to FragmentAdapter.setFragments together with the fragment map.
     */
    private String TAG = this.getClass().getSimpleName();
    private BaseFragment mainFragment;
    private MineFragment mineFragment;
    private NetWorkStateReceiver netWorkStateReceiver;
    /**
     * Binder handed over in onServiceConnected; while it is null, every RxBus event only triggers
     * a bind.
     */
    private ConnectService.ConnectBinder mConnectService;
    private QMUITipDialog mQmuiTipDialog;
    private QMUITipDialog.Builder mQmuiTipDialogBuilder;
    public MainPresenter mMainPresenter;
    ChooseDeviceAdapter chooseDeviceAdapter;

    @Override
    public int onCreateRootView(Bundle savedInstanceState) {
        return R.layout.activity_main;
    }

    @Override
    public void onLifecycleOwnerBindPresenter() {

    }


    /**
     * Sets up the receiver, toolbar, drawer, fragments, presenter and event subscription in one
     * pass; mFragmentNavigator.onCreate gets savedInstanceState so the navigator can restore its
     * shown fragment before switchMenu reads the current position.
     */
    @Override
    public void onInit() {
        addNetWorkStateReceiver();
        findViewById(R.id.toolbar_title).setVisibility(View.GONE);
        findViewById(R.id.toolbar_title_middle).setVisibility(View.GONE);
        findViewById(R.id.civ_logo).setVisibility(View.GONE);

        LogUtils.d("config : " + LogUtils.getConfig());

        mQmuiTipDialogBuilder = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_NOTHING);

        Resources resources = getResources();
        // The drawer listens through this activity, so onDrawerSlide moves the content and
        // onDrawerOpened refreshes connection markers.
        CheckPermissionsUtil.setDrawerLeftEdgeSize(this, drawerLayout, new Float(1f));
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        drawerLayout.setDrawerListener(this);
        // The header is added to the adapter so it scrolls with the list; its close icon closes
        // the same drawer view that onRightImageClick opens.
        View headView = this.getLayoutInflater().inflate(R.layout.layout_choosedevice_head, null);
        headView.findViewById(R.id.img_close).setOnClickListener(v->drawerLayout.closeDrawer(rlConnectDevice));

        // The machine list depends on the link style: the device_list array in WiFi mode and
        // device_list_local otherwise, with one MachineEntity per string.
        String[] linkStyle = SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_WIFI ? resources.getStringArray(R.array.device_list) : resources.getStringArray(R.array.device_list_local);
        deviceList = new ArrayList<>();
        for (String content : linkStyle) {
            deviceList.add(new MachineEntity(content));
        }
        chooseDeviceAdapter = new ChooseDeviceAdapter(R.layout.item_toconnect, deviceList);
        manager = new LinearLayoutManager(this);
        rlConnectDevice.setLayoutManager(manager);
        rlConnectDevice.setAdapter(chooseDeviceAdapter);
        chooseDeviceAdapter.addHeaderView(headView);
        chooseDeviceAdapter.setOnItemClickListener(this);

        // Double-brace map: the initializer also assigns mainFragment and mineFragment, so those
        // fields are set as a side effect of building the map.
        fragmentList = new HashMap<Integer, BaseFragment>() {{
            mainFragment = new MainFragment();
            mineFragment = new MineFragment();
            put(TAB_MAIN, mainFragment);
            put(FRG_NOTES, mineFragment);
        }};
        fragmentAdapter = new FragmentAdapter();
        fragmentAdapter.setFragments(fragmentList, TAG);
        mFragmentNavigator = new FragmentNavigator(getSupportFragmentManager(), fragmentAdapter, R.id.fr_content);
        mFragmentNavigator.setDefaultPosition(0);

        llMain.setSelected(true);
        mFragmentNavigator.onCreate(savedInstanceState);
        switchMenu(mFragmentNavigator.getCurrentPosition());

        // Created before any MsgDialog can be built in initConnect, which hands this presenter to
        // the dialog.
        mMainPresenter = new MainPresenter(this);
        // Subscribes to connection events for the rest of this activity's lifecycle.
        connectForBleAndTcp();

        initSql();
    }

    /**
     * Runs the periodic database clear: the first run only stores today's date under SQLDATE;
     * later runs clear the database once at least 7 days have passed and restart the count. Stored
     * six days ago gives 6, so nothing happens; seven days ago gives 7, so clearSql runs and
     * SQLDATE becomes today.
     */
    private void initSql() {
        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("SQLDATE"))) {
            String lastTime = SPUtils.getInstance().getString("SQLDATE");
            String nowTime = DateUtils.getCurrentDate();
            int dayBetween = CommonDateUtil.getDaysBetween(DateUtils.getDateFromString(lastTime),
                    DateUtils.getDateFromString(nowTime));
            if (dayBetween >= 7) {
                DBCenter.getInstance().clearSql();
                SPUtils.getInstance().put("SQLDATE", DateUtils.getCurrentDate());
            }
        } else {
            SPUtils.getInstance().put("SQLDATE", DateUtils.getCurrentDate());
        }
    }

    /**
     * Marks every drawer entry connected or not by asking DataCenter with the entry's machine
     * name, then redraws the whole list; the null check skips calls made before onInit has built
     * the adapter.
     */
    public void changeDeviceState() {
        if (chooseDeviceAdapter == null) return;
        for (MachineEntity machineEntity : deviceList) {
            machineEntity.setConnected(DataCenter.getInstance().isConnectMachine(machineEntity.getMachineName()));
        }
        chooseDeviceAdapter.replaceData(deviceList);
        chooseDeviceAdapter.notifyDataSetChanged();
    }

    /**
     * Shows a MsgDialog that can't be dismissed by touch or cancel; the key listener consumes the
     * first back press (repeat count 0) and passes other keys on. The saved IP_CONNECT value is
     * given to the dialog, or null when nothing is stored.
     */
    private void initConnect() {
        DialogInterface.OnKeyListener keylistener = (dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

                return true;
            } else {
                return false;
            }
        };

        if (!StringUtils.isEmpty(SPUtils.getInstance().getString("IP_CONNECT"))) {
            String ip = SPUtils.getInstance().getString("IP_CONNECT");
            msgDialog = new MsgDialog(this, ip, mMainPresenter);
            msgDialog.setCanceledOnTouchOutside(false);
            msgDialog.setCancelable(false);
            msgDialog.setOnKeyListener(keylistener);

            msgDialog.show();
        } else {
            msgDialog = new MsgDialog(this, null, mMainPresenter);
            msgDialog.setCanceledOnTouchOutside(false);
            msgDialog.setCancelable(false);
            msgDialog.setOnKeyListener(keylistener);
            msgDialog.show();
        }
    }

    /**
     * Shows the fragment at position and, only for the record tab, asks MineFragment to reload its
     * data, guarded by isAdded so it never touches a fragment not yet attached.
     */
    private void switchMenu(int position) {
        mFragmentNavigator.showFragment(position);
        Fragment currentFragment = mFragmentNavigator.getCurrentFragment();
        if (position == 1 && currentFragment instanceof MineFragment) {
            if (currentFragment.isAdded()) {
                ((MineFragment) currentFragment).notifyData();
            }
        }
    }

    /**
     * Replaces the logo with a title of the app name plus " v" and the package versionName; if the
     * package lookup fails the toolbar is left unchanged apart from the printed stack trace.
     */
    public void initBar() {
        PackageManager packageManager = getPackageManager();
        PackageInfo info;
        try {
            info = packageManager.getPackageInfo(getPackageName(), 0);

            TextView tv = (TextView) findViewById(R.id.toolbar_title);
            tv.setVisibility(View.VISIBLE);
            tv.setTextSize(20);
            tv.setText(getResources().getString(R.string.app_name) + " v" +
                    info.versionName);
            findViewById(R.id.rl_logo).setVisibility(View.GONE);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRightImageClick(View view) {
        super.onRightImageClick(view);

        LogUtils.d("onRightImageClick");

        // isFastClick filters double taps; on the main tab the icon opens the device drawer, on
        // the record tab it opens settings unless visual_type is 1.
        if (!ButtonUtils.isFastClick()) {
            if (mFragmentNavigator.getCurrentPosition() == 0) {
                drawerLayout.openDrawer(rlConnectDevice);
            } else {
                if (SgApp.visual_type == 1) {
                    return;
                }
                startActivity(new Intent(this, SettingActivity.class));
            }
        }
    }

    @Override
    public void onLeftImageClick(View view) {
        super.onLeftImageClick(view);
        LogUtils.d("onLeftImageClick");
    }

    @Override
    public BasePresenter getPresenter() {
        return mMainPresenter;
    }

    /**
     * Keeps the two tab buttons' selected state opposite, switches the fragment, swaps the
     * toolbar, and in visual_type 1 shows the more icon only on the main tab.
     */
    @OnClick({R.id.ll_main, R.id.ll_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_main:
                llMain.setSelected(true);
                llRecord.setSelected(false);
                switchMenu(TAB_MAIN);
                showMainTitle();
                if (SgApp.visual_type == 1) {
                    findViewById(R.id.img_more).setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_record:
                llMain.setSelected(false);
                llRecord.setSelected(true);
                switchMenu(FRG_NOTES);
                showMineTitle();
                if (SgApp.visual_type == 1) {
                    findViewById(R.id.img_more).setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Connections may have changed while another screen (BLE, IP or visual chart connect) was
        // on top, so markers are refreshed on every return.
        changeDeviceState();
    }

    /**
     * Set only by bleNameTextView, so setBleName and setBleVisible require that callback to have
     * run first.
     */
    private TextView tvBle;

    @Override
    public void bleNameTextView(TextView tv) {
        super.bleNameTextView(tv);
        tvBle = tv;
    }

    /**
     * 改变底部导航条中间文本框内容
     */
    public void setBleName(String name) {
        tvBle.setText(name);
    }

    /**
     * 改变底部导航条中间文本框可见性
     */
    public void setBleVisible(int visible) {
        tvBle.setVisibility(visible);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Picking a different machine than the current one first drops the visual chart link and
        // stops the HTTP server, so only the chosen machine stays connected; re-picking the same
        // one keeps them. The choice is saved and connectControl is called before the per-machine
        // branch runs.
        List<MachineEntity> data = adapter.getData();
        MachineEntity machineEntity = data.get(position);
        String machineName = machineEntity.getMachineName();
        if (!machineName.equals(DataCenter.getInstance().getCurrentScreenMachine())) {
            //断开连接
            disconnectVisualChart();
            HttpServerCenter.getInstance().stop();
        }
        DataCenter.getInstance().setCurrentScreenMachine(machineName);
        DataCenter.getInstance().connectControl(DataCenter.getInstance().getCurrentScreenMachine());
        // Manual-entry machines open no screen; they only refresh the markers, and the axial and
        // mo_ting entries also set the device type that startConnectActivity later sends.
        if (machineName.equals(getResources().getString(R.string.machine_height_weight_hand))) {
            changeDeviceState();
        } else if (machineName.equals(getResources().getString(R.string.machine_vision_hand))  ||machineName.equals(getResources().getString(R.string.machine_aiweishi)) ) {

            changeDeviceState();
        } else if (machineName.equals(getResources().getString(R.string.machine_diopter_hand))) {
            changeDeviceState();

        } else if (machineName.equals(getResources().getString(R.string.machine_axial_hand))) {
            DataCenter.getInstance().setDeviceType("shoudong");
            changeDeviceState();
        }
        else if (machineName.equals(getResources().getString(R.string.machine_mo_ting))) {
            // The mo_ting machine needs RefJarMgr initialised with this context before use.
            RefJarMgr.getInstance().init(this);
            DataCenter.getInstance().setDeviceType("moting");
            changeDeviceState();
        }
        //WSRMK800连接
        else if (machineName.equals(getResources().getString(R.string.machine_wsrmk800))) {
            ActivityUtils.startActivity(WSRMKConnectActivity.class);
        }
        //蓝牙连接
        else if (machineName.equals(getResources().getString(R.string.machine_topcon)) ||
                machineName.equals(getResources().getString(R.string.machine_vision)) ||
                machineName.equals(getResources().getString(R.string.machine_nidek)) ||
                machineName.equals(getResources().getString(R.string.machine_suowei_ble)) ||
                machineName.equals(getResources().getString(R.string.machine_meiwo_ble)) ||
                machineName.equals(getResources().getString(R.string.machine_height_weight_ble)) ||
                machineName.equals(getResources().getString(R.string.machine_nidek_bluetooth_box)) ||
                machineName.equals(getResources().getString(R.string.machine_suowei_bluetooth_box)) ||
                machineName.equals(getResources().getString(R.string.machine_tianle_bluetooth_box)) ||
                machineName.equals(getResources().getString(R.string.machine_jumu_hz)) ||
                machineName.equals(getResources().getString(R.string.machine_jialepu_bluetooth_box)) ||
                machineName.equals(getResources().getString(R.string.machine_huvicz_bluetooth_box)) ||
                machineName.equals(getResources().getString(R.string.machine_topcon_bluetooth_box)) ||
                machineName.equals(getResources().getString(R.string.machine_xinyuan_bluetooth_box)) ||
                machineName.equals(getResources().getString(R.string.machine_tomeyrc_bluetooth_box)) ||
                machineName.equals(getResources().getString(R.string.machine_jinggong_bluetooth_box)) ||
                machineName.equals(getResources().getString(R.string.machine_fkr710_bluetooth_box)) ||
                machineName.equals(getResources().getString(R.string.machine_jumu_ble)) ||
                machineName.equals(getResources().getString(R.string.machine_fkr8900_bluetooth_box)) ||
                machineName.equals(getResources().getString(R.string.machine_weiqing))
        ) {
            // Every machine named in this list shares one BLE connect screen; the four vision_bat
            // entries below go to startConnectActivity, and any machine not matched here falls
            // through to the IP settings screen.
            ActivityUtils.startActivity(BleConnectActivity.class);
        } else if (machineName.equals(getResources().getString(R.string.machine_vision_bat))) {
            // 视标连接
            startConnectActivity(0);
        } else if (machineName.equals(getResources().getString(R.string.machine_vision_bat_156))) {
            // 视标连接  15.6 寸
            startConnectActivity(345);
        } else if (machineName.equals(getResources().getString(R.string.machine_vision_bat_133))) {
            // 视标连接  13.3 寸
            startConnectActivity(294);
        } else if (machineName.equals(getResources().getString(R.string.machine_vision_bat_101))) {
            // 视标连接  10.1 寸
            startConnectActivity(223);
        } else {
            ActivityUtils.startActivity(new Intent(MainActivity.this, IpSettingActivity.class));
        }
    }

    /**
     * Opens the visual chart connect screen with request code 201, which onActivityResult matches.
     * The plain vision_bat entry passes 0, so no PAD_WIDTH extra is added; the 15.6, 13.3 and 10.1
     * inch entries pass 345, 294 and 223. VISUAL_TYPE and the current device type always go along.
     */
    private void startConnectActivity(int target_width) {
        Intent intent = new Intent(MainActivity.this, ConnectActivity.class);
        if (target_width != 0) {
            intent.putExtra("PAD_WIDTH", target_width);
        }
        intent.putExtra(ConnectActivity.VISUAL_TYPE, SgApp.visual_type);
        intent.putExtra(ConnectActivity.DEVICE_TYPE, DataCenter.getInstance().getDeviceType());
        startActivityForResult(intent, 201);
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(rlConnectDevice)) {
            drawerLayout.closeDrawer(rlConnectDevice);
        }
        moveTaskToBack(true);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        float v = rlConnectDevice.getMeasuredWidth() * slideOffset;
        rlContainer.layout((int) (0 - v), 0, (int) (display.getWidth() - v), rlContainer.getMeasuredHeight());
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        LogUtils.d("onDrawerOpened : ");
        changeDeviceState();
    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public void showLoading() {
        mQmuiTipDialog = mQmuiTipDialogBuilder
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(getResources().getString(R.string.txt_connecting))
                .create(true);
        mQmuiTipDialog.setCanceledOnTouchOutside(true);
        mQmuiTipDialog.show();
    }

    @Override
    public void hideLoading() {
        mQmuiTipDialog.dismiss();
    }

    /**
     * Toasts always run on the main thread: calls from other threads are posted with
     * runOnUiThread.
     */
    @Override
    public void showMessage(String message) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(message);
                }
            });
        } else {
            ToastUtils.showToast(message);
        }
    }

    @Override
    public Activity getActivityContext() {
        return this;
    }

    @Override
    public Fragment getFragmentContext() {
        return null;
    }

    /**
     * Stores the bound binder and gives it this activity so the service can reach it; on
     * disconnect the field keeps its old value, which is why the event handler also checks
     * isServiceRunning.
     */
    public ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtils.d("onServiceConnected service : " + service);
            mConnectService = (ConnectService.ConnectBinder) service;
            mConnectService.setActivity(MainActivity.this); // 传递该Activity对象，可以在service中直接使用
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtils.d("onServiceDisconnected ComponentName : " + name);
        }
    };

    /**
     * Events arriving while the service is unbound or not running only start a bind with
     * BIND_AUTO_CREATE; that event's operation is not carried out. Once onServiceConnected has
     * stored the binder, later events are dispatched by operation code. The subscription is bound
     * to this activity's lifecycle.
     */
    @SuppressLint("CheckResult")
    public void connectForBleAndTcp() {
        RxBus.get().getEvent(ServiceOperatEntity.class)
                .as(RxLifecycleUtils.bindLifecycle(this))
                .subscribe(
                        serviceOperatEntity -> {
                            LogUtils.d("notifyBySocket serviceOperatEntity : " + mConnectService + " isServiceRunning : " + ServiceUtils.isServiceRunning(ConnectService.class));
                            //启动了才需要通信
                            if (mConnectService == null || !ServiceUtils.isServiceRunning(ConnectService.class)) {
                                ServiceUtils.bindService(ConnectService.class, conn, Context.BIND_AUTO_CREATE);
                            } else {
                                switch (serviceOperatEntity.getOperation()) {
                                    //服务通信
                                    case 2:
                                        // The HTTP server is started only when TCPCenter reports
                                        // it not yet connected, so repeated code-2 events don't
                                        // start it twice.
                                        if (!TCPCenter.getInstance().httpServerIsConnect()) {
                                            mConnectService.httpServerStart();
                                        }
                                        break;
                                    case 1:
                                        // Waits the event's delay in seconds before
                                        // notifyBleBySocket; with RxJava's default scheduler for
                                        // delay, the call runs off the main thread.
                                        Observable.just("")
                                                .delay(serviceOperatEntity.getDelay(), TimeUnit.SECONDS)
                                                .subscribe(new Consumer<String>() {
                                                    @Override
                                                    public void accept(String s) throws Exception {
                                                        mConnectService.notifyBleBySocket();
                                                    }
                                                });
                                        break;
                                    case 0:
                                        // Events with no BleDevice are ignored for code 0.
                                        BleDevice bleDevice = serviceOperatEntity.getBleDevice();
                                        if (bleDevice != null) {
                                            mConnectService.connectBle(bleDevice);
                                        }
                                        break;
                                    case 4:
                                    case 5:
                                        // Codes 4 and 5 share one call and pass the code itself,
                                        // so the service tells the two apart.
                                        mConnectService.socketServerStart(serviceOperatEntity.getOperation());
                                        break;
                                    case 6:
                                        // The fkr710 Bluetooth box and jumu BLE machines go
                                        // through notifyFLABle; every other current machine uses
                                        // notifyBle.
                                        if (TextUtils.equals(DataCenter.getInstance().getCurrentScreenMachine(),
                                                getResources().getString(R.string.machine_fkr710_bluetooth_box)) ||
                                                TextUtils.equals(DataCenter.getInstance().getCurrentScreenMachine(),
                                                        getResources().getString(R.string.machine_jumu_ble))) {
                                            //这些蓝牙设备 需要单独处理 写命令的逻辑
                                            mConnectService.notifyFLABle();
                                        } else {
                                            mConnectService.notifyBle();
                                        }
                                        break;
                                    // 通知TCP客户端 向服务器写数据
                                    case 3:
                                        LogUtils.d("writeTo get TCP_CLIENT_WRITE_TO_SERVER mConnectService : " + mConnectService);
                                        // The TCP client write is posted to the main thread
                                        // instead of running on the thread that delivered the
                                        // event.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                mConnectService.tcpClientWriteToServer();
                                            }
                                        });
                                        break;
                                    case 7:
                                        mConnectService.startUdpSocket();
                                        break;
                                }
                            }
                        }
                );
    }

    /**
     * Main-tab toolbar: middle title hidden, more icon at level 0 of img_level, drawer unlocked;
     * the check_notes text is set even though the middle title stays hidden.
     */
    public void showMainTitle() {
        findViewById(R.id.tv_zw).setVisibility(View.VISIBLE);
        findViewById(R.id.toolbar_title).setVisibility(View.GONE);
        findViewById(R.id.toolbar_title_middle).setVisibility(View.GONE);
        findViewById(R.id.civ_logo).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.img_more)).setImageResource(R.drawable.img_level);
        ((ImageView) findViewById(R.id.img_more)).setImageLevel(0);
        ((TextView) findViewById(R.id.toolbar_title_middle)).setText(R.string.check_notes);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

    }

    /**
     * Record-tab toolbar: white settings title shown, more icon at level 6 of img_level, and the
     * drawer locked closed so it can't be swiped open from this tab.
     */
    public void showMineTitle() {
        findViewById(R.id.tv_zw).setVisibility(View.VISIBLE);
        findViewById(R.id.toolbar_title).setVisibility(View.GONE);
        findViewById(R.id.toolbar_title_middle).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.toolbar_title_middle)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.toolbar_title_middle)).setText(R.string.setting_title);
        ((ImageView) findViewById(R.id.img_more)).setImageResource(R.drawable.img_level);
        ((ImageView) findViewById(R.id.img_more)).setImageLevel(6);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    protected void onDestroy() {
        // onInit registered it once; it is dropped with the activity.
        if (netWorkStateReceiver != null) {
            unregisterReceiver(netWorkStateReceiver);
        }
        super.onDestroy();
    }

    /*网络监听*/
    private void addNetWorkStateReceiver() {
        if (netWorkStateReceiver == null) {
            netWorkStateReceiver = new NetWorkStateReceiver();
        }
        IntentFilter intent = new IntentFilter();
        intent.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netWorkStateReceiver, intent);
    }

    /**
     * The IS_WIFI_MODE flag comes from the visual chart module's own SPUtils, not the common one,
     * and picks the socket client or the Bluetooth client to disconnect.
     */
    private void disconnectVisualChart() {
        if (com.elsania.visualchartcontrol.SPUtils.getInstance().getBoolean("IS_WIFI_MODE")) {
            MySocketClient.getInstance().disconnect();
        } else {
            MyBtClient.getInstance().disconnect();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match: 201 as the request sent by startConnectActivity and
        // RESULT_CODE_201 as the result; a returned DEVICE_TYPE then replaces the one in
        // DataCenter, and a missing extra leaves it unchanged.
        if (resultCode == ConnectActivity.RESULT_CODE_201 && requestCode == 201) {
            if (data != null && data.getStringExtra(ConnectActivity.DEVICE_TYPE) != null) {
                DataCenter.getInstance().setDeviceType(data.getStringExtra(ConnectActivity.DEVICE_TYPE));
            }
        }
    }

}
