/*
 * Drives the scanner opened from the bio-measure tile, with the hand-held axial machine selected,
 * through each outcome of a scan: the flash toggle, an empty code, an unknown card, a card that
 * gets the screening-end reminder, a first check and a repeat. Each refused scan shows a dialog,
 * and the scanner gets focus back before the next scan. The accepted scans start
 * BioMeasureActivity with a saveType extra. lastLookup reads the station log for the student
 * lookup the scan sent.
 */
package com.elsania.eyehealth.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.other.BioMeasureActivity;
import com.elsania.eyehealth.support.StationRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import cn.szx.simplescanner.zbar.ZBarScannerView;

/** A student card read by the scanner is looked up at the station and opens the check for that student. */
@RunWith(RobolectricTestRunner.class)
public class ScanCardTest {
    @Rule
    public final StationRule station = new StationRule();

    @Test
    public void scannedCardOpensTheCheckForItsStudent() throws Exception {
        // Reports a camera flash to the package manager before the scanner opens, since the flash
        // icon below is asserted to switch the scanner's flash on and off.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        MainActivity main = CardScan.home();
        CardScan.selectMachine(main, R.string.machine_axial_hand);
        ActivityController<ZxingCheckActivity> controller = CardScan.tapTile(main, R.string.bio_measure);
        ZxingCheckActivity zxing = controller.get();
        ZBarScannerView scanner = CardScan.scanner(zxing);

        zxing.findViewById(R.id.iv_flash).performClick();
        assertTrue(scanner.isFlashOn());
        zxing.findViewById(R.id.iv_flash).performClick();
        assertFalse(scanner.isFlashOn());

        // An unreadable (empty) code is refused; the scanner reads again a second later.
        assertTrue(scanner.scan(""));
        CardScan.awaitDialog("扫码失败,请重新扫码");
        // Moves the main looper on by one second, the delay before the scanner reads again after a
        // refused code.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertTrue(scanner.scan(CardScan.code("20239999")));
        CardScan.awaitDialog("未找到该学生：20239999");
        // Focus returns as after the dialog closes, so the next card is taken.
        controller.windowFocusChanged(true);

        assertTrue(scanner.scan(CardScan.code("20230003")));
        // Card 20230003 is answered with the reminder dialog instead of opening the check.
        CardScan.awaitDialog(zxing.getString(R.string.reminder_screen_end));
        controller.windowFocusChanged(true);

        CardScan.dropStarted();
        assertTrue(scanner.scan(CardScan.code("20230001")));
        Intent next = CardScan.nextStarted();
        assertEquals(BioMeasureActivity.class.getName(), next.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from saveType 0, a first check.
        assertEquals(0, next.getIntExtra("saveType", -1));
        assertEquals("20230001", DataCenter.getInstance().getCurrentStudentIdCard());
        String lookup = lastLookup();
        // The lookup must carry the card, checkType 7 and deviceNo shoudong; the whole logged
        // request is the failure message.
        assertTrue(lookup, lookup.contains("cardNo=20230001") && lookup.contains("checkType=7") && lookup.contains("deviceNo=shoudong"));

        // A student whose biometry is already stored comes back as 101: the check opens as a repeat (saveType 1).
        CardScan.post("/v3/admin/screening/uploadBioInfo", "cardNo=20230002&axialRight=23.5");
        // The scanner is paused and resumed, as on coming back from the check, before the next
        // card.
        controller.pause().resume();
        assertTrue(scanner.scan(CardScan.code("20230002")));
        next = CardScan.nextStarted();
        assertEquals(BioMeasureActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("saveType", -1));
        // The repeat is also announced with a toast.
        assertEquals("该学生已做过此项检查，本次为复查", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Walks the log from its newest entry back and returns the first studentLocalInfo request, or
     * an empty string when none was logged. It holds the log's monitor while reading the entries
     * by index.
     */
    private String lastLookup() {
        synchronized (station.server.log) {
            for (int i = station.server.log.size() - 1; i >= 0; i--) {
                if (station.server.log.get(i).startsWith("/v3/admin/screeningStudentLocal/studentLocalInfo")) return station.server.log.get(i);
            }
        }
        return "";
    }
}
