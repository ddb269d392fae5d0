/*
 * Logs in, opens the physique menu directly and taps its check-all icon, then drives the scanner
 * that tap starts with two cards. The first student has three unchecked items, so the not-done
 * dialog lists them, and the station log must hold a checkItems request with the card and plan
 * code. The second student first has height/weight, disease info and a physique upload posted, so
 * the all-done dialog appears instead. CardScan catches the started intent and opens the scanner,
 * and StationRule supplies the server whose log the test reads.
 */
package com.elsania.eyehealth.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.physique.PhysiqueDispatcherActivity;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The check-all scan (TOWHICH 16, physique menu) shows the student's unchecked items, or that all are done. */
@RunWith(RobolectricTestRunner.class)
public class CheckAllTest {
    /**
     * Supplies the station server for the test; the assertions below read its log of requests.
     */
    @Rule
    public final StationRule station = new StationRule();

    @Test
    public void checkAllShowsUncheckedItemsOrAllDone() throws Exception {
        Station.loginFromStart(Station.USER, Station.PASSWORD);
        // The physique tile is hidden in this build; its menu is opened as the tile would open it.
        PhysiqueDispatcherActivity menu = Robolectric.buildActivity(PhysiqueDispatcherActivity.class).setup().get();
        // Drops the intents started so far, so that nextStarted below returns the one the
        // check-all tap starts.
        CardScan.dropStarted();
        menu.findViewById(R.id.iv_all).performClick();
        ActivityController<ZxingCheckActivity> controller = CardScan.open(CardScan.nextStarted());
        ZxingCheckActivity zxing = controller.get();

        assertTrue(CardScan.scanner(zxing).scan(CardScan.code("20230001")));
        Station.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_check_all_done_not_rv) != null);
        Dialog notDone = ShadowDialog.getLatestDialog();
        // The count 3 is checked twice, in the formatted unchecked_items text and as the list's
        // item count, so the heading and the list must agree.
        assertEquals(zxing.getString(R.string.unchecked_items, 3),
                ((TextView) notDone.findViewById(R.id.dialog_check_all_done_not_tv)).getText().toString());
        assertEquals(3, ((RecyclerView) notDone.findViewById(R.id.dialog_check_all_done_not_rv)).getAdapter().getItemCount());
        // The request's parameters may be logged in either order, so both orders of studentCard
        // and planCode pass; the whole log is the failure message.
        assertTrue(String.valueOf(station.server.log), String.valueOf(station.server.log).contains("checkItems {studentCard=20230001, planCode=P2023A}")
                || String.valueOf(station.server.log).contains("checkItems {planCode=P2023A, studentCard=20230001}"));
        notDone.findViewById(R.id.dialog_check_all_done_not_btn).performClick();
        // Window focus goes back to the scanner as after the dialog closes, before the second card
        // is scanned.
        controller.windowFocusChanged(true);

        // Another student whose height/weight, history and physique are all stored.
        CardScan.post("/v3/admin/screening/heightAndWeightInfo", "cardNo=20230002&twoRightSe=140");
        CardScan.post("/v3/admin/screening/diseaseInfo", "cardNo=20230002&diseaseOne=0");
        CardScan.post("/v3/admin/huizhou/disease/upload", "studentCard=20230002&saveType=3");
        // The three posts above stored every item for 20230002, so this scan is expected to show
        // the all-done button rather than the not-done list.
        assertTrue(CardScan.scanner(zxing).scan(CardScan.code("20230002")));
        Station.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_check_all_done_btn) != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
