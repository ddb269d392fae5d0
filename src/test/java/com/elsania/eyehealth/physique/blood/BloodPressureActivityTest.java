/*
 * Logs in and scans with tile 12 to reach BloodPressureActivity. It tries a low diastolic value
 * before a valid one. The first commit must raise a toast and leave the station's store for the
 * card empty. The second commit changes only the diastolic field and posts both pressures as
 * integers with saveType 2.
 */
package com.elsania.eyehealth.physique.blood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.support.ScanFlow;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Blood pressure alone (scan 12, which no menu sends in this build): diastolic 50-200 checked,
 * PhysiqueEntity saveType 2 posted.
 */
@RunWith(RobolectricTestRunner.class)
public class BloodPressureActivityTest {
    @Rule
    public final StationRule station = new StationRule();

    @Test
    public void pressurePosted() throws Exception {
        Intent next = ScanFlow.loginAndScan(12);
        assertEquals(BloodPressureActivity.class.getName(), next.getComponent().getClassName());
        // The systolic and diastolic fields are plain EditTexts set directly.
        BloodPressureActivity screen = Station.open(next);
        ((EditText) screen.findViewById(R.id.et_sbp_value)).setText("118");
        ((EditText) screen.findViewById(R.id.et_dbp_value)).setText("45");
        ScanFlow.tap(screen.findViewById(R.id.btn_commit));
        // 45 is below the floor of 50, so the diastolic check refuses it. The in-range systolic
        // 118 is kept for the retry.
        assertEquals("舒张压超过范围", ShadowToast.getTextOfLatestToast());
        // A null stored body shows the refusal happens before any request.
        assertNull(station.server.stored(ScanFlow.CARD, "physique"));

        ((EditText) screen.findViewById(R.id.et_dbp_value)).setText("76");
        ScanFlow.tap(screen.findViewById(R.id.btn_commit));
        Station.await(screen::isFinishing);

        JsonObject body = station.server.stored(ScanFlow.CARD, "physique");
        // saveType 2 marks the standalone blood-pressure body. The other physique screens tested
        // here use 1, 4 and 5.
        assertEquals(2, body.get("saveType").getAsInt());
        assertEquals(118, body.get("bpSbp").getAsInt());
        assertEquals(76, body.get("bpDbp").getAsInt());
    }
}
