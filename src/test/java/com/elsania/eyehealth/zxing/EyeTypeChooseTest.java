/*
 * Opens the vision tile with the hand-held vision machine selected and, for each row of a table,
 * answers the eye-type dialog, scans a card and checks what DataCenter holds when the vision
 * result screen is started. Pausing and resuming the scanner after each scan brings the dialog
 * back for the next row. At the end the dialog is closed with its close icon, which finishes the
 * scanner.
 */
package com.elsania.eyehealth.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.support.StationRule;
import com.elsania.eyehealth.vision.VisionCheckResultActivity;
import com.elsania.eyehealth.vision.VisionTypeChooseDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Before the vision check the eye type is chosen; each choice reaches the vision screen with that type. */
@RunWith(RobolectricTestRunner.class)
public class EyeTypeChooseTest {
    @Rule
    public final StationRule station = new StationRule();

    @Test
    public void eachEyeTypeReachesTheVisionScreen() throws Exception {
        MainActivity main = CardScan.home();
        CardScan.selectMachine(main, R.string.machine_vision_hand);
        ActivityController<ZxingCheckActivity> controller = CardScan.tapTile(main, R.string.vision_check);
        ZxingCheckActivity zxing = controller.get();

        // choice, typed left/right ortho-k degrees, expected type, stored left/right
        Object[][] choices = {
                {R.id.rb_without_glasses, null, null, 0, "", ""},
                {R.id.rb_with_glasses, null, null, 1, "", ""},
                {R.id.rb_plastic_glass, "2.5", "3", 2, "-2.5", "-3"},
                {R.id.rb_plastic_glass, "未知", "1", 2, "999", "999"},
                {R.id.rb_surgical_correction, null, null, 3, "", ""},
                {R.id.rb_contact_lenses, null, null, 4, "", ""},
        };
        for (Object[] c : choices) {
            // On the first pass and after each resume, the latest dialog must be the eye-type
            // dialog and must be showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof VisionTypeChooseDialog && dialog.isShowing());
            dialog.findViewById((Integer) c[0]).performClick();
            // Degrees are typed only for rows that carry them; the other rows leave both fields
            // untouched.
            if (c[1] != null) {
                ((EditText) dialog.findViewById(R.id.et_left)).setText((String) c[1]);
                ((EditText) dialog.findViewById(R.id.et_right)).setText((String) c[2]);
            }
            dialog.findViewById(R.id.tv_submit).performClick();
            // Runs the posted main-thread work, so the dismissal has happened before isShowing is
            // checked.
            ShadowLooper.idleMainLooper();
            assertFalse(dialog.isShowing());

            CardScan.dropStarted();
            assertTrue(CardScan.scanner(zxing).scan(CardScan.code("20230001")));
            Intent next = CardScan.nextStarted();
            assertEquals(VisionCheckResultActivity.class.getName(), next.getComponent().getClassName());
            // The values are compared as objects, so the eye type must equal the boxed Integer. An
            // unset glass value must be an empty string, not null.
            assertEquals(c[3], DataCenter.getInstance().getEyeType());
            assertEquals(c[4], DataCenter.getInstance().getGlassLeft());
            assertEquals(c[5], DataCenter.getInstance().getGlassRight());

            controller.pause().resume(); // back from the vision screen: the choice is asked again
        }

        Dialog dialog = ShadowDialog.getLatestDialog();
        // Closing the re-asked dialog instead of choosing a type finishes the scanner activity
        // itself.
        dialog.findViewById(R.id.iv_close).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(zxing.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
