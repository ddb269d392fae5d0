/*
 * Drives the spinal screen opened from the physique scan through a set of taps, commits, and reads
 * back the JSON body the server stored for the scanned card. The rule field runs around the test
 * and provides that server. Expected codes are checked per region, so each tap's effect on one
 * pair of fields can be traced on its own.
 */
package com.elsania.eyehealth.physique.spinal;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.support.ScanFlow;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Spinal (physique menu, scan 14): a curvature side opens its grades (grade 1 first, the grade kept when
 * the side changes), a grade without a curvature is ignored; PhysiqueEntity saveType 3 posted to
 * /v3/admin/huizhou/disease/upload.
 */
@RunWith(RobolectricTestRunner.class)
public class SpinalActivityTest {
    @Rule
    public final StationRule station = new StationRule();

    @Test
    public void spineFindingsPosted() throws Exception {
        // ScanFlow.physique gives the Intent the physique menu starts for the spinal icon. The
        // class-name check confirms the routing before Station.open builds the screen from that
        // Intent.
        Intent next = ScanFlow.physique(R.id.iv_spinal);
        assertEquals(SpinalActivity.class.getName(), next.getComponent().getClassName());
        SpinalActivity screen = Station.open(next);

        // Thoracic trace: pick one side, choose grade 3, then switch to the opposite side. The
        // expected spineChest 2 with spineChestLevel 3 shows the grade is kept across the side
        // change.
        ScanFlow.tap(screen.findViewById(R.id.sv_thoracic_left_l_right_h));
        ScanFlow.tap(screen.findViewById(R.id.sv_thoracic_grade_3));
        ScanFlow.tap(screen.findViewById(R.id.sv_thoracic_right_l_left_h));
        // Lumbar grade 2 is tapped with no lumbar side chosen. That is why spineWaist and
        // spineWaistLevel are both expected to be 0.
        ScanFlow.tap(screen.findViewById(R.id.sv_lumbar_grade_2));
        // Flat back is picked with no grade tapped, so spineFrontBackLevel is expected to be 1,
        // the grade opened first.
        ScanFlow.tap(screen.findViewById(R.id.sv_flat_back));
        ScanFlow.tap(screen.findViewById(R.id.btn_commit));
        // The commit finishes the activity once the post is done. Waiting for that is what makes
        // the stored body readable below.
        Station.await(screen::isFinishing);

        JsonObject body = station.server.stored(ScanFlow.CARD, "physique");
        assertEquals(3, body.get("saveType").getAsInt());
        assertEquals("P2023A", body.get("planCode").getAsString());
        assertEquals(2, body.get("spineChest").getAsInt());
        assertEquals(3, body.get("spineChestLevel").getAsInt());
        assertEquals(0, body.get("spineWaist").getAsInt());
        assertEquals(0, body.get("spineWaistLevel").getAsInt());
        assertEquals(1, body.get("spineFrontBack").getAsInt());
        assertEquals(1, body.get("spineFrontBackLevel").getAsInt());
    }
}
