package com.elsania.eyehealth.vision;

import static com.elsania.eyehealth.vision.VisionFlow.CARD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.view.View;
import android.widget.EditText;

import com.clj.fastble.BleManager;
import com.elsania.device.ble.BleCenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.support.DeviceBench;
import com.elsania.eyehealth.support.Screen;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import devices.VisionChartDevice;
import obtatia.cn.eyetest.eyeonlinelib.ClientActivity;
import obtatia.cn.eyetest.eyeonlinelib.view.BluetoothUtils;

/**
 * Vision read on the Bluetooth vision chart (machine_vision). With the chart paired (over SPP) the
 * vision screen hands its socket to the eye-test library and starts its ClientActivity by class name; the examiner
 * types the chart's address there, the library drives the chart over its 1989 socket (heartbeat, a row per step),
 * the examiner answers per row, and the returned results fill the vision fields, which are uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class VisionEyeChartTest {
    @Rule
    public final StationRule station = new StationRule();
    private final VisionChartDevice chart = new VisionChartDevice();

    @After
    public void tearDown() {
        chart.stop();
    }

    @Test
    public void chartReadingsFillTheVisionFields() throws Exception {
        chart.listen(DeviceBench.DEVICE_IP);
        Station.loginFromStart(Station.USER, Station.PASSWORD);
        VisionFlow.pickMachine(R.string.machine_vision);
        // the paired chart, connected over SPP as the pairing screen connects it
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        BleCenter.getInstance().connectBySocket(BleManager.getInstance().convertBleDevice(device));
        Station.await(() -> BleCenter.getInstance().getConnectedBleDevice() != null);

        VisionCheckResultActivity screen = VisionFlow.scanForVision(R.id.rb_without_glasses, CARD);
        assertSame(BleCenter.getInstance().getCurrentBluetoothSocket(), BluetoothUtils.getBluetoothSocket());
        ClientActivity test = VisionFlow.openStartedForResult(screen, 1);
        // the chart's address as the examiner types it; a malformed one is refused and connects nothing
        EditText address = Screen.first(test.getWindow().getDecorView(), EditText.class);
        address.setText("127.0.0");
        VisionFlow.withText(test.getWindow().getDecorView(), "连接").performClick();
        assertEquals("请输入正确的IP", ShadowToast.getTextOfLatestToast());
        address.setText(DeviceBench.DEVICE_IP);
        VisionFlow.withText(test.getWindow().getDecorView(), "连接").performClick();
        Station.await(() -> chart.heartbeats > 0 && chart.rows().equals(Collections.singletonList(0)));

        // right eye: rows 4.0 to 4.8 read, 4.9 not; left eye: read up to the end set (5.0); no corrected values
        press(test, "看得清", 9);
        press(test, "看不清", 1);
        press(test, "看得清", 11);
        press(test, "跳过", 2);
        Station.await(test::isFinishing);
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 0, 0), chart.rows());
        assertEquals("standard mode (settings default) is screen model 1", 1, chart.shown.get(0)[0]);
        assertEquals("distance from the settings", 5, chart.shown.get(0)[1]);
        VisionFlow.returnResult(screen, test);

        assertEquals("4.8", VisionFlow.text(screen, R.id.et_or_uvca));
        assertEquals("5.0", VisionFlow.text(screen, R.id.et_ol_uvca));
        assertEquals("", VisionFlow.text(screen, R.id.et_or_vcc));
        VisionFlow.tap(screen.findViewById(R.id.tv_submit));
        Station.await(() -> station.server.stored(CARD, "vision") != null);
        JsonObject sent = station.server.stored(CARD, "vision");
        assertEquals("4.8", sent.get("nakedVisionRight").getAsString());
        assertEquals("5.0", sent.get("nakedVisionLeft").getAsString());
        assertEquals("no corrected value", "", sent.get("cvaRight").getAsString());
        assertEquals(VisionFlow.app().getString(R.string.machine_vision), sent.get("oneDevicename").getAsString());
    }

    /** Presses an answer button of the eye test, each press waiting for the chart to show the next row. */
    private void press(Activity test, String label, int times) {
        for (int i = 0; i < times; i++) {
            int before = chart.shown.size();
            View button = VisionFlow.withText(test.getWindow().getDecorView(), label);
            button.performClick();
            if (!test.isFinishing()) Station.await(() -> chart.shown.size() > before);
        }
    }
}
