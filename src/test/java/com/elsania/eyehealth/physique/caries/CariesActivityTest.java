/*
 * Opens the caries screen through the physique menu and checks the numbering of a digit row. It
 * then marks teeth by tapping a cell in a tooth RecyclerView and picking a letter in the dialog
 * that opens. The posted body has one key per marked tooth, such as toprightPermanentTooth11,
 * whose value is the tooth number followed by the letter. Cleared marks leave no key.
 */
package com.elsania.eyehealth.physique.caries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

/**
 * Caries (physique menu, scan 13): teeth numbered by CariesDigitAdapter; a tooth marked d/m/f (baby) or
 * D/M/F (permanent), a permanent mark clearing the baby mark at the same place; the count and the marks
 * posted as PhysiqueEntity saveType 4.
 */
@RunWith(RobolectricTestRunner.class)
public class CariesActivityTest {
    @Rule
    public final StationRule station = new StationRule();

    /**
     * row and choice are view ids. The dialog shown by the cell tap is taken as the latest dialog,
     * so each mark must finish before the next one starts.
     */
    private static void mark(CariesActivity screen, int row, int position, int choice) {
        ScanFlow.tap(ScanFlow.item((RecyclerView) screen.findViewById(row), position).findViewById(R.id.item_caries_select_tv));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ScanFlow.tap(dialog.findViewById(choice));
    }

    @Test
    public void markedTeethPosted() throws Exception {
        Intent next = ScanFlow.physique(R.id.iv_caries);
        assertEquals(CariesActivity.class.getName(), next.getComponent().getClassName());
        CariesActivity screen = Station.open(next);
        RecyclerView digits = screen.findViewById(R.id.rv_caries_left_up_digit_11_18);
        // Position 7 of the 11-18 row reads 11, so that row runs from 18 down to 11. In the 21-28
        // and 31-38 rows the tooth number rises with position: position 5 gives 26 and position 1
        // gives 32.
        assertEquals("11", ((TextView) ScanFlow.item(digits, 7).findViewById(R.id.item_caries_select_tv)).getText().toString());

        mark(screen, R.id.rv_caries_baby_11_18, 7, R.id.dialog_caries_select_tv_d);        // baby 11: d
        // The permanent F at 11 clears the baby d marked just above at the same place.
        mark(screen, R.id.rv_caries_permanent_11_18, 7, R.id.dialog_caries_select_tv_f);   // permanent 11: F
        mark(screen, R.id.rv_caries_permanent_21_28, 5, R.id.dialog_caries_select_tv_m);   // permanent 26: M
        mark(screen, R.id.rv_caries_baby_31_38, 1, R.id.dialog_caries_select_tv_d);        // baby 32: d
        ScanFlow.tap(screen.findViewById(R.id.btn_commit));
        Station.await(screen::isFinishing);

        JsonObject body = station.server.stored(ScanFlow.CARD, "physique");
        assertEquals(4, body.get("saveType").getAsInt());
        // Three sick teeth are counted: 11F, 26M and 32d. The cleared baby 11 is not counted.
        assertEquals(3, body.get("sick_tooth_num").getAsInt());
        assertEquals("11F", body.get("toprightPermanentTooth11").getAsString());
        assertEquals("26M", body.get("topleftPermanentTooth26").getAsString());
        assertEquals("32d", body.get("bottomleftBabytooth32").getAsString());
        // The cleared baby mark is absent from the body, not sent empty.
        assertFalse(body.has("toprightBabytooth11"));
    }
}
