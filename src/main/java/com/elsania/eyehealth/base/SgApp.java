/*
 * Application class that sets up crash handling, storage, BLE, analytics and RxJava error logging
 * at startup, then reacts to device-link events. Values from the build configuration fix the
 * static app mode and link style, which other code reads through the static getters. BLE state
 * events arrive on the RxBus, and TCP and BLE socket callbacks arrive through the listener
 * interfaces. Both paths use the most recently resumed activity, held weakly, to show reminder
 * dialogs on the UI thread and to refresh MainActivity's device state. Activity lifecycle
 * callbacks tie the subscription, the service binding and the broadcast receivers to
 * MainActivity's creation and destruction, and they wire up shared toolbar views when present.
 */
package com.elsania.eyehealth.base;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.multidex.MultiDex;

import com.blankj.utilcode.util.ServiceUtils;
import com.elsania.common.base.AppConstant;
import com.elsania.common.base.BaseApp;
import com.elsania.common.base.BaseWrapperActivity;
import com.elsania.common.http.RetrofitManager;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.RxBus;
import com.elsania.common.util.Utils;
import com.elsania.device.ble.BleCenter;
import com.elsania.device.tcp.TCPCenter;
import com.elsania.eyehealth.BuildConfig;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.net.Api;
import com.elsania.eyehealth.common.entity.BleStateEntity;
import com.elsania.eyehealth.common.receiver.BluetoothStateReceiver;
import com.elsania.eyehealth.common.receiver.NetStateReceiver;
import com.elsania.eyehealth.common.utils.CrashHandler;
import com.elsania.eyehealth.common.widget.ReminderDialog;
import com.elsania.eyehealth.common.utils.ScreenUtil;
import com.elsania.eyehealth.diopter.DiopterScreenActivity;
import com.elsania.eyehealth.main.ConnectService;
import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.setting.IpSettingActivity;
import com.elsania.visualchartcontrol.VccApp;
import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.melrevel.relogin.utils.Relogin;
import com.koushikdutta.async.AsyncServerSocket;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.mmkv.MMKV;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.lang.ref.WeakReference;
import java.net.Socket;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import org.litepal.LitePal;

/**
 * onCreate registers this object as the BLE socket listener and as both TCP listeners, so those
 * callbacks land here for the life of the process.
 */
public class SgApp extends BaseApp implements BleCenter.BleSocketConnectListener,
        TCPCenter.SocketStatusListener, TCPCenter.TcpSocketHeartBeatCloseListener {

    public static final String appKey = "YOUR_UMENG_APP_KEY";

    /**
     * Values for currentDirectStyle, which setCurrentDirectStyle stores as given with no range
     * check.
     */
    public static final int DIRECT_STYLE_DEFAULT_SCHOOL=0;
    public static final int DIRECT_STYLE_HOSPITAL=1;
    //复检模式
    public static final int DIRECT_STYLE_RECHECK=2;
    /**
     * initMode overwrites this from BuildConfig, and it selects which domain getAppDomain returns.
     */
    public static boolean APP_IS_TEST = true;

    public static boolean isShowSearchLocal=true;

    /**
     * Possible APP_MODE values; only APP_MODE_LOCAL changes the link style and the analytics
     * channel label.
     */
    public static final int APP_MODE_LOCAL = 0;
    public static final int APP_MODE_WIFI = 1;
    public static final int APP_MODE_COMMON = 2;

    public static final int LINK_STYLE_WIFI = 1;
    public static final int LINK_STYLE_LOCAL = 2;

    // 当前模式，默认通用模式
    public static int APP_MODE = APP_MODE_COMMON;

    public static int visual_type=0;

    public static boolean isConnected=false;
    public static boolean IS_NEED_DIOPTER_EYE_TEST=false;

    /**
     * Starts as WIFI, is recomputed from the build mode in initMode, and setCurrentLinkStyle can
     * override it afterwards.
     */
    private static int currentLinkStyle =LINK_STYLE_WIFI;

    /**
     * Chooses the test or production Wi-Fi domain from APP_IS_TEST, so the answer is only final
     * once initMode has run in onCreate.
     */
    public static String getAppDomain(){
        return APP_IS_TEST?Api.DOMAIN_WIFI_TEST:Api.DOMAIN_WIFI;
    }

    /**
     * Stays 0, DIRECT_STYLE_DEFAULT_SCHOOL, until a setter call.
     */
    private static int currentDirectStyle;

    public static int getCurrentLinkStyle() {
        return currentLinkStyle;
    }

    public static void setCurrentLinkStyle(int currentLinkStyle) {
        SgApp.currentLinkStyle = currentLinkStyle;
    }

    public static int getCurrentDirectStyle() {
        return currentDirectStyle;
    }

    public static void setCurrentDirectStyle(int currentDirectStyle){
        SgApp.currentDirectStyle=currentDirectStyle;
    }

    /**
     * Most recently resumed activity, held weakly so a dialog target does not keep a destroyed
     * activity alive; null until the first resume.
     */
    private WeakReference<Activity> activityWeakReference = null;
    /**
     * A new receiver is created and registered each time MainActivity is created, and it is
     * unregistered when MainActivity is destroyed.
     */
    private BluetoothStateReceiver mBluetoothStateReceiver;
    /**
     * Registered lazily on an IpSettingActivity start and reset to null on MainActivity
     * destruction; the null check keeps it from being registered twice.
     */
    private NetStateReceiver mNetStateReceiver;

    static {
        // The static block runs at class load, before onCreate, so every SmartRefreshLayout made
        // later gets the classic header and footer without per-layout setup.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                ////全局设置主题颜色
                layout.setPrimaryColorsId(R.color.white, android.R.color.black);
                ////指定为经典Header
                return new ClassicsHeader(context);
            }
        });

        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    @Override
    public void onCreate() {
        // A SecurityException from the base startup is printed and swallowed so the rest of
        // initialisation still runs.
        try {
            super.onCreate();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        CrashHandler.getInstance().init(getApplicationContext());

        MultiDex.install(this);

        VccApp.init(this);

        // Must run before the analytics init below, which reads APP_MODE to pick its channel
        // label.
        initMode();

        // Screen-size flags are computed once per process here rather than per activity.
        isPad = ScreenUtil.isPad(this);
        isWidthThan600 = ScreenUtil.isWidthThan600(this);

        Relogin.init(this);
        LitePal.initialize(this);

        // FastBle settings are one reconnect attempt after 5000 ms, writes split into 20-byte
        // packets, a 10000 ms connect timeout and a 5000 ms timeout per operation.
        BleManager.getInstance().init(this);
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(1, 5000)
                .setSplitWriteNum(20)
                .setConnectOverTime(10000)
                .setOperateTimeout(5000);

        MMKV.initialize(this);
        // These registrations route BLE socket closes and TCP listen, complete and heartbeat
        // events to the callbacks at the end of the class.
        BleCenter.getInstance().setBleSocketConnectListener(this);
        TCPCenter.getInstance().setSocketStatusListener(this);
        TCPCenter.getInstance().setTcpSocketHeartBeatCloseListener(this);

        // The channel is LOCAL only for APP_MODE_LOCAL; modes 1 and 2 both report WIFI.
        UMConfigure.init(this, appKey, APP_MODE == APP_MODE_LOCAL ? "LOCAL" : "WIFI", UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.setLogEnabled(false);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        // Errors that RxJava cannot deliver to a subscriber are only logged; without a handler
        // RxJava passes them to the thread's uncaught exception handler.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                LogUtils.d("setErrorHandler throwable : " + e);
            }
        });
        // Subscribed here, subscribed again when MainActivity is created after a dispose, and
        // disposed when MainActivity is destroyed. State 0 is
        // Bluetooth off, 1 is disconnected and 3 is an IP change; any other state is ignored.
        final Consumer<BleStateEntity> bleStateConsumer = new Consumer<BleStateEntity>(){
            @Override
            public void accept(BleStateEntity bleStateEntity) throws Exception {

                // activity stays null if nothing has resumed yet or the reference was cleared, and
                // each case below copes with null.
                Activity activity=null;
                if (activityWeakReference!=null)
                activity=activityWeakReference.get();

                switch (bleStateEntity.getState()){
                    // 蓝牙关闭
                    case 0:
                        // BLE is stopped first. The reminder then appears only if a device was
                        // connected before the stop.
                        boolean wasConnected = DataCenter.getInstance().isBleConnect();
                        DataCenter.getInstance().bleStop();
                        if (wasConnected){
                            bleDisconnectReminder(R.string.reminder_ble_un_enable, 0);
                        }
                        // Runs whether or not the reminder appeared, so MainActivity's state view
                        // follows the stop either way.
                        mainChangeConnectState(activity);
                        break;
                    // 连接断开
                    case 1:
                        // Same steps as case 0 with a different message; bleDisconnectReminder
                        // further drops type 1 unless DiopterScreenActivity is in front.
                        wasConnected = DataCenter.getInstance().isBleConnect();
                        DataCenter.getInstance().bleStop();
                        if (wasConnected){
                            bleDisconnectReminder(R.string.reminder_discon, 1);
                        }
                        mainChangeConnectState(activity);
                        break;
                    // IP 变化
                    case 3:
                        LogUtils.d("STATE_IP_CHANGE");
                        // Acts only when the selected screen machine equals the machine_weilun
                        // string and a weilun server exists; otherwise an IP change is just
                        // logged.
                        if (TextUtils.equals(DataCenter.getInstance().getCurrentScreenMachine(), Utils.getApp().getResources().getString(R.string.machine_weilun))){
                            if (TCPCenter.getInstance().getWeilunServer() != null){
                                DataCenter.getInstance().tcpStop();
                                // The dialog is skipped without an activity, while the state
                                // refresh below then does nothing.
                                if (activity != null)
                                    showDialog(activity, 3, R.string.reminder_server_complete);
                                mainChangeConnectState(activity);
                            }
                        }
                        break;
                }
            }
        };
        // The first subscription is kept in bleDispose so that MainActivity's destruction can
        // dispose it.
        bleDispose =RxBus.get().getEvent(BleStateEntity.class).subscribe(bleStateConsumer);
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof MainActivity){
                    // Subscribes again only after a dispose, so creating MainActivity while the
                    // startup subscription is still live adds no second consumer.
                    if (bleDispose == null || bleDispose.isDisposed())
                        bleDispose = RxBus.get().getEvent(BleStateEntity.class).subscribe(bleStateConsumer);
                    // Binds ConnectService through MainActivity's conn, and onActivityDestroyed
                    // unbinds with the same object.
                    ServiceUtils.bindService(ConnectService.class, ((MainActivity) activity).conn, Service.BIND_AUTO_CREATE);

                    // Listens for adapter on/off and ACL connect/disconnect broadcasts while
                    // MainActivity lives.
                    mBluetoothStateReceiver = new BluetoothStateReceiver();
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                    intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
                    intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
                    registerReceiver(mBluetoothStateReceiver, intentFilter);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // An activity whose layout has base_toolbar gets it as its action bar with the
                // built-in title hidden, and the activity title is copied into toolbar_title
                // instead.
                if (activity.findViewById(R.id.base_toolbar) != null && activity instanceof AppCompatActivity){
                    AppCompatActivity appCompatActivity= (AppCompatActivity) activity;
                    appCompatActivity.setSupportActionBar((Toolbar) activity.findViewById(R.id.base_toolbar));
                    appCompatActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
                }
                if (activity.findViewById(R.id.toolbar_title) != null){
                    ((TextView)activity.findViewById(R.id.toolbar_title)).setText(activity.getTitle());
                }

                // Clicks on the shared right and left toolbar areas are forwarded only to a
                // BaseWrapperActivity; for other activities the listener only logs.
                if (activity.findViewById(R.id.rl_more) != null){
                    activity.findViewById(R.id.rl_more).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtils.d("onRightImageClick");
                            if (activity instanceof BaseWrapperActivity){
                                ((BaseWrapperActivity) activity).onRightImageClick(activity.findViewById(R.id.rl_more));
                            }
                        }
                    });
                }

                if (activity.findViewById(R.id.rl_logo) != null){
                    activity.findViewById(R.id.rl_logo).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtils.d("onLeftImageClick");
                            if (activity instanceof BaseWrapperActivity){
                                ((BaseWrapperActivity) activity).onLeftImageClick(activity.findViewById(R.id.rl_logo));
                            }
                        }
                    });
                }

                // findViewById returns null when the layout lacks tv_ble_name, so bleNameTextView
                // may receive null on each start.
                if (activity instanceof BaseWrapperActivity){
                    ((BaseWrapperActivity)activity).bleNameTextView((TextView) activity.findViewById(R.id.tv_ble_name));
                }

                // Reached on every IpSettingActivity start, but registers only when no network
                // receiver is already held.
                if (activity instanceof IpSettingActivity && mNetStateReceiver == null){
                    mNetStateReceiver = new NetStateReceiver();
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                    registerReceiver(mNetStateReceiver, intentFilter);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Updated on every resume, so dialogs go to whichever activity came to the front
                // last; pausing does not clear it.
                activityWeakReference = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Destroying MainActivity tears down the TCP, BLE and data centres. It also
                // disposes the BLE state subscription, which is created again when MainActivity
                // is next created.
                if (activity instanceof MainActivity){
                    ServiceUtils.unbindService(((MainActivity) activity).conn);
                    TCPCenter.getInstance().destroy();
                    BleManager.getInstance().destroy();
                    BleCenter.getInstance().destroy();
                    DataCenter.getInstance().destroy();

                    if (mBluetoothStateReceiver != null) unregisterReceiver(mBluetoothStateReceiver);
                    // Nulling this field lets the next IpSettingActivity start register a fresh
                    // network receiver.
                    if (mNetStateReceiver != null){
                        unregisterReceiver(mNetStateReceiver);
                        mNetStateReceiver = null;
                    }
                    // Checked first, so an already-disposed subscription is left alone.
                    if (bleDispose != null && !bleDispose.isDisposed()) bleDispose.dispose();
                }
            }
        });
    }

    /**
     * Current BLE state subscription, disposed when MainActivity is destroyed and replaced on its
     * next creation.
     */
    private Disposable bleDispose;

    /**
     * Refreshes the device state only when MainActivity is the front activity and not finishing;
     * null or any other activity makes this a no-op.
     */
    private void mainChangeConnectState(Activity activity){
        if (activity instanceof MainActivity && !activity.isFinishing())
            ((MainActivity) activity).changeDeviceState();
    }

    /**
     * Sets the same base URL in both Retrofit managers before Api.initService builds its services.
     */
    public void initService(String baseUrl) {
        RetrofitManager.getInstance().init(baseUrl);
        RetrofitUrlManager.getInstance().setGlobalDomain(baseUrl);
        RetrofitUrlManager.getInstance().setDebug(AppConstant.DEBUG);
        Api.initService();
    }

    /**
     * Shows string id on the last resumed activity as dialog type 3. Type 0 (Bluetooth off) shows
     * on any activity, and type 1 (disconnect) appears only on DiopterScreenActivity.
     */
    private void bleDisconnectReminder(final int id, final int type) {
        LogUtils.d("bleDisconnectReminder activityWeakReference");
        final Activity activity = activityWeakReference != null ? activityWeakReference.get() : null;
        if (activityWeakReference != null && activity != null  && !activity.isFinishing()){
            // 断开提醒只在屈光筛查页面显示
            if (type == 1 && (!(activity instanceof DiopterScreenActivity))) return;
            // Comparing loopers detects the main thread; a caller on any other thread has the
            // dialog posted through runOnUiThread.
            if (getMainLooper() != Looper.myLooper()){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDialog(activity, 3, id);
                    }
                });
            }else
                showDialog(activity, 3, id);
        }
    }

    /**
     * For example, appModel 0 gives LINK_STYLE_LOCAL, and 1 or 2 gives LINK_STYLE_WIFI.
     */
    private void initMode() {
        APP_MODE = BuildConfig.appModel;
        APP_IS_TEST = BuildConfig.isTest;
        if (APP_MODE!=APP_MODE_LOCAL){
            //如果不是本地模式，则默认网络版本
            currentLinkStyle=LINK_STYLE_WIFI;
        }else {
            currentLinkStyle=LINK_STYLE_LOCAL;
        }
    }

    /**
     * dialogType picks the ReminderDialog style: this class passes 2 for listening, 3 for
     * disconnect and IP-change notices and 4 for server completion.
     */
    private void showDialog(Activity activity, int dialogType, int id) {
        ReminderDialog.getTipRemindDialog(activity, dialogType, activity.getResources().getString(id)).show();
    }


    @Override
    public void onBleSocketClose(Exception ex) {
        bleDisconnectReminder(R.string.reminder_discon, 1);
    }

    @Override
    public void onListening(AsyncServerSocket socket) {
        LogUtils.d("SgApp onListening");
        // Records the TCP centre's local IP in DataCenter before telling the user that the server
        // is listening.
        DataCenter.getInstance().setCurrentLocalIp(TCPCenter.getInstance().getLocalIp());
        final Activity activity = activityWeakReference.get();
        if (activity != null  && !activity.isFinishing()){
            if (getMainLooper() != Looper.myLooper()){
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showDialog(activity, 2, R.string.reminder_server_accept);
                    }
                });
            }else
                showDialog(activity, 2, R.string.reminder_server_accept);
        }
    }

    @Override
    public void onAccepted(Socket socket, int remotePort) {

    }

    @Override
    public void onCompleted(Exception ex) {
        // The completion dialog is shown only when the weilun machine is selected; an empty
        // machine string fails the first test and skips it.
        if (!TextUtils.isEmpty(DataCenter.getInstance().getCurrentScreenMachine()) &&
                TextUtils.equals(DataCenter.getInstance().getCurrentScreenMachine(), Utils.getApp().getResources().getString(R.string.machine_weilun))){
            final Activity activity = activityWeakReference.get();
            if (activity != null  && !activity.isFinishing()){
                if (getMainLooper() != Looper.myLooper()){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showDialog(activity, 4, R.string.reminder_server_complete);
                        }
                    });
                }else
                    showDialog(activity, 4, R.string.reminder_server_complete);
            }
        }
    }

    @Override
    public void onHeartBeatClose() {
        // A heartbeat timeout is handled like a completion with no exception, so it shows the same
        // weilun-only dialog.
        onCompleted(null);
    }

    /**
     * Connect start, success and failure need no handling here; disconnects arrive through
     * onBleSocketClose and the RxBus state events.
     */
    @Override
    public void onBleSocketConnectStart() {

    }

    @Override
    public void onBleSocketConnectConnected(BluetoothSocket socket, BleDevice bleDevice) {

    }

    @Override
    public void onBleSocketConnectFailed(BluetoothSocket socket, BleDevice bleDevice, Throwable ex) {

    }
}
