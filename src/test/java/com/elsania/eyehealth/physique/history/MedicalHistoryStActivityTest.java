/*
 * Logs in, scans hidden tile 10, ticks rows of the illness list by position and commits. Unlike
 * the physique history screen, values are posted as strings under medicalHistory. 1 means yes, and
 * 2 means no or untouched.
 */
package com.elsania.eyehealth.physique.history;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.support.ScanFlow;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Hidden tile 10: the eight past illnesses ticked yes (1) or no (2), posted to diseaseInfo. */
@RunWith(RobolectricTestRunner.class)
public class MedicalHistoryStActivityTest {
    @Rule
    public final StationRule station = new StationRule();

    @Test
    public void tickedIllnessesPosted() throws Exception {
        Intent next = ScanFlow.loginAndScan(10);
        assertEquals(MedicalHistoryStActivity.class.getName(), next.getComponent().getClassName());
        MedicalHistoryStActivity screen = Station.open(next);
        // Rows are addressed by adapter position: 1 is nephritis, 6 allergic asthma and 3
        // hypertension, as the asserted keys confirm.
        RecyclerView list = screen.findViewById(R.id.rv_medical_history);

        ScanFlow.tap(ScanFlow.item(list, 1).findViewById(R.id.sv_physical_yes));   // 肾炎
        ScanFlow.tap(ScanFlow.item(list, 6).findViewById(R.id.sv_physical_yes));   // 过敏性哮喘
        ScanFlow.tap(ScanFlow.item(list, 3).findViewById(R.id.sv_physical_yes));   // 高血压, then
        // No after yes on the same row leaves it at 2, so the last tap wins.
        ScanFlow.tap(ScanFlow.item(list, 3).findViewById(R.id.sv_physical_no));    // taken back
        ScanFlow.tap(screen.findViewById(R.id.btn_commit));
        // Submit is asynchronous, so the test waits for the screen to finish before reading the
        // store.
        Station.await(screen::isFinishing);

        JsonObject disease = station.server.stored(ScanFlow.CARD, "medicalHistory");
        // hepatitis was never touched and is sent as 2.
        assertEquals("2", disease.get("hepatitis").getAsString());
        assertEquals("1", disease.get("nephritis").getAsString());
        assertEquals("2", disease.get("hypertension").getAsString());
        assertEquals("1", disease.get("allergicasthma").getAsString());
        // disability was never touched and is also 2, so an untouched row is sent as no rather
        // than left out.
        assertEquals("2", disease.get("disability").getAsString());
    }
}
