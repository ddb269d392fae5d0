/*
 * Bound Android service whose ConnectBinder gives clients entry points into the BLE, TCP, UDP and
 * HTTP singletons. A client binds, receives the binder and should call setActivity before
 * socketServerStart or httpServerStart, because those tie their Rx subscriptions to that
 * activity's lifecycle. Each tcpClientWriteToServer call posts one heartbeat message three seconds
 * ahead. HeartBeatHandler turns that message into a single TCPCenter write and does not reschedule
 * it. onDestroy drops any heartbeat still pending.
 */
package com.elsania.eyehealth.main;

import android.app.Service;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.elsania.common.base.BaseWrapperActivity;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.RxLifecycleUtils;
import com.elsania.device.ble.BleCenter;
import com.elsania.device.tcp.TCPCenter;
import com.elsania.device.udp.UDPCenter;
import com.clj.fastble.data.BleDevice;
import com.koushikdutta.async.http.server.AsyncHttpServer;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

public class ConnectService extends Service {

    private ConnectBinder mConnectBinder = new ConnectBinder();
    /**
     * Lifecycle owner for the Rx subscriptions. It is null until the binder's setActivity runs.
     */
    private BaseWrapperActivity activity;
    /**
     * Created on the first tcpClientWriteToServer call and reused for every later heartbeat.
     */
    private HeartBeatHandler mHeartBeatHandler;

    @Override
    public IBinder onBind(Intent intent) {
        return mConnectBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending heartbeats so that no write runs after the service is destroyed.
        if(mHeartBeatHandler != null){
            mHeartBeatHandler.removeCallbacksAndMessages(null);
        }
    }

    public class ConnectBinder extends Binder {
        public ConnectService getService() {
            return ConnectService.this;
        }

        public void connectBle(BleDevice bleDevice){
            BleCenter.getInstance().connect(bleDevice);
        }

        public void scanBle(){
            BleCenter.getInstance().scan();
        }

        public void setActivity(BaseWrapperActivity activity) {
            ConnectService.this.activity = activity;
        }

        public void socketServerStart(int deviceType) {
            LogUtils.d("onServiceConnected socketServerStart : ");

            // Observable.just evaluates getLocalIp immediately on the calling thread. subscribeOn
            // only moves the emission and accept onto an io thread.
            Observable.just(TCPCenter.getInstance().getLocalIp())
                    .subscribeOn(Schedulers.io())
                    .as(RxLifecycleUtils.bindLifecycle(activity))
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            // A null or empty IP stops here. Device type 5 starts a socket server
                            // on port 9000, type 4 starts one on port 9100, and any other type
                            // starts nothing.
                            if(TextUtils.isEmpty(s)) return;
                            if(deviceType == 5){
                                TCPCenter.getInstance().startSuoweiSocketServer(s, 9000);
                            } else if(deviceType == 4){
                                TCPCenter.getInstance().startWeilunServer(s, 9100);
                            }

                        }
                    });
        }

        public void httpServerStart(){
            // The server for port 8888 is obtained immediately on the calling thread, before
            // subscribeOn applies.
            Observable.just(TCPCenter.getInstance().getAsyncHttpServer(8888))
                    .subscribeOn(Schedulers.io())
                    .as(RxLifecycleUtils.bindLifecycle(activity))
                    .subscribe(new Consumer<AsyncHttpServer>() {
                        @Override
                        public void accept(AsyncHttpServer asyncHttpServer) throws Exception {

                        }
                    });
        }

        public void tcpClientWriteToServer() {
            System.currentTimeMillis();
            LogUtils.d("writeTo tcpClientWriteToServer mHeartBeatHandler : " + mHeartBeatHandler);
            if (mHeartBeatHandler == null) {
                // The no-argument Handler constructor binds to the current thread's Looper, so the
                // first call must come from a thread that has one, such as the main thread.
                mHeartBeatHandler = new HeartBeatHandler(ConnectService.this);
            }
            // Message.obtain takes a message from the pool. The what code lets handleMessage
            // recognise it, and the message fires 3000 ms later.
            Message msg = Message.obtain();
            msg.what = HeartBeatHandler.HEARTBEAT_CODE;
            mHeartBeatHandler.sendMessageDelayed(msg, 3000L);
        }
        public void notifyBle(){
            BluetoothGattCharacteristic bluetoothGattCharacteristic = BleCenter.getInstance().getNotifyCharacteristic();
            BleCenter.getInstance().notifyBle(bluetoothGattCharacteristic);
        }

        public void notifyFLABle() {
            BleCenter.getInstance().notifyBle(null);
        }

        public void notifyBleBySocket() {
            LogUtils.d("notifyBleBySocket notifyBySocket");
            BleCenter.getInstance().notifyBySocket();
        }

        public void startUdpSocket() {
            UDPCenter.getInstance().start();
        }
    }

    /**
     * Static, and holding the service only through a WeakReference, so queued messages do not keep
     * a destroyed service alive.
     */
    protected static class HeartBeatHandler extends Handler {

        /**
         * The only message code this handler acts on. Any other message falls through to the base
         * handler.
         */
        private static final int HEARTBEAT_CODE = -10086;
        WeakReference<ConnectService> connectServiceWeakReference;

        private HeartBeatHandler(ConnectService connectService){
            connectServiceWeakReference = new WeakReference<>(connectService);
        }

        @Override
        public void handleMessage(Message msg) {
            if(msg.what == HEARTBEAT_CODE){
                ConnectService connectService = connectServiceWeakReference.get();
                LogUtils.d("connectService != null && connectService.mConnectBinder != null : " +
                        (connectService != null && connectService.mConnectBinder != null));
                // The service may already have been collected, in which case the write is skipped.
                // mConnectBinder is set by a field initializer, so in practice this check only
                // tests the service.
                if(connectService != null && connectService.mConnectBinder != null){
                    TCPCenter.getInstance().writeToServer();
                }
            }
            super.handleMessage(msg);
        }
    }

}
