package com.elsania.eyehealth.diopter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;
import android.widget.TextView;

import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.setting.BleConnectActivity;
import com.elsania.eyehealth.support.DeviceBench;

import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import devices.BleGattDevice;
import devices.SppDevice;

/**
 * Test support for the refraction tests: from the start to a refractor box picked in the drawer and
 * connected over Bluetooth (DeviceBench and the SPP stand-in device), and waiting while the main clock runs
 * (the app parses device data 500 ms after the last bytes).
 */
final class RefractorBench {

    private RefractorBench() {
    }

    /**
     * Logs in, picks the machine in the drawer, taps the paired box in the pairing screen, types the device
     * number and leaves with back, confirming it. Returns the home screen.
     */
    static MainActivity connectBox(int machine, SppDevice box, String deviceNo) throws Exception {
        DeviceBench.bluetoothOn();
        BluetoothSocket socket = DeviceBench.bond(box);
        // A real RFCOMM socket knows its remote device (the presenter logs its name on connect);
        // Robolectric's socket is made without one.
        ReflectionHelpers.setField(socket, "mDevice", DeviceBench.adapter().getRemoteDevice(box.mac));
        MainActivity main = DeviceBench.mainScreen();
        BleConnectActivity pairing = DeviceBench.connect(main, machine, box);
        DeviceBench.confirmDeviceNumber(pairing, deviceNo);
        assertTrue(pairing.isFinishing());
        return main;
    }

    /**
     * With Bluetooth on ({@code StationRule.bluetooth()}): logs in, picks the BLE machine in the drawer, finds it
     * in the scan and taps it, the machine answers the GATT connect; the device number is typed and confirmed.
     * Returns the home screen.
     */
    static MainActivity connectBle(int machine, BleGattDevice device, String deviceNo) throws Exception {
        DeviceBench.advertise(device);
        MainActivity main = DeviceBench.mainScreen();
        BleConnectActivity pairing = DeviceBench.connect(main, machine, device);
        DeviceBench.confirmDeviceNumber(pairing, deviceNo);
        return main;
    }

    /** Runs the main looper, its clock moving on, until the condition holds. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
