/*
 * Runs the Weiqing machine over Bluetooth SPP with a one-eye selection. Once the box is connected
 * and the diopter screen is open for a scanned card, picking the left eye and tapping the get-data
 * button makes the phone write a JSON start command. The simulated machine then answers with both
 * eyes' values. Only the left eye's fields and its SE may be filled; the right eye and PD stay
 * empty.
 */
package com.elsania.eyehealth.diopter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.Spinner;

import com.elsania.device.ble.BleCenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.support.ScanFlow;
import com.elsania.eyehealth.support.Screen;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import devices.SppDevice;

/**
 * The Weiqing machine over Bluetooth SPP: picked in the drawer and connected, diopter tile, card scanned.
 * The left eye is chosen and 启动测试 tapped: the phone writes {"msg":"openos"}; the machine answers its JSON
 * result and the screen shows the left eye only.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiqingRefractionTest {
    /**
     * The plain rule (no wifi or bluetooth option) is enough here, since the SPP box is connected
     * through RefractorBench.
     */
    @Rule
    public final StationRule station = new StationRule();

    @Test(timeout = 120000)
    public void leftEyeTestIsStartedAndResultFillsFields() throws Exception {
        SppDevice machine = new SppDevice("WQ-SCREEN", "00:11:22:33:44:31");
        MainActivity main = RefractorBench.connectBox(R.string.machine_weiqing, machine, "WQ01");

        Intent check = ScanFlow.scan(ScanFlow.tapTile(main, R.string.diopter_check), ScanFlow.CARD);
        assertEquals(DiopterScreenActivity.class.getName(), check.getComponent().getClassName());
        DiopterScreenActivity screen = Station.open(check);
        // Waits until BleCenter reports notifications on, so that the screen is listening before
        // the test starts the measurement.
        Station.await(() -> BleCenter.getInstance().isNotify());

        ((Spinner) screen.findViewById(R.id.sp_eye_style)).setSelection(1);
        // With index 1 selected in the eye spinner, the tap must produce exactly the openos
        // command, checked by comparing everything the machine has received.
        Screen.tap(screen.findViewById(R.id.btn_get_data));
        RefractorBench.await(() -> sent(machine).equals("{\"msg\":\"openos\"}"));

        // The reply carries both eyes plus PD, and the axes come with "@" and "°"; only the
        // selected left eye may take them.
        machine.send("{\"msg\":\"success\",\"data\":{\"DS_OD\":\"-1.25\",\"DC_OD\":\"-0.50\",\"Axis_OD\":\"@175°\","
                + "\"DS_OS\":\"-2.00\",\"DC_OS\":\"-0.75\",\"Axis_OS\":\"@10°\",\"Pupil_Distance\":\"61mm\"}}");
        RefractorBench.await(() -> RefractorBench.text(screen, R.id.tv_left_mean_axi).equals("10"));
        assertEquals("-2.0", RefractorBench.text(screen, R.id.tv_left_mean_sph));
        assertEquals("-0.75", RefractorBench.text(screen, R.id.tv_left_mean_cyl));
        // The left SE is derived from the left values: -2.00 + (-0.75 / 2) = -2.375, shown as
        // "-2.38".
        assertEquals("-2.38", RefractorBench.text(screen, R.id.tv_left_se_sph));
        // The right sphere and PD were in the reply but must stay empty because the left eye was
        // selected.
        assertEquals("", RefractorBench.text(screen, R.id.tv_right_mean_sph));
        assertEquals("", RefractorBench.text(screen, R.id.tv_diopter_pd));
    }

    private static String sent(SppDevice machine) {
        try {
            // Decodes all bytes the machine has received so far as UTF-8. The IOException is
            // turned into an AssertionError so the method can be called inside the await lambda
            // without a checked exception.
            return new String(machine.received(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
