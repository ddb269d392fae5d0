package com.elsania.eyehealth.diopter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.elsania.device.db.DBCenter;
import com.elsania.device.db.models.VisionDiopterUploadModel;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.net.Api;
import com.elsania.eyehealth.support.ScanFlow;
import com.elsania.eyehealth.support.Screen;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import devices.SppDevice;

/**
 * Range check and reject counter, from the start: the student's naked vision was 5.0, so readings more
 * than 2.00 D apart are out of range; each rejected submit counts for the card and closes the screen, the
 * fourth asks for a reason and uploads it with the readings, and the upload clears the count.
 */
@RunWith(RobolectricTestRunner.class)
public class DiopterRejectTest {
    private static final String SPREAD = "R1 S-1.00 C-0.50 A180\r\nR2 S-3.50 C-0.50 A180\r\nR3 S-1.25 C-0.50 A180\r\n"
            + "RAVG S-2.00 C-0.50 A180\r\nL1 S-1.00 C-0.25 A90\r\nL2 S-1.00 C-0.25 A90\r\nL3 S-1.00 C-0.25 A90\r\n"
            + "LAVG S-1.00 C-0.25 A90\r\nPD 60\r\n";
    @Rule
    public final StationRule station = new StationRule();

    @Test
    public void threeRejectsThenTheReasonGoesUpWithTheReadings() throws Exception {
        SppDevice box = new SppDevice("XY-REF", "00:11:22:33:44:77");
        RefractorBench.connectBox(R.string.machine_xinyuan_bluetooth_box, box, "XY02");
        // the vision check recorded naked vision 5.0 on both eyes earlier
        assertEquals(1, Api.getApiService().saveVisionResult(0, ScanFlow.CARD, "视力手动录入", "5.0", "5.0",
                null, null, null, "V01", 0, null, null, null, null, null, null).blockingFirst().resultCode);

        for (int round = 1; round <= 3; round++) {
            DiopterScreenActivity screen = measure(box);
            Screen.tap(screen.findViewById(R.id.tv_submit));
            assertTrue(Screen.latestDialogText().contains(screen.getString(R.string.text_remind_value_exception)));
            ShadowDialog.getLatestDialog().dismiss();
            final int count = round;
            Station.await(() -> counted() == count);
            assertTrue(screen.isFinishing());
        }
        assertNull(station.server.stored(ScanFlow.CARD, "diopter"));

        DiopterScreenActivity screen = measure(box);
        Screen.tap(screen.findViewById(R.id.tv_submit));
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.et_un_check_reason)).setText("配合度差");
        Screen.tap(reason.findViewById(R.id.tv_submit));
        RefractorBench.await(() -> station.server.stored(ScanFlow.CARD, "diopter") != null);
        assertEquals("配合度差", station.server.stored(ScanFlow.CARD, "diopter").get("refractReason").getAsString());
        assertEquals(-2.0, station.server.stored(ScanFlow.CARD, "diopter").get("oneRightDs").getAsDouble(), 1e-9);
        Station.await(() -> counted() == 0);
    }

    /** Scans the card on the diopter tile and lets the box send the spread readings. */
    private static DiopterScreenActivity measure(SppDevice box) throws Exception {
        DiopterScreenActivity screen = Station.open(ScanFlow.scan(1, ScanFlow.CARD));
        box.send(SPREAD);
        RefractorBench.await(() -> RefractorBench.text(screen, R.id.tv_diopter_pd).equals("60"));
        return screen;
    }

    private static int counted() {
        VisionDiopterUploadModel model = DBCenter.getInstance().getVisionDiopterUploadModel(ScanFlow.CARD);
        return model == null ? 0 : model.getDiopterCount();
    }
}
