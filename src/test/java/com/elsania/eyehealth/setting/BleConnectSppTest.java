package com.elsania.eyehealth.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothSocket;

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
import com.elsania.eyehealth.support.StationRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import devices.SppDevice;

/**
 * A Bluetooth classic machine (Topcon refractor, SPP): the paired list, a tap connects the
 * serial socket, back asks for the device number and stores it, the drawer shows the machine connected;
 * then ConnectService op 1 starts the socket reader and the machine's bytes reach the app's device log.
 */
@RunWith(RobolectricTestRunner.class)
public class BleConnectSppTest {
    @Rule
    public final StationRule station = new StationRule().bluetooth();

    @Test
    public void pairedTopconConnectsAndGetsItsDeviceNumber() throws Exception {
        SppDevice topcon = new SppDevice("TOPCON-KR", "00:11:22:33:44:01");
        BluetoothSocket line = DeviceBench.bond(topcon);
        MainActivity main = DeviceBench.mainScreen();

        BleConnectActivity screen = DeviceBench.connect(main, R.string.machine_topcon, topcon);
        assertEquals(topcon.mac, BleCenter.getInstance().getConnectedBleDevice().getMac());
        assertTrue(Screen.text(Screen.row(screen.findViewById(R.id.rl_devices), topcon.name))
                .contains(main.getString(R.string.text_ble_connected)));

        DeviceBench.confirmDeviceNumber(screen, "TP-07");
        // the dialog back brought up, now confirmed, asked to check the number
        assertTrue(ScanFlow.dialogText().contains(main.getString(R.string.text_remind_check_device_type)));
        assertTrue(screen.isFinishing());
        assertEquals("TP-07", DataCenter.getInstance().getDeviceType());
        assertEquals(DeviceBench.connectedText(main, R.string.machine_topcon), DeviceBench.drawerText(main, R.string.machine_topcon));

        // Op 1: the socket reader starts; what the machine prints reaches the app.
        RxBus.get().sendEvent(new ServiceOperatEntity(0, 1, BleCenter.getInstance().getConnectedBleDevice()));
        Station.await(() -> BleCenter.getInstance().isNotify());
        topcon.send("DRM R -1.25 -0.50 180");
        Station.await(() -> LogUtils.LOG_TXT.toString().contains("DRM R -1.25 -0.50 180"));

        // The machine hangs up: the reader stops at the end of the line instead of reading it on and on.
        shadowOf(line).getInputStreamFeeder().close();
        Station.await(() -> !BleCenter.getInstance().isNotify());
    }
}
