/*
 * A Robolectric test that runs a vision read through the chart control pad end to end: a
 * ChartPadDevice listens, the app logs in and picks the pad machine, ConnectActivity joins the pad
 * and returns its device number, and BatVisionActivity then drives the pad. The pad keeps the
 * command codes it receives in arrival order, read through codes() by index and through last(code)
 * for a code's latest payload. The steps depend on their order: the device number must be in
 * DataCenter before the vision screen opens, since the upload's versionDeviceNo is checked against
 * it at the end.
 */
package com.elsania.eyehealth.vision;

import static com.elsania.eyehealth.vision.VisionFlow.CARD;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.base.SgApp;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;
import com.elsania.visualchartcontrol.ConnectActivity;
import com.elsania.visualchartcontrol.VisualChartControlResultActivity;
import com.elsania.visualchartcontrol.VisualChartControlSettingActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.connect.ClickDebounce;
import devices.ChartPadDevice;

/**
 * Vision read on the chart display driven by the chart control pad (machine vision_bat_156). The pad is joined
 * over Wi-Fi (IP, OkSocket TCP 8080), the vision screen opens BatVisionActivity, the examiner sends directions,
 * rows and settings, the chart reports the rows read, the result screen confirms them and they fill the vision
 * fields, which are uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class VisionChartPadTest {
    @Rule
    public final StationRule station = new StationRule();
    /**
     * A new pad per test instance, stopped in tearDown.
     */
    private final ChartPadDevice pad = new ChartPadDevice();

    @After
    public void tearDown() {
        pad.stop();
    }

    @Test
    public void chartResultsFillTheVisionFields() throws Exception {
        // Listening starts before login so the pad is there when the connect screen's done button
        // is tapped.
        pad.listen();
        Station.loginFromStart(Station.USER, Station.PASSWORD);
        VisionFlow.pickMachine(R.string.machine_vision_bat_156);

        // the pad over Wi-Fi, opened as the drawer opens it (MainActivity.startConnectActivity(345))
        Intent connect = new Intent(VisionFlow.app(), ConnectActivity.class)
                .putExtra("PAD_WIDTH", 345).putExtra("visual_type", SgApp.visual_type)
                .putExtra("device_type", DataCenter.getInstance().getDeviceType());
        // Built directly with the extras the drawer would pass, because the drawer itself is not
        // driven here.
        ConnectActivity connectScreen = Robolectric.buildActivity(ConnectActivity.class, connect).setup().get();
        tap(connectScreen.findViewById(R.id.bt_change_mode));
        connectScreen.tvPhoneIp.setText("127.0.0.1");
        connectScreen.etDeviceType.setText("PAD-15");
        tap(connectScreen.findViewById(R.id.btn_isdone));
        // Three conditions together: the pad got code 0x07, a dialog exists, and that dialog asks
        // to confirm the device number.
        Station.await(() -> pad.codes().contains(0x07) && ShadowDialog.getLatestDialog() != null && VisionFlow.withText(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认所连接设备的编号是否正确") != null);
        // The 0x07 payload holds the PAD_WIDTH extra, 345, at offset 1.
        assertEquals(345, ChartPadDevice.intAt(pad.last(0x07), 1));
        VisionFlow.tapInLatestDialog("确定");
        // Confirming the dialog finishes the connect screen with result code 201 and the typed
        // number in device_type.
        assertEquals(201, shadowOf(connectScreen).getResultCode());
        String deviceNo = shadowOf(connectScreen).getResultIntent().getStringExtra("device_type");
        // Set by hand because MainActivity is not running to receive the result; without it the
        // upload would not carry PAD-15.
        DataCenter.getInstance().setDeviceType(deviceNo); // MainActivity.onActivityResult(201, 201)

        VisionCheckResultActivity screen = VisionFlow.scanForVision(R.id.rb_with_glasses, CARD);
        BatVisionActivity chart = VisionFlow.openStartedForResult(screen, 1002);
        Station.await(() -> pad.codes().size() >= 4);
        // By this point the pad has at least four codes; the fourth, index 3, must be 0x04.
        assertEquals("pad width then configuration", Integer.valueOf(0x04), pad.codes().get(3));

        // settings: 2.5 m, sent again as configuration
        chart.findViewById(R.id.iv_setting).performClick();
        VisualChartControlSettingActivity settings = VisionFlow.openStartedForResult(chart, 1001);
        settings.findViewById(R.id.rb_distance_25).performClick();
        settings.findViewById(R.id.tv_save).performClick();
        VisionFlow.returnResult(chart, settings);
        Station.await(() -> pad.codes().size() >= 5);
        // Saving with the 2.5 m option sends a fifth code, another 0x04, whose value at offset 13
        // is expected to be 1.
        assertEquals(1, ChartPadDevice.intAt(pad.last(0x04), 13));

        // the examiner shows a direction and picks the row 4.6 on the chart
        tap(chart.findViewById(R.id.tv_right));
        // The direction tap plays the dingdong sound through the chart's sound pool.
        assertTrue(shadowOf(chart.soundPool).wasResourcePlayed(R.raw.dingdong));
        RecyclerView rows = chart.findViewById(R.id.rv_chart);
        // Measured and laid out at 480x800 so the RecyclerView binds its rows; without layout the
        // view holder lookup for position 6 returns null.
        rows.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        // Adapter position 6 is the 4.6 row; the pad should get 0x01 carrying 6 at offset 1 and a
        // 0x00 payload of 0,0,0,0,1.
        tap(rows.findViewHolderForAdapterPosition(6).itemView);
        Station.await(() -> pad.last(0x01) != null && pad.last(0x00) != null);
        assertArrayEquals(new byte[]{0, 0, 0, 0, 1}, pad.last(0x00));
        assertEquals(6, ChartPadDevice.intAt(pad.last(0x01), 1));

        // the chart reports the rows read: right 4.6, left 4.8, with glasses 5.0 and 4.9
        for (int row : new int[]{6, 8, 10, 9}) {
            // Captured per row so each wait needs a code newer than this report; rows 6, 8, 10 and
            // 9 are read as 4.6, 4.8, 5.0 and 4.9.
            int before = pad.codes().size();
            pad.reportRow(row);
            Station.await(() -> pad.codes().size() > before);
            assertEquals("next after each result", Integer.valueOf(0x05), pad.codes().get(pad.codes().size() - 1));
        }
        // After the fourth report the chart plays eye_complete and opens its result screen under
        // request 1003.
        assertTrue(shadowOf(chart.soundPool).wasResourcePlayed(R.raw.eye_complete));
        VisualChartControlResultActivity result = VisionFlow.openStartedForResult(chart, 1003);
        result.findViewById(R.id.tv_confirm).performClick();
        // Results go back in two steps: result screen to chart, then chart (request 1002) to the
        // vision screen.
        VisionFlow.returnResult(chart, result);
        VisionFlow.returnResult(screen, chart);

        assertEquals("4.6", VisionFlow.text(screen, R.id.et_or_uvca));
        assertEquals("4.8", VisionFlow.text(screen, R.id.et_ol_uvca));
        assertEquals("5.0", VisionFlow.text(screen, R.id.et_or_vcc));
        assertEquals("4.9", VisionFlow.text(screen, R.id.et_ol_vcc));
        // VisionFlow.tap waits out the double-tap guard before submitting.
        VisionFlow.tap(screen.findViewById(R.id.tv_submit));
        Station.await(() -> station.server.stored(CARD, "vision") != null);
        JsonObject sent = station.server.stored(CARD, "vision");
        assertEquals("4.6", sent.get("nakedVisionRight").getAsString());
        assertEquals("4.9", sent.get("cvaLeft").getAsString());
        assertEquals("PAD-15", sent.get("versionDeviceNo").getAsString());
    }

    private static void tap(android.view.View view) {
        // Clearing the debounce time lets taps follow each other immediately, without the 500 ms
        // sleep VisionFlow.tap uses.
        ClickDebounce.lastClickTime = 0;
        view.performClick();
        // Runs the work each click posts to the main looper before the test checks its effects.
        ShadowLooper.idleMainLooper();
    }
}
