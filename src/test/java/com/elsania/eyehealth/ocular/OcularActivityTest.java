/*
 * Logs in and scans through ScanFlow.loginAndScan(4), which must lead to OcularActivity, then
 * checks a finding for each eye. A first commit, with the right anterior chamber's number blank,
 * is refused by a dialog and nothing is posted. After the number is filled in, the screen closes,
 * and the test compares the posted JSON and the saved LitePal row.
 */
package com.elsania.eyehealth.ocular;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.common.entity.SlitLampRequestEntity;
import com.elsania.eyehealth.support.ScanFlow;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

/** Slit-lamp findings chosen per eye; an unfinished one is refused; the request is saved, then posted to /v3/admin/recheck/slitLamp. */
@RunWith(RobolectricTestRunner.class)
public class OcularActivityTest {
    @Rule
    public final StationRule station = new StationRule();

    @Test
    public void findingsSavedAndPosted() throws Exception {
        Intent next = ScanFlow.loginAndScan(4);
        assertEquals(OcularActivity.class.getName(), next.getComponent().getClassName());
        OcularActivity screen = Station.open(next);

        // Each group gets a radio choice except the left anterior chamber, which is filled through
        // its peripheral number field below.
        for (int id : new int[]{R.id.rb_eyelid_right_normal, R.id.rb_eyelid_left_normal, R.id.rb_jm_right_cx,
                R.id.rb_jm_left_normal, R.id.rb_jom_right_normal, R.id.rb_jom_left_normal, R.id.rb_atria_right_center,
                R.id.rb_lenses_right_normal, R.id.rb_lenses_left_normal}) {
            ((RadioButton) screen.findViewById(id)).setChecked(true);
        }
        ((EditText) screen.findViewById(R.id.et_atria_left_peripheral)).setText("1");

        // The right anterior chamber is marked "center" but its number is missing.
        ScanFlow.tap(screen.findViewById(R.id.btn_commit));
        // The refusal is remind_ocular_isnt_legal formatted with the chamber label and the
        // right-eye label, so it names the field that is missing.
        assertTrue(ScanFlow.dialogText().contains(screen.getString(R.string.remind_ocular_isnt_legal,
                screen.getString(R.string.text_atria), screen.getString(R.string.text_eye_right))));
        // A null means the refused commit posted nothing.
        assertNull(station.server.stored(ScanFlow.CARD, "slitLamp"));

        ((EditText) screen.findViewById(R.id.et_atria_right_center)).setText("2");
        ScanFlow.tap(screen.findViewById(R.id.btn_commit));
        Station.await(screen::isFinishing);

        JsonObject posted = station.server.stored(ScanFlow.CARD, "slitLamp");
        // The expected right-chamber value joins the radio label, the typed number and "CT", which
        // gives the label followed by "2CT".
        String right = ((RadioButton) screen.findViewById(R.id.rb_atria_right_center)).getText() + "2CT";
        assertEquals(right, posted.get("atriaRight").getAsString());
        assertEquals(((RadioButton) screen.findViewById(R.id.rb_jm_right_cx)).getText().toString(),
                posted.get("conjunctivaRight").getAsString());
        // The local row must hold the card and the same joined right-chamber value that was
        // posted.
        SlitLampRequestEntity saved = LitePal.findAll(SlitLampRequestEntity.class).get(0);
        assertEquals(ScanFlow.CARD, saved.getIdCard());
        assertEquals(right, saved.getAtriaRight());
    }
}
