/*
 * Checks what happens when the Bluetooth link drops while the diopter screen is open. The box is
 * bonded and connected, and a card opens the screen. The platform's ACL-disconnected broadcast is
 * then sent for the box's address. The screen must show the disconnect reminder, and the Bluetooth
 * center must report no connected device.
 */
package com.elsania.eyehealth.diopter;

import static org.junit.Assert.assertNull;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.elsania.device.ble.BleCenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.support.ScanFlow;
import com.elsania.eyehealth.support.Screen;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import devices.SppDevice;

/** The refractor box drops its link while the diopter screen is open; the link is stopped and the screen reminds of it. */
@RunWith(RobolectricTestRunner.class)
public class DisconnectReminderTest {
    @Rule
    public final StationRule station = new StationRule();

    @Test
    public void droppedBoxIsRemindedOnTheDiopterScreen() throws Exception {
        SppDevice box = new SppDevice("XY-REF", "00:11:22:33:44:66");
        RefractorBench.connectBox(R.string.machine_xinyuan_bluetooth_box, box, "XY02");
        DiopterScreenActivity screen = Station.open(ScanFlow.scan(1, ScanFlow.CARD));

        // The broadcast names the box through a BluetoothDevice taken from the default adapter for
        // its MAC, which is how the system says which link dropped.
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(box.mac);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        Station.await(() -> Screen.latestDialogText().contains(screen.getString(R.string.reminder_discon)));
        // The drop must clear the connected device as well as bring up the reminder.
        assertNull(BleCenter.getInstance().getConnectedBleDevice());
    }
}
