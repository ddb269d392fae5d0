package com.elsania.eyehealth.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elsania.common.util.LogUtils;
import com.elsania.common.util.RxBus;
import com.elsania.device.ble.BleCenter;
import com.elsania.device.ble.entitiy.ServiceOperatEntity;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.support.DeviceBench;
import com.elsania.eyehealth.support.Screen;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import devices.BleGattDevice;

/**
 * A BLE machine (Suowei BLE refractor): the scan finds it, a tap connects over GATT, back asks
 * for the device number and stores it, the drawer shows the machine connected; then ConnectService op 6
 * turns on notifications and the machine's notifications reach the app's device log.
 */
@RunWith(RobolectricTestRunner.class)
public class BleConnectGattTest {
    @Rule
    public final StationRule station = new StationRule().bluetooth();

    @Test
    public void scannedSuoweiConnectsOverGattAndNotifies() throws Exception {
        BleGattDevice suowei = new BleGattDevice("SW-800BLE", "00:11:22:33:44:02");
        DeviceBench.advertise(suowei);
        MainActivity main = DeviceBench.mainScreen();

        BleConnectActivity screen = DeviceBench.connect(main, R.string.machine_suowei_ble, suowei);
        assertEquals(suowei.mac, BleCenter.getInstance().getConnectedBleDevice().getMac());
        assertTrue(Screen.text(Screen.row(screen.findViewById(R.id.rl_devices), suowei.name))
                .contains(main.getString(R.string.text_ble_connected)));

        DeviceBench.confirmDeviceNumber(screen, "SW-3");
        assertTrue(screen.isFinishing());
        assertEquals("SW-3", DataCenter.getInstance().getDeviceType());
        assertEquals(DeviceBench.connectedText(main, R.string.machine_suowei_ble),
                DeviceBench.drawerText(main, R.string.machine_suowei_ble));

        // Op 6: notifications of the machine's characteristic are turned on and arrive.
        RxBus.get().sendEvent(new ServiceOperatEntity(0, 6, BleCenter.getInstance().getConnectedBleDevice()));
        Station.await(() -> DeviceBench.notifying(suowei));
        suowei.send("R:-1.25,-0.50,180");
        Station.await(() -> LogUtils.LOG_TXT.toString().contains("R:-1.25,-0.50,180"));
    }
}
