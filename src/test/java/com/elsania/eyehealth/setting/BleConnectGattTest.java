package com.elsania.eyehealth.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import devices.BleGattDevice;
import station.StationServer;

/**
 * B3 with a BLE machine (Suowei BLE refractor): the scan finds it, a tap connects over GATT, back asks
 * for the device number and stores it, the drawer shows the machine connected; then ConnectService op 6
 * (G1) turns on notifications and the machine's notifications reach the app's device log.
 */
@RunWith(RobolectricTestRunner.class)
public class BleConnectGattTest {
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
    public void scannedSuoweiConnectsOverGattAndNotifies() throws Exception {
        BleGattDevice suowei = new BleGattDevice("SW-800BLE", "00:11:22:33:44:02");
        DeviceBench.advertise(suowei);
        MainActivity main = DeviceBench.mainScreen();

        BleConnectActivity screen = Station.open(DeviceBench.pickMachine(main, R.string.machine_suowei_ble));
        RecyclerView list = screen.findViewById(R.id.rl_devices);
        Station.await(() -> Screen.text(list).contains(suowei.name));
        Screen.tap(Screen.row(list, suowei.name));
        DeviceBench.gattUp(suowei);
        Station.await(() -> BleCenter.getInstance().getConnectedBleDevice() != null);
        assertEquals(suowei.mac, BleCenter.getInstance().getConnectedBleDevice().getMac());
        assertTrue(Screen.text(Screen.row(list, suowei.name)).contains(main.getString(R.string.text_ble_connected)));

        DeviceBench.confirmDeviceNumber(screen, "SW-3");
        assertTrue(screen.isFinishing());
        assertEquals("SW-3", DataCenter.getInstance().getDeviceType());
        assertEquals(DeviceBench.connectedText(main, R.string.machine_suowei_ble),
                Screen.text(DeviceBench.drawerRow(main, R.string.machine_suowei_ble)).trim());

        // G1 op 6: notifications of the machine's characteristic are turned on and arrive.
        RxBus.get().sendEvent(new ServiceOperatEntity(0, 6, BleCenter.getInstance().getConnectedBleDevice()));
        Station.await(() -> notifying(suowei));
        suowei.send("R:-1.25,-0.50,180");
        Station.await(() -> LogUtils.LOG_TXT.toString().contains("R:-1.25,-0.50,180"));
    }

    private static boolean notifying(BleGattDevice device) {
        return device.characteristic().getDescriptors().get(0).getValue() != null;
    }
}
