/*
 * Measures both eyes on the USB-camera refractor and uploads them, in two runs that share
 * openForCard. The camera is plugged in before the machine is picked, so the diopter tile reaches
 * the scanner, and the scanned card opens DiopterMoTingActivity. Each eye needs a press on the
 * device's button, confirmed by a toast, followed by twenty camera frames; the first press fills
 * the right eye and the second the left. Submit stores the readings under the card, together with
 * the machine label and a fixed device number.
 */
package com.elsania.eyehealth.diopter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.support.DeviceBench;
import com.elsania.eyehealth.support.ScanFlow;
import com.elsania.eyehealth.support.Screen;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;
import com.elsania.eyehealth.support.UvcRefractor;
import com.elsania.eyehealth.zxing.ZxingCheckActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * From the start: log in, pick the Mo-Ting machine with its USB camera plugged in, scan a card on the diopter
 * tile; on each press of the device's button the camera's frames are analysed (right eye, then left eye), the
 * screen shows the readings and submit posts them to the station (saveMTData).
 */
@RunWith(RobolectricTestRunner.class)
public class MoTingRefractionTest {
    /**
     * The rule grants the scanner write access to external storage.
     */
    @Rule
    public final StationRule station = new StationRule().scannerPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

    /**
     * Set by openForCard and read again when checking the uploaded device name.
     */
    private MainActivity main;

    @Test
    public void buttonMeasuresRightThenLeftEyeAndSubmitUploads() throws Exception {
        DiopterMoTingActivity screen = openForCard();

        // The press is given the condition that the latest toast equals the start text, so frames
        // are fed only once a measurement has begun.
        UvcRefractor.press(() -> "开始".equals(ShadowToast.getTextOfLatestToast()));
        // Twenty frames describing -3.0 D sphere, -0.5 D cylinder and axis 90; the screen shows
        // these with D and degree suffixes.
        UvcRefractor.feed(UvcRefractor.eye(-3.0, -0.5, 90), 20);
        // The right sphere field stays empty until the analysis finishes, so non-empty text marks
        // the end of the first eye.
        Station.await(() -> !RefractorBench.text(screen, R.id.tv_right_eye_d_value).isEmpty());
        assertTrue(ShadowToast.showedToast("右眼测试完成"));
        assertEquals("-3.0D", RefractorBench.text(screen, R.id.tv_right_eye_d_value));
        assertEquals("-0.5D", RefractorBench.text(screen, R.id.tv_right_eye_ast_d_value));
        assertEquals("90°", RefractorBench.text(screen, R.id.tv_right_eye_ast_axial_value));
        // After the right eye, the hint changes to the text asserted here, the prompt for the next
        // eye.
        assertEquals("请测试左眼", RefractorBench.text(screen, R.id.tv_mo_ting_hint));

        UvcRefractor.press(() -> "开始".equals(ShadowToast.getTextOfLatestToast()));
        // The second press and feed measure the left eye: -1.5 D sphere, -1.0 D cylinder, axis
        // 135.
        UvcRefractor.feed(UvcRefractor.eye(-1.5, -1.0, 135), 20);
        Station.await(() -> !RefractorBench.text(screen, R.id.tv_left_eye_d_value).isEmpty());
        assertTrue(ShadowToast.showedToast("左眼测试完成"));
        assertEquals("-1.5D", RefractorBench.text(screen, R.id.tv_left_eye_d_value));
        assertEquals("-1.0D", RefractorBench.text(screen, R.id.tv_left_eye_ast_d_value));
        assertEquals("135°", RefractorBench.text(screen, R.id.tv_left_eye_ast_axial_value));

        Screen.tap(screen.findViewById(R.id.btn_commit));
        Station.await(() -> station.server.stored(ScanFlow.CARD, "diopter") != null);
        JsonObject stored = station.server.stored(ScanFlow.CARD, "diopter");
        // The uploaded numbers match the shown ones without their suffixes: -3.0 from -3.0D and 90
        // from 90°.
        assertEquals(-3.0, stored.get("mtRightMyopiaDeg").getAsDouble(), 1e-9);
        assertEquals(-0.5, stored.get("mtRightAstigmatismDeg").getAsDouble(), 1e-9);
        assertEquals(90, stored.get("mtRightAstigmatismAxial").getAsInt());
        assertEquals(-1.5, stored.get("mtLeftMyopiaDeg").getAsDouble(), 1e-9);
        assertEquals(-1.0, stored.get("mtLeftAstigmatismDeg").getAsDouble(), 1e-9);
        assertEquals(135, stored.get("mtLeftAstigmatismAxial").getAsInt());
        // The device name is the machine's label string, and the device number is the fixed text
        // moting rather than a typed number.
        assertEquals(main.getString(R.string.machine_mo_ting), stored.get("mtDeviceName").getAsString());
        assertEquals("moting", stored.get("mtDeviceNo").getAsString());
    }

    @Test
    public void eyeWithoutCylinderUploadsWithoutAxis() throws Exception {
        DiopterMoTingActivity screen = openForCard();
        UvcRefractor.press(() -> "开始".equals(ShadowToast.getTextOfLatestToast()));
        // With zero cylinder and axis 0, the axis field shows a dash instead of 0°.
        UvcRefractor.feed(UvcRefractor.eye(-2.0, 0, 0), 20);
        Station.await(() -> !RefractorBench.text(screen, R.id.tv_right_eye_d_value).isEmpty());
        assertEquals("-", RefractorBench.text(screen, R.id.tv_right_eye_ast_axial_value));
        UvcRefractor.press(() -> "开始".equals(ShadowToast.getTextOfLatestToast()));
        UvcRefractor.feed(UvcRefractor.eye(-1.5, -1.0, 135), 20);
        Station.await(() -> !RefractorBench.text(screen, R.id.tv_left_eye_d_value).isEmpty());

        Screen.tap(screen.findViewById(R.id.btn_commit));
        Station.await(() -> station.server.stored(ScanFlow.CARD, "diopter") != null);
        JsonObject stored = station.server.stored(ScanFlow.CARD, "diopter");
        assertEquals(-2.0, stored.get("mtRightMyopiaDeg").getAsDouble(), 1e-9);
        assertEquals(0, stored.get("mtRightAstigmatismDeg").getAsDouble(), 1e-9);
        // With no cylinder, the right axis key is left out of the upload while the cylinder of 0
        // is still sent; the left eye keeps its axis.
        assertFalse("no right axis", stored.has("mtRightAstigmatismAxial"));
        assertEquals(135, stored.get("mtLeftAstigmatismAxial").getAsInt());
    }

    /** Log in, pick the Mo-Ting machine with its camera plugged in, scan a card on the diopter tile. */
    private DiopterMoTingActivity openForCard() throws Exception {
        // The camera is plugged in before the home screen opens and the machine is picked; without
        // a camera the tile does not reach the scanner.
        UvcRefractor.plug();
        main = DeviceBench.mainScreen();
        DeviceBench.pickMachine(main, R.string.machine_mo_ting);
        // 600 ms of idle lets the library finish starting before the tile is checked.
        UvcRefractor.idle(600);
        // The tile leads to the scanner only once the library is ready, so this check guards the
        // rest of the run.
        assertEquals(ZxingCheckActivity.class.getName(), ScanFlow.tile(main, R.string.diopter_check).getComponent().getClassName());

        Intent check = ScanFlow.scan(1, ScanFlow.CARD);
        // For this machine a scanned card opens DiopterMoTingActivity, not the shared diopter
        // screen.
        assertEquals(DiopterMoTingActivity.class.getName(), check.getComponent().getClassName());
        return Station.open(check);
    }
}
