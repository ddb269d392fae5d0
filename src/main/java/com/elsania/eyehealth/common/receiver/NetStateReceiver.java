package com.elsania.eyehealth.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.elsania.common.util.LogUtils;
import com.elsania.common.util.RxBus;
import com.elsania.device.tcp.TCPCenter;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.common.entity.BleStateEntity;

public class NetStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.d("NetStateReceiver onReceive intent.getAction() : " + intent.getAction());
        // TextUtils.equals is null-safe, so an intent without an action simply fails this check.
        if (TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
            String localIp = TCPCenter.getInstance().getLocalIp();

            LogUtils.d("NetStateReceiver localIp : " + localIp + " getCurrentLocalIp : "
                    + DataCenter.getInstance().getCurrentLocalIp() + " equals : "
                    + TextUtils.equals(localIp, DataCenter.getInstance().getCurrentLocalIp()));
            if (TextUtils.equals("0.0.0.0", localIp)) {
                RxBus.get().sendEvent(new BleStateEntity(3));
            } else if (DataCenter.getInstance().getCurrentLocalIp() != null) {
                if (!TextUtils.equals(localIp, DataCenter.getInstance().getCurrentLocalIp()))
                    RxBus.get().sendEvent(new BleStateEntity(3));
            }
        }

    }
}
