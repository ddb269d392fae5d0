/*
 * A Robolectric test that starts CloudFlow's server, opens the home screen, picks the hand vision
 * machine and screens one card twice, first under style 1 and then under style 2, reading back
 * after each submission what the server stored as that card's vision record. The rounds are told
 * apart by the right naked value (4.8, then 4.9), so the second set of assertions can only pass on
 * the second submission's record.
 */
package com.elsania.eyehealth.vision;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.Spinner;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.support.CloudFlow;
import com.elsania.eyehealth.support.Screen;
import com.elsania.eyehealth.support.Station;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import station.StationServer;

/**
 * Out of school screening (direct styles 1 hospital and 2 recheck) there is no plan on the phone: the card is
 * looked up on the cloud (getScreeningStudentLocalInfoByCardNo) and each record goes up at once
 * (UploadInfoModel.uploadInfoWithType, here vision on uploadVisionInfo): hospital as inType 2 / infoType 1, recheck
 * with the student's own inType and infoType 3.
 */
@RunWith(RobolectricTestRunner.class)
public class PerRecordUploadTest {
    /**
     * Scanned in both rounds, so both uploads are stored under this one card.
     */
    private static final String CARD = "20230001";
    private StationServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void hospitalThenRecheckRecordsGoUpAtOnce() throws Exception {
        server = CloudFlow.start();
        MainActivity main = CloudFlow.home();
        VisionFlow.pickMachine(R.string.machine_vision_hand);

        // Spinner position 1 is hospital screening; its record should carry inType 2 and infoType
        // 1.
        switchStyle(main, 1);
        screenVision("4.8");
        // Read with no extra wait: screenVision returns only once the result screen is finishing
        // after submit.
        JsonObject sent = server.stored(CARD, "vision");
        assertEquals("4.8", sent.get("nakedVisionRight").getAsString());
        assertEquals("王小明", sent.get("studentName").getAsString());
        assertEquals(2, sent.get("inType").getAsInt());
        assertEquals(1, sent.get("infoType").getAsInt());

        // Position 2 is recheck; the record should carry the student's own inType (1 for this
        // card) and infoType 3.
        switchStyle(main, 2);
        screenVision("4.9");
        sent = server.stored(CARD, "vision");
        assertEquals("4.9", sent.get("nakedVisionRight").getAsString());
        assertEquals(1, sent.get("inType").getAsInt());
        assertEquals(3, sent.get("infoType").getAsInt());
    }

    /**
     * Opens the style dialog from the home screen's switch icon, selects the spinner position
     * given and confirms it.
     */
    private static void switchStyle(MainActivity main, int style) {
        Screen.tap(main.findViewById(R.id.fragment_main_iv_style_switch));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.dialog_sp_switch)).setSelection(style);
        Screen.tap(dialog.findViewById(R.id.dialog_btn_ensure));
    }

    /**
     * Only the right naked value changes between calls; the other three fields are fixed values.
     */
    private void screenVision(String rightNaked) {
        VisionCheckResultActivity screen = VisionFlow.scanForVision(R.id.rb_with_glasses, CARD);
        VisionFlow.type(screen, R.id.et_or_uvca, rightNaked);
        VisionFlow.type(screen, R.id.et_ol_uvca, "5.0");
        VisionFlow.type(screen, R.id.et_or_vcc, "5.0");
        VisionFlow.type(screen, R.id.et_ol_vcc, "5.1");
        VisionFlow.tap(screen.findViewById(R.id.tv_submit));
        Station.await(screen::isFinishing);
    }
}
