/*
 * Logs in, opens the physique menu directly and taps its all icon to reach the scanner. It then
 * feeds the card to the ZBar view as if the camera had read it. The station's reply to the
 * checkItems request drives a dialog, and that dialog's count text and list must agree on three
 * items. The server log is searched to prove the request carried the card and the plan code.
 */
package com.elsania.eyehealth.physique;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.support.ScanFlow;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;
import com.elsania.eyehealth.zxing.ZxingCheckActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.szx.simplescanner.zbar.ZBarScannerView;

/** Check all (physique menu's "all", scan 16): the station's checkItems answer lists the student's unchecked items. */
@RunWith(RobolectricTestRunner.class)
public class PhysiqueCheckAllTest {
    @Rule
    public final StationRule station = new StationRule();

    @Test
    public void uncheckedItemsListed() throws Exception {
        Station.loginFromStart(Station.USER, Station.PASSWORD);
        PhysiqueDispatcherActivity menu = Station.open(new Intent(RuntimeEnvironment.getApplication(), PhysiqueDispatcherActivity.class));
        // Drains every activity started so far, so the next call returns the scanner started by
        // the all icon rather than one queued by login or the menu.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop
        }
        ScanFlow.tap(menu.findViewById(R.id.iv_all));
        Intent scanner = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // TOWHICH 16 selects the check-all path in the scanner.
        assertEquals(16, scanner.getExtras().getInt("TOWHICH"));
        ZxingCheckActivity zxing = Station.open(scanner);
        // The camera view is the container's first child, and scan accepts the card code as if it
        // had been read.
        ZBarScannerView camera = (ZBarScannerView) ((android.view.ViewGroup) zxing.findViewById(R.id.container)).getChildAt(0);
        assertTrue(camera.scan(ScanFlow.CARD));

        // The dialog appears after an asynchronous request. The wait therefore checks both that a
        // dialog exists and that it holds the check-all text view, so an earlier dialog does not
        // count.
        Station.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_check_all_done_not_tv) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The expected text comes from the same plural-free resource formatted with 3, so the
        // assertion does not depend on the resource's wording.
        assertEquals(zxing.getString(R.string.unchecked_items, 3),
                ((TextView) dialog.findViewById(R.id.dialog_check_all_done_not_tv)).getText().toString());
        RecyclerView items = dialog.findViewById(R.id.dialog_check_all_done_not_rv);
        assertEquals(3, items.getAdapter().getItemCount());
        // A log line starts with the path, then a space and the body, hence the prefix ending in
        // the opening brace. The card and plan code P2023A must both appear in that same line.
        assertTrue(station.server.log.stream().anyMatch(l -> l.startsWith("/v3/admin/huizhou/disease/checkItems {")
                && l.contains("studentCard=" + ScanFlow.CARD) && l.contains("planCode=P2023A")));
    }
}
