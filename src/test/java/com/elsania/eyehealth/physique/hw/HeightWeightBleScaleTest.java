/*
 * Advertises a fake BLE scale and pairs it from the main screen's drawer with device number HW-9.
 * It then scans the height-weight tile. Once the app has turned on notifications, one text packet
 * is sent. The main looper is then advanced 100 ms so the screen's delayed read runs and the boxes
 * fill. The submitted body stores height and weight in twoLeftSe and twoRightSe, and the machine
 * name and device number in twoLeftDs and twoRightDs.
 */
package com.elsania.eyehealth.physique.hw;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.common.widget.VerificationCodeInput;
import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.support.DeviceBench;
import com.elsania.eyehealth.support.ScanFlow;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import devices.BleGattDevice;

/**
 * Height and weight with the BLE scale (WH_FLAG 8): paired from the drawer, the scale notifies "W:040.0 H:140.5"; after
 * the 100 ms pause the boxes show 040.0 kg and 140.5 cm (not typable); posted to heightAndWeightInfo with
 * the scale's machine name and device number.
 */
@RunWith(RobolectricTestRunner.class)
public class HeightWeightBleScaleTest {
    @Rule
    public final StationRule station = new StationRule().bluetooth();

    @Test
    public void scaleReadingPosted() throws Exception {
        // The name and address identify the fake scale that DeviceBench advertises.
        BleGattDevice scale = new BleGattDevice("HW-SCALE", "00:11:22:33:44:0A");
        DeviceBench.advertise(scale);
        MainActivity main = DeviceBench.mainScreen();
        // Connecting opens the pairing screen, where HW-9 is confirmed as the device number.
        DeviceBench.confirmDeviceNumber(DeviceBench.connect(main, R.string.machine_height_weight_ble, scale), "HW-9");

        Intent next = ScanFlow.scan(ScanFlow.tapTile(main, R.string.height_weight_check), ScanFlow.CARD);
        // WH_FLAG 8 is the main-tile flavour, as in the hand-entry test; the physique menu passes
        // 11.
        assertEquals(8, next.getIntExtra(HeightWeightActivity.WH_FLAG, -1));
        HeightWeightActivity screen = Station.open(next);
        VerificationCodeInput height = screen.findViewById(R.id.cev_height_value);
        VerificationCodeInput weight = screen.findViewById(R.id.cev_weight_value);
        // The boxes are disabled while a scale is paired, so the values can come only from the
        // device.
        assertEquals(false, ((EditText) height.getChildAt(0)).isEnabled());

        // The packet is sent only after the app has turned on notifications for the scale.
        Station.await(() -> DeviceBench.notifying(scale));
        scale.send("W:040.0 H:140.5");
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);   // the screen reads the last packet 100 ms on
        Station.await(() -> "140.5".equals(height.getTextValue()));
        // Weight keeps the leading zero as sent, 040.0, while the body below holds the number 40.
        assertEquals("040.0", weight.getTextValue());

        ScanFlow.tap(screen.findViewById(R.id.btn_commit));
        Station.await(screen::isFinishing);
        JsonObject hw = station.server.stored(ScanFlow.CARD, "heightWeight");
        assertEquals(140.5f, hw.get("twoLeftSe").getAsFloat(), 0.001f);
        assertEquals(40f, hw.get("twoRightSe").getAsFloat(), 0.001f);
        // twoLeftDs holds the machine name string, and twoRightDs the device number entered at
        // pairing.
        assertEquals(main.getString(R.string.machine_height_weight_ble), hw.get("twoLeftDs").getAsString());
        assertEquals("HW-9", hw.get("twoRightDs").getAsString());
    }
}
