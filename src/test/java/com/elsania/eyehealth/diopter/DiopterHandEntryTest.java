/*
 * Walks the hand-entry diopter flow for two students against the local station: the manual machine
 * is picked, the card is scanned from the diopter tile, and values are typed or picked on the
 * wheel and submitted. The first student's out-of-range sphere is refused with a toast; once
 * corrected, the values and the derived spherical equivalents reach the station's diopter record.
 * The second student is a spot check with only the right eye typed, so after a confirmation a
 * reason dialog appears and only the reason is stored.
 */
package com.elsania.eyehealth.diopter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.common.widget.WheelView;
import com.elsania.eyehealth.support.DeviceBench;
import com.elsania.eyehealth.support.ScanFlow;
import com.elsania.eyehealth.support.Screen;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;
import com.elsania.eyehealth.zxing.ZxingCheckActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * From the start: log in, pick hand entry in the drawer, scan a card on the diopter tile, type both eyes
 * with PD (cylinders picked on the wheel): an out-of-range sphere is refused, the values go to dioptricInfo;
 * for a second student with the left eye left empty a reason is asked and goes to noCheckRefractReason.
 */
@RunWith(RobolectricTestRunner.class)
public class DiopterHandEntryTest {
    private static final String SECOND_CARD = "20230002";
    @Rule
    public final StationRule station = new StationRule();

    @Test
    public void typedValuesArePostedAndMissingEyeAsksForReason() throws Exception {
        MainActivity main = DeviceBench.mainScreen();
        assertNull(DeviceBench.pickMachine(main, R.string.machine_diopter_hand));
        // Camera and location permissions are granted up front, so tapping the tile starts the
        // scanner activity checked below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        RecyclerView grid = main.findViewById(R.id.fragment_main_rv);
        Screen.tap(Screen.row(grid, main.getString(R.string.diopter_check)));
        assertEquals(ZxingCheckActivity.class.getName(), Screen.nextStartedClass());

        DiopterMoTingActivity screen = Station.open(ScanFlow.scan(1, ScanFlow.CARD));
        type(screen, R.id.et_pd_value, "62");
        // -12.5 lies outside the -10 to +10 sphere range that the refusal toast names, so the
        // first submit below is refused.
        type(screen, R.id.tv_right_eye_d_value, "-12.5");
        pickCylinder(screen, R.id.tv_right_eye_ast_d_value, "-0.50");
        type(screen, R.id.tv_right_eye_ast_axial_value, "180");
        type(screen, R.id.tv_left_eye_d_value, "-0.75");
        pickCylinder(screen, R.id.tv_left_eye_ast_d_value, "-0.25");
        type(screen, R.id.tv_left_eye_ast_axial_value, "90");
        Screen.tap(screen.findViewById(R.id.btn_commit));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("-10 至 +10"));

        type(screen, R.id.tv_right_eye_d_value, "-1.25");
        Screen.tap(screen.findViewById(R.id.btn_commit));
        Station.await(() -> station.server.stored(ScanFlow.CARD, "diopter") != null);
        JsonObject stored = station.server.stored(ScanFlow.CARD, "diopter");
        assertEquals(-1.25, stored.get("oneRightDs").getAsDouble(), 1e-9);
        assertEquals(-0.5, stored.get("oneRightDc").getAsDouble(), 1e-9);
        assertEquals(180, stored.get("oneRightAxis").getAsDouble(), 1e-9);
        // The spherical equivalent is the sphere plus half the cylinder: -1.25 + (-0.50 / 2) =
        // -1.5.
        assertEquals(-1.5, stored.get("oneRightSe").getAsDouble(), 1e-9);
        // On the left eye, -0.75 + (-0.25 / 2) = -0.875, which the record holds as -0.88 at two
        // decimals.
        assertEquals(-0.88, stored.get("oneLeftSe").getAsDouble(), 1e-6);
        assertEquals(62, stored.get("pupillaryDistance").getAsDouble(), 1e-9);
        // The first screen must close by itself before the second card is scanned.
        Station.await(screen::isFinishing);

        DiopterMoTingActivity second = Station.open(ScanFlow.scan(1, SECOND_CARD));
        type(second, R.id.et_pd_value, "60");
        // The left-eye fields stay empty for this student, which is what brings up the reason
        // dialog after the confirmation.
        type(second, R.id.tv_right_eye_d_value, "-2.00");
        pickCylinder(second, R.id.tv_right_eye_ast_d_value, "-0.75");
        type(second, R.id.tv_right_eye_ast_axial_value, "175");
        Screen.tap(second.findViewById(R.id.btn_commit));
        // this student is a spot check: the screen asks to confirm first
        ScanFlow.tapInLatestDialog(second.getString(R.string.setting_eyes_submit));
        Dialog reasonDialog = ShadowDialog.getLatestDialog();
        ((EditText) reasonDialog.findViewById(R.id.et_un_check_reason)).setText("左眼外伤");
        Screen.tap(reasonDialog.findViewById(R.id.tv_submit));
        Station.await(() -> station.server.stored(SECOND_CARD, "diopterReason") != null);
        assertEquals("左眼外伤", station.server.stored(SECOND_CARD, "diopterReason").get("refractReason").getAsString());
        // Only the reason is recorded, and no diopter values are stored for this card.
        assertNull(station.server.stored(SECOND_CARD, "diopter"));
        Station.await(second::isFinishing);
    }

    private static void type(DiopterMoTingActivity screen, int field, String value) {
        ((TextView) screen.findViewById(field)).setText(value);
    }

    /** Taps the cylinder field, turns the wheel to the value and takes it. */
    private static void pickCylinder(DiopterMoTingActivity screen, int field, String value) {
        // Tapping the field opens the wheel dialog, which then is the latest dialog.
        Screen.tap(screen.findViewById(field));
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelView wheel = dialog.findViewById(R.id.wheel_view_wv);
        // The wheel's rows follow array_diopter, so the value's position there is its row; a value
        // missing from the array gives -1.
        int index = Arrays.asList(screen.getResources().getStringArray(R.array.array_diopter)).indexOf(value);
        // Every row is taken to have the first row's measured height, so scrolling by index times
        // that height brings the wanted row to the selection.
        int rowHeight = ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getMeasuredHeight();
        wheel.scrollTo(0, index * rowHeight);
        Screen.tap(dialog.findViewById(R.id.tv_choose));
        // Choosing writes the picked text into the tapped field.
        assertEquals(value, ((TextView) screen.findViewById(field)).getText().toString());
    }
}
