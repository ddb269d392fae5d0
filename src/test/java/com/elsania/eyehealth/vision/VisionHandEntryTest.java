/*
 * Drives one student card through three hand-typed vision submissions in a row, so the station
 * server's stored record and the local database carry state from each step into the next. Each
 * step scans the card, types four values through fill, taps submit and then checks the server
 * reply's effect on the screen, the last uploaded record and the count of local rows.
 */
package com.elsania.eyehealth.vision;

import static com.elsania.eyehealth.vision.VisionFlow.CARD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elsania.device.db.DBCenter;
import com.elsania.device.db.models.EyeSightModel;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.common.widget.ReminderTwoActionDialog;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Vision typed by hand (machine_vision_hand) after the card scan, posted to /v3/admin/screening/visionInfo with
 * the saveType header. Code 1 stores the local record and closes; a repeat (saveType 1) gets code 4: stored, stays
 * with a reminder; a student the station no longer knows gets code 10: reminder and close.
 */
@RunWith(RobolectricTestRunner.class)
public class VisionHandEntryTest {
    /**
     * The station.server inside this rule is what every later assertion reads the uploaded record
     * from, and what forget changes mid-test.
     */
    @Rule
    public final StationRule station = new StationRule();

    @Test
    public void typedVisionIsUploadedWithEachResultCode() throws Exception {
        // Login comes first; the machine pick and every scan below run inside this session.
        Station.loginFromStart(Station.USER, Station.PASSWORD);
        VisionFlow.pickMachine(R.string.machine_vision_hand);

        // first screening: code 1
        VisionCheckResultActivity screen = VisionFlow.scanForVision(R.id.rb_with_glasses, CARD);
        // Argument order is right naked, left naked, right corrected, left corrected, which is why
        // 4.8 is expected as nakedVisionRight and 5.1 as cvaLeft.
        fill(screen, "4.8", "5.0", "5.0", "5.1");
        VisionFlow.tap(screen.findViewById(R.id.tv_submit));
        // The upload and the close happen asynchronously; reading the record before both are seen
        // could return null or a half-done state.
        Station.await(() -> station.server.stored(CARD, "vision") != null && screen.isFinishing());
        JsonObject sent = station.server.stored(CARD, "vision");
        assertEquals("4.8", sent.get("nakedVisionRight").getAsString());
        assertEquals("5.0", sent.get("nakedVisionLeft").getAsString());
        assertEquals("5.0", sent.get("cvaRight").getAsString());
        assertEquals("5.1", sent.get("cvaLeft").getAsString());
        // The value 1 follows from rb_with_glasses chosen at the scan.
        assertEquals("1", sent.get("glasses").getAsString());
        assertEquals("0", sent.get("saveType").getAsString());
        Station.await(() -> !DBCenter.getInstance().getEyeSightModelByIdCard(CARD).isEmpty());
        List<EyeSightModel> local = DBCenter.getInstance().getEyeSightModelByIdCard(CARD);
        // Exactly one row; a duplicate write would show up here.
        assertEquals(1, local.size());

        // the same student again: the station calls it a repeat (saveType 1) and answers code 4
        VisionCheckResultActivity again = VisionFlow.scanForVision(R.id.rb_with_glasses, CARD);
        // The repeat is decided at scan time and handed to the screen as an extra; the default -1
        // makes a missing extra fail.
        assertEquals(1, again.getIntent().getIntExtra("saveType", -1));
        fill(again, "4.9", "5.0", "5.0", "5.1");
        VisionFlow.tap(again.findViewById(R.id.tv_submit));
        Station.await(() -> ShadowDialog.getLatestDialog() instanceof ReminderTwoActionDialog);
        assertFalse("code 4 keeps the screen", again.isFinishing());
        // The record now holds 4.9, so the code-4 upload still reached the server even though the
        // screen stays.
        assertEquals("4.9", station.server.stored(CARD, "vision").get("nakedVisionRight").getAsString());
        assertEquals("1", station.server.stored(CARD, "vision").get("saveType").getAsString());
        Station.await(() -> DBCenter.getInstance().getEyeSightModelByIdCard(CARD).size() == 2);

        // the student is taken off the station while the screen is open: code 10 reminds and closes
        VisionCheckResultActivity third = VisionFlow.scanForVision(R.id.rb_with_glasses, CARD);
        // Removing the card after the screen is open lets the scan succeed, so only the submit
        // meets the unknown student.
        station.server.forget(CARD);
        fill(third, "4.7", "5.0", "5.0", "5.1");
        VisionFlow.tap(third.findViewById(R.id.tv_submit));
        Station.await(third::isFinishing);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ReminderTwoActionDialog);
        // Still 4.9 from the second step: the 4.7 typed here was not kept by the server.
        assertEquals("4.9", station.server.stored(CARD, "vision").get("nakedVisionRight").getAsString());
        // Gives any late database write time to land, so the count of 2 below cannot pass merely
        // because a write was still pending.
        Thread.sleep(300);
        assertEquals("code 10 stores nothing locally", 2, DBCenter.getInstance().getEyeSightModelByIdCard(CARD).size());
    }

    private static void fill(VisionCheckResultActivity screen, String rightNaked, String leftNaked,
                             String rightCorrected, String leftCorrected) {
        VisionFlow.type(screen, R.id.et_or_uvca, rightNaked);
        VisionFlow.type(screen, R.id.et_ol_uvca, leftNaked);
        VisionFlow.type(screen, R.id.et_or_vcc, rightCorrected);
        VisionFlow.type(screen, R.id.et_ol_vcc, leftCorrected);
    }
}
