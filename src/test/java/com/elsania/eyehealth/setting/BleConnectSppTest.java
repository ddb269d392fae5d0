package com.elsania.eyehealth.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.elsania.common.util.LogUtils;
import com.elsania.common.util.RxBus;
import com.elsania.device.ble.BleCenter;
import com.elsania.device.ble.entitiy.ServiceOperatEntity;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.support.DeviceBench;
import com.elsania.eyehealth.support.ScanFlow;
import com.elsania.eyehealth.support.Screen;
import com.elsania.eyehealth.support.Station;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import devices.SppDevice;
import station.StationServer;

/**
 * B3 with a Bluetooth classic machine (Topcon refractor, SPP): the paired list, a tap connects the
 * serial socket, back asks for the device number and stores it, the drawer shows the machine connected;
 * then ConnectService op 1 (G1) starts the socket reader and the machine's bytes reach the app's device log.
 */
@RunWith(RobolectricTestRunner.class)
public class BleConnectSppTest {
    private StationServer server;

    @Before
    public void setUp() throws Exception {
        server = Station.start();
        DeviceBench.bluetoothOn();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pairedTopconConnectsAndGetsItsDeviceNumber() throws Exception {
        SppDevice topcon = new SppDevice("TOPCON-KR", "00:11:22:33:44:01");
        DeviceBench.bond(topcon);
        MainActivity main = DeviceBench.mainScreen();

        Intent next = DeviceBench.pickMachine(main, R.string.machine_topcon);
        BleConnectActivity screen = Station.open(next);
        RecyclerView list = screen.findViewById(R.id.rl_devices);
        Screen.tap(Screen.row(list, topcon.name));
        Station.await(() -> BleCenter.getInstance().getConnectedBleDevice() != null);
        assertEquals(topcon.mac, BleCenter.getInstance().getConnectedBleDevice().getMac());
        assertTrue(Screen.text(Screen.row(list, topcon.name)).contains(main.getString(R.string.text_ble_connected)));

        ((EditText) screen.findViewById(R.id.et_device_type)).setText("TP-07");
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(Screen.latestDialogText().contains(main.getString(R.string.text_remind_check_device_type)));
        ScanFlow.tapInLatestDialog(main.getString(R.string.setting_eyes_confirm));
        assertTrue(screen.isFinishing());
        assertEquals("TP-07", DataCenter.getInstance().getDeviceType());
        assertEquals(DeviceBench.connectedText(main, R.string.machine_topcon),
                Screen.text(DeviceBench.drawerRow(main, R.string.machine_topcon)).trim());

        // G1 op 1: the socket reader starts; what the machine prints reaches the app.
        RxBus.get().sendEvent(new ServiceOperatEntity(0, 1, BleCenter.getInstance().getConnectedBleDevice()));
        Station.await(() -> BleCenter.getInstance().isNotify());
        topcon.send("DRM R -1.25 -0.50 180");
        Station.await(() -> LogUtils.LOG_TXT.toString().contains("DRM R -1.25 -0.50 180"));
    }
}
