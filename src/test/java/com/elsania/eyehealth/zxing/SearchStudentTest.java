/*
 * Opens the scanner from the diopter tile, taps its search entry and runs the SearchFromDbActivity
 * it requests for a result. A one-character query is refused with a toast and sends no
 * fuzzyQueryStudent request. A two-character query lists one student, and that row plus the
 * confirm dialog finish the search with the student card. The result is fed back to the scanner,
 * which starts DiopterMoTingActivity and sets the current student card as a scan would.
 */
package com.elsania.eyehealth.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.diopter.DiopterMoTingActivity;
import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The scanner's search finds students by name at the station; the one picked goes on as a scanned card. */
@RunWith(RobolectricTestRunner.class)
public class SearchStudentTest {
    @Rule
    public final StationRule station = new StationRule();

    @Test
    public void pickedStudentGoesOnAsScannedCard() throws Exception {
        MainActivity main = CardScan.home();
        CardScan.selectMachine(main, R.string.machine_diopter_hand);
        ActivityController<ZxingCheckActivity> controller = CardScan.tapTile(main, R.string.diopter_check);
        ZxingCheckActivity zxing = controller.get();

        zxing.findViewById(R.id.rl_more).performClick();
        // The search is started for a result, so the request is kept in order to deliver the
        // result back to the scanner later.
        ShadowActivity.IntentForResult request = shadowOf(zxing).getNextStartedActivityForResult();
        assertEquals(SearchFromDbActivity.class.getName(), request.intent.getComponent().getClassName());
        // Robolectric only records a started activity, so the search screen is built from the same
        // intent by hand.
        SearchFromDbActivity search = Robolectric.buildActivity(SearchFromDbActivity.class, request.intent).setup().get();
        EditText input = search.findViewById(R.id.et_input_txt);
        RecyclerView list = search.findViewById(R.id.rv_search_result);

        input.setText("王");
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("输入内容太短", ShadowToast.getTextOfLatestToast());
        // The log is checked right after the click, so the short query must be refused before any
        // request is sent.
        assertFalse(String.valueOf(station.server.log), String.valueOf(station.server.log).contains("fuzzyQueryStudent"));

        // Runs any work posted by the refused search before the next query is typed.
        ShadowLooper.idleMainLooper();
        input.setText("王小");
        search.findViewById(R.id.tv_search).performClick();
        Station.await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        // The list has no window, so it is measured and laid out at 480x800 by hand to get bound
        // row views.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View row = CardScan.clickable(list, "王小明");
        row.performClick();
        // Picking the row raises a confirmation dialog; its ensure button finishes the search with
        // RESULT_OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_screen_ensure).performClick();
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        Intent result = shadowOf(search).getResultIntent();
        assertEquals("20230001", result.getStringExtra(SearchFromDbActivity.STUDENT_CARD_FROM_SEARCH));

        CardScan.dropStarted();
        // Delivers the search result through the original request intent, as the framework would
        // when the search returns.
        shadowOf(zxing).receiveResult(request.intent, Activity.RESULT_OK, result);
        Intent next = CardScan.nextStarted();
        assertEquals(DiopterMoTingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("20230001", DataCenter.getInstance().getCurrentStudentIdCard());
    }
}
