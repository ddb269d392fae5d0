/*
 * Drives the cloud flow end to end under Robolectric. A local station server is started and the
 * home screen downloads a plan. Scanning the card with tile 7 then opens the strabismus screen.
 * The per-eye taps are read back from the LitePal table of plan rows, not from a posted body, so
 * what is checked is local storage. The server is started inside the test body and stopped by the
 * @After method.
 */
package com.elsania.eyehealth.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.common.database.ScreeningPlanInfoModel;
import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.support.CloudFlow;
import com.elsania.eyehealth.support.ScanFlow;
import com.elsania.eyehealth.support.Station;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import station.StationServer;

/**
 * Strabismus (tile shown in link style 1, works in direct style 0): per eye normal, strabismus and amblyopia, the
 * last two together allowed and each undone on a second tap; stored in the downloaded plan (xsRsStatus 1).
 */
@RunWith(RobolectricTestRunner.class)
public class StrabismusActivityTest {
    /**
     * Assigned from CloudFlow.start() in the test body and stopped after each test.
     */
    private StationServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void findingsStoredInThePlan() throws Exception {
        server = CloudFlow.start();
        MainActivity main = CloudFlow.home();
        // The plan is downloaded before scanning because the result is looked up later by
        // CloudFlow.PLAN in the local plan rows.
        CloudFlow.download(main, CloudFlow.PLAN);

        // Tile 7 with the fixture card must route to StrabismusActivity, which is checked before
        // the screen is opened.
        Intent next = ScanFlow.scan(7, ScanFlow.CARD);
        assertEquals(StrabismusActivity.class.getName(), next.getComponent().getClassName());
        StrabismusActivity screen = Station.open(next);
        ScanFlow.tap(screen.findViewById(R.id.sv_left_2));    // left strabismus
        ScanFlow.tap(screen.findViewById(R.id.sv_left_3));    // and amblyopia
        ScanFlow.tap(screen.findViewById(R.id.sv_right_2));   // right strabismus,
        // A second tap on the same choice undoes it, so the right eye ends with neither finding
        // and is stored as normal on both items.
        ScanFlow.tap(screen.findViewById(R.id.sv_right_2));   // taken back
        ScanFlow.tap(screen.findViewById(R.id.btn_commit));
        // Asserted straight after the tap with no await, so the commit finishes the screen
        // synchronously.
        assertTrue(screen.isFinishing());

        List<ScreeningPlanInfoModel> rows = LitePal.where("planCode = ? and studentName = ?", CloudFlow.PLAN, "王小明")
                .find(ScreeningPlanInfoModel.class);
        // Exactly one row matches this plan and student, so a second inserted row for the same
        // student would fail this count.
        assertEquals(1, rows.size());
        ScreeningPlanInfoModel row = rows.get(0);
        assertEquals("斜视", row.getStrabismusLeft());
        assertEquals("弱视", row.getAmblyopiaLeft());
        assertEquals("正常", row.getStrabismusRight());
        assertEquals("正常", row.getAmblyopiaRight());
        // The status is a boxed Integer, so the expected value is boxed too and compared by
        // equals.
        assertEquals(Integer.valueOf(1), row.getXsRsStatus());
    }
}
