/*
 * Drives one card through the diopter screen twice against a box that speaks a serial text
 * protocol. The box is bonded and connected, and the scanned card opens the screen. A frame split
 * over two writes is joined and shown, and submit posts it to the rule's server while a local
 * StudentModel row appears. A second measurement of the same card overwrites the stored result,
 * and the closing dialog reports this.
 */
package com.elsania.eyehealth.diopter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elsania.device.ble.BleCenter;
import com.elsania.device.db.models.StudentModel;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.support.ScanFlow;
import com.elsania.eyehealth.support.Screen;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import devices.SppDevice;

/**
 * From the start: log in, pick the 新缘 refractor box in the drawer and connect it over Bluetooth, scan a
 * card on the diopter tile; the box sends a measurement of both eyes, the screen shows it, submit uploads it
 * to the station and stores the local record (code 1); measured again, the station answers code 4.
 */
@RunWith(RobolectricTestRunner.class)
public class DiopterScreenTest {
    /**
     * Nine lines, each ended by CR LF: three readings and an average per eye, then PD. The screen
     * shows the RAVG and LAVG values as the means and the numbered lines in the reading slots, so
     * the sphere of R2, -1.50, lands in tv_right_2_sph.
     */
    private static final String FRAME = "R1 S-1.25 C-0.50 A180\r\nR2 S-1.50 C-0.50 A178\r\nR3 S-1.25 C-0.75 A180\r\n"
            + "RAVG S-1.25 C-0.50 A179\r\nL1 S-0.75 C-0.25 A90\r\nL2 S-0.75 C-0.25 A92\r\nL3 S-1.00 C-0.25 A90\r\n"
            + "LAVG S-0.75 C-0.25 A91\r\nPD 62\r\n";
    @Rule
    public final StationRule station = new StationRule();

    @Test
    public void boxMeasurementIsShownUploadedAndStored() throws Exception {
        SppDevice box = new SppDevice("XY-REF", "00:11:22:33:44:55");
        // Connecting leaves the box bonded, with device number XY01 typed and confirmed, before
        // any card is scanned.
        RefractorBench.connectBox(R.string.machine_xinyuan_bluetooth_box, box, "XY01");

        Intent check = ScanFlow.scan(1, ScanFlow.CARD);
        assertEquals(DiopterScreenActivity.class.getName(), check.getComponent().getClassName());
        DiopterScreenActivity screen = Station.open(check);
        // Frames are sent only after the Bluetooth center reports notification on, so the screen
        // is listening when they arrive.
        Station.await(() -> BleCenter.getInstance().isNotify());

        // The first 40 characters end in the middle of the R2 line, after its sphere and cylinder
        // and before A178, so the screen must join both writes before it parses.
        box.send(FRAME.substring(0, 40));
        box.send(FRAME.substring(40));
        RefractorBench.await(() -> RefractorBench.text(screen, R.id.tv_diopter_pd).equals("62"));
        assertEquals("-1.25", RefractorBench.text(screen, R.id.tv_right_mean_sph));
        assertEquals("-0.50", RefractorBench.text(screen, R.id.tv_right_mean_cyl));
        assertEquals("179", RefractorBench.text(screen, R.id.tv_right_mean_axi));
        // SE is sphere plus half the cylinder: -1.25 + (-0.50)/2 = -1.50 on the right; on the left
        // -0.75 + (-0.25)/2 = -0.875, shown rounded to -0.88.
        assertEquals("-1.50", RefractorBench.text(screen, R.id.tv_right_se_sph));
        assertEquals("-0.75", RefractorBench.text(screen, R.id.tv_left_mean_sph));
        assertEquals("91", RefractorBench.text(screen, R.id.tv_left_mean_axi));
        assertEquals("-0.88", RefractorBench.text(screen, R.id.tv_left_se_sph));
        assertEquals("-1.50", RefractorBench.text(screen, R.id.tv_right_2_sph));

        Screen.tap(screen.findViewById(R.id.tv_submit));
        // Both records are awaited: the averages and SE go under diopter, and the single readings
        // under diopterReadings.
        RefractorBench.await(() -> station.server.stored(ScanFlow.CARD, "diopter") != null
                && station.server.stored(ScanFlow.CARD, "diopterReadings") != null);
        JsonObject stored = station.server.stored(ScanFlow.CARD, "diopter");
        assertEquals(-1.25, stored.get("oneRightDs").getAsDouble(), 1e-9);
        assertEquals(-0.5, stored.get("oneRightDc").getAsDouble(), 1e-9);
        assertEquals(179, stored.get("oneRightAxis").getAsDouble(), 1e-9);
        assertEquals(-1.5, stored.get("oneRightSe").getAsDouble(), 1e-9);
        assertEquals(-0.75, stored.get("oneLeftDs").getAsDouble(), 1e-9);
        assertEquals(62, stored.get("pupillaryDistance").getAsDouble(), 1e-9);
        assertEquals(-1.5, station.server.stored(ScanFlow.CARD, "diopterReadings").get("twoRightDs").getAsDouble(), 1e-9);

        // Besides the upload, submit stores a local row for the card with screenType 2; the query
        // is polled until at least one row matches.
        RefractorBench.await(() -> !LitePal.where("idCard = ? and screenType = ?", ScanFlow.CARD, "2")
                .find(StudentModel.class).isEmpty());
        assertTrue(screen.isFinishing());

        // measured again: the station keeps the new result and answers code 4, which the screen shows
        Intent again = ScanFlow.scan(1, ScanFlow.CARD);
        // The repeat scan of the same card must carry saveType 1 into the screen.
        assertEquals(1, again.getIntExtra("saveType", 0));
        DiopterScreenActivity repeat = Station.open(again);
        // Only PD changes, to 63, so the await below can tell the new frame from the old display,
        // and the stored 63 shows that the station kept the second result.
        box.send(FRAME.replace("PD 62", "PD 63"));
        RefractorBench.await(() -> RefractorBench.text(repeat, R.id.tv_diopter_pd).equals("63"));
        Screen.tap(repeat.findViewById(R.id.tv_submit));
        Station.await(() -> Screen.latestDialogText().contains("已用本次结果覆盖"));
        assertEquals(63, station.server.stored(ScanFlow.CARD, "diopter").get("pupillaryDistance").getAsDouble(), 1e-9);
        // After the dialog is confirmed, the repeat screen must be finishing.
        Screen.tapInDialog(repeat.getString(R.string.setting_eyes_confirm));
        assertTrue(repeat.isFinishing());
    }
}
