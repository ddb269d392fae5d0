/*
 * Runs the eye-test mode of the diopter screen, which needs no card. The eye-test tile opens the
 * screen with DIOPTER_EYE_TEST_KEY set, and a dialog takes the model eye's known sphere. Three
 * reading frames from the box then fill the reading slots one by one. The mean is judged against
 * the typed value, submit stores the result under the device number, and the screen closes.
 */
package com.elsania.eyehealth.diopter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.elsania.device.ble.BleCenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.support.Screen;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import devices.SppDevice;

/**
 * From the start: log in, connect the 天乐 refractor box, tap the eye-test tile, type the model eye's value;
 * the box measures the model eye three times, the screen judges the readings up to standard and submit posts
 * them to saveAnalogRefract.
 */
@RunWith(RobolectricTestRunner.class)
public class EyeTestTest {
    @Rule
    public final StationRule station = new StationRule();

    @Test
    public void threeModelEyeReadingsAreJudgedAndPosted() throws Exception {
        SppDevice box = new SppDevice("TL-REF", "00:11:22:33:44:66");
        MainActivity main = RefractorBench.connectBox(R.string.machine_tianle_bluetooth_box, box, "TL01");

        RecyclerView grid = main.findViewById(R.id.fragment_main_rv);
        Screen.tap(Screen.row(grid, main.getString(R.string.eye_test)));
        Intent next = Screen.nextStarted();
        assertEquals(DiopterScreenActivity.class.getName(), next.getComponent().getClassName());
        // The extra must be present and equal 1; the screen runs in eye-test mode only with it.
        assertEquals(1, next.getIntExtra("DIOPTER_EYE_TEST_KEY", -1));
        DiopterScreenActivity screen = Station.open(next);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_ipconnect)).setText("-1.50");
        Screen.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        Station.await(() -> BleCenter.getInstance().isNotify());

        // Each frame is awaited before the next is sent, so each fills the next slot in turn,
        // whatever its R or L prefix, as the third frame starting with L shows.
        box.send("R S-1.50 C-0.25 A180\r\n");
        RefractorBench.await(() -> RefractorBench.text(screen, R.id.tv_right_1_sph).equals("-1.50"));
        box.send("R S-1.25 C-0.25 A178\r\n");
        RefractorBench.await(() -> RefractorBench.text(screen, R.id.tv_right_2_sph).equals("-1.25"));
        box.send("L S-1.75 C-0.50 A176\r\n");
        RefractorBench.await(() -> RefractorBench.text(screen, R.id.tv_right_3_sph).equals("-1.75"));
        // The mean of -1.50, -1.25 and -1.75 is -4.50 / 3 = -1.50, equal to the typed value, so
        // the screen reports it up to standard.
        assertEquals("-1.50", RefractorBench.text(screen, R.id.tv_right_mean_sph));
        assertEquals(main.getString(R.string.text_up_to_standard), RefractorBench.text(screen, R.id.tv_is_up_to_standard));

        Screen.tap(screen.findViewById(R.id.tv_submit));
        // With no card scanned, the record is keyed by the device number TL01 given at connect.
        RefractorBench.await(() -> station.server.stored("device:TL01", "eyeTest") != null);
        JsonObject stored = station.server.stored("device:TL01", "eyeTest");
        assertEquals(-1.25, stored.get("twoRightDs").getAsDouble(), 1e-9);
        assertEquals(-1.75, stored.get("threeRightDs").getAsDouble(), 1e-9);
        assertEquals(-1.5, stored.get("avgRightDs").getAsDouble(), 1e-9);
        assertEquals(-1.5, stored.get("avgLeftDs").getAsDouble(), 1e-9);
        // The judgement is posted twice: as the boolean proofreadResult and as the displayed
        // status text.
        assertTrue(stored.get("proofreadResult").getAsBoolean());
        assertEquals(main.getString(R.string.text_up_to_standard), stored.get("refractStatus").getAsString());
        RefractorBench.await(screen::isFinishing);
    }
}
