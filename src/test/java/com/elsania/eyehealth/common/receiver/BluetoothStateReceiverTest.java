/*
 * Connects a bonded Bluetooth machine from the main screen, then broadcasts the adapter's
 * STATE_OFF change and checks how the app reacts. BleCenter drops both its connected device and
 * its socket, a dialog carries the Bluetooth-off reminder, and the device list no longer names the
 * machine.
 */
package com.elsania.eyehealth.common.receiver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.elsania.device.ble.BleCenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.support.DeviceBench;
import com.elsania.eyehealth.support.Screen;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import devices.SppDevice;

/**
 * With a Bluetooth machine connected, Bluetooth is switched off; the receiver tells the app,
 * which stops the link, reminds that Bluetooth is off and empties the device list.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothStateReceiverTest {
    @Rule
    public final StationRule station = new StationRule().bluetooth();

    @Test
    public void bluetoothOffStopsTheLinkAndReminds() throws Exception {
        SppDevice topcon = new SppDevice("TOPCON-KR", "00:11:22:33:44:03");
        DeviceBench.bond(topcon);
        MainActivity main = DeviceBench.mainScreen();
        // connect returns a view holding the device list, kept so the test can check the entry is
        // gone after the switch-off.
        RecyclerView list = DeviceBench.connect(main, R.string.machine_topcon, topcon).findViewById(R.id.rl_devices);

        // Only EXTRA_STATE is set, with the value the broadcast reports as Bluetooth off.
        Intent off = new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
        RuntimeEnvironment.getApplication().sendBroadcast(off);
        // The disconnect can finish after sendBroadcast returns, so the test waits for it before
        // checking the dialog and the list.
        Station.await(() -> BleCenter.getInstance().getConnectedBleDevice() == null);
        assertTrue(Screen.latestDialogText().contains(main.getString(R.string.reminder_ble_un_enable)));
        assertFalse(Screen.text(list).contains(topcon.name));
        assertNull(BleCenter.getInstance().getCurrentBluetoothSocket());
    }
}
