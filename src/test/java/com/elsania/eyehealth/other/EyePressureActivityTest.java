/*
 * Runs the eye-pressure screen two ways: one reached by logging in and scanning, the other in a
 * cloud setup after downloading the plan. The first pushes a value over 100, then leaves the left
 * eye empty and passes a confirm dialog and a reason dialog before uploading. The second types a
 * lone dot and expects the screen to stay open with nothing stored.
 */
package com.elsania.eyehealth.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.main.MainFragment;
import com.elsania.eyehealth.support.CloudFlow;
import com.elsania.eyehealth.support.ScanFlow;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import station.StationServer;

/** Eye pressure typed for both eyes, range 0-100 checked, an empty eye asks for a reason, posted to uploadIopInfo. */
@RunWith(RobolectricTestRunner.class)
public class EyePressureActivityTest {
    @Rule
    public final StationRule station = new StationRule();

    @Test
    public void pressureOutOfRangeRefusedEmptyEyeNeedsReasonThenUploaded() throws Exception {
        // loginAndScan returns the intent the scan produced, and the next line checks that it
        // leads to the eye-pressure screen.
        Intent next = ScanFlow.loginAndScan(32);
        assertEquals(EyePressureActivity.class.getName(), next.getComponent().getClassName());
        EyePressureActivity screen = Station.open(next);
        // et_or_uvca holds the right eye and et_ol_uvca the left, as the stored iopRight value
        // confirms.
        EditText right = screen.findViewById(R.id.et_or_uvca);
        EditText left = screen.findViewById(R.id.et_ol_uvca);

        right.setText("150");
        left.setText("16");
        ScanFlow.tap(screen.findViewById(R.id.tv_submit));
        assertNull("over 100 is refused", station.server.stored(ScanFlow.CARD, "eyePressure"));

        right.setText("15.5");
        // With the left eye empty, submitting now leads through two dialogs: a confirm dialog,
        // then the reason entry.
        left.setText("");
        ScanFlow.tap(screen.findViewById(R.id.tv_submit));
        ScanFlow.tapInLatestDialog(screen.getString(R.string.setting_eyes_confirm));
        android.app.Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.et_un_check_reason)).setText("左眼术后");
        // The reason dialog's submit is clicked directly on the view rather than through
        // ScanFlow.tap.
        reason.findViewById(R.id.tv_submit).performClick();

        Station.await(screen::isFinishing);
        JsonObject stored = station.server.stored(ScanFlow.CARD, "eyePressure");
        assertEquals("15.5", stored.get("iopRight").getAsString());
        // The empty eye is left out of the record rather than sent as an empty value.
        assertFalse(stored.has("iopLeft"));
        assertEquals("左眼术后", stored.get("iopReason").getAsString());
        // Typed values are stored with the fixed device name "shoudong".
        assertEquals("shoudong", stored.get("iopDeviceName").getAsString());
        // This only checks that some checking user is recorded, not which one.
        assertTrue(stored.get("iopCheckUser").getAsString().length() > 0);
    }

    // In link style 1 the user types a lone "." for the right eye and submits: no crash, the range reminder shows, nothing is uploaded.
    @Test
    public void loneDotInLinkStyle1ShowsReminder() throws Exception {
        // A separate cloud server is used here, and it is stopped in finally so a failed assertion
        // does not leave it running.
        StationServer cloud = CloudFlow.start();
        try {
            MainActivity main = CloudFlow.home();
            CloudFlow.download(main, CloudFlow.PLAN);
            // Scanning with ZX_TO_EYE_PRESSURE must lead to EyePressureActivity, as the next line
            // checks.
            Intent next = ScanFlow.scan(MainFragment.ZX_TO_EYE_PRESSURE, ScanFlow.CARD);
            assertEquals(EyePressureActivity.class.getName(), next.getComponent().getClassName());
            EyePressureActivity screen = Station.open(next);
            ((EditText) screen.findViewById(R.id.et_or_uvca)).setText(".");
            ((EditText) screen.findViewById(R.id.et_ol_uvca)).setText("16");
            ScanFlow.tap(screen.findViewById(R.id.tv_submit));

            // The range reminder appears as dialog text, and the next line checks that the screen
            // is still open.
            assertTrue(ScanFlow.dialogText().contains(screen.getString(R.string.remind_please_check_data_2)));
            assertFalse(screen.isFinishing());
            // Nothing was stored on the cloud server for this card.
            assertNull(cloud.stored(ScanFlow.CARD, "eyePressure"));
        } finally {
            cloud.stop();
        }
    }
}
