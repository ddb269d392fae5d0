package com.elsania.eyehealth.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

/**
 * Biometry by hand: values typed per eye; one out of the hand-entry range (0-100) is refused; a missing axial
 * length asks for the reason; posted to uploadBioInfo.
 */
@RunWith(RobolectricTestRunner.class)
public class BioHandEntryTest {
    @Rule
    public final StationRule station = new StationRule();

    @Test
    public void typedValuesCheckedAndUploaded() throws Exception {
        BioMeasureActivity screen = BioBench.open(R.string.machine_axial_hand, null);
        BioBench.left(screen, BioBench.AL).setText("23.51");
        BioBench.left(screen, BioBench.K1).setText("142.5");
        BioBench.right(screen, BioBench.K1).setText("43.25");
        BioBench.left(screen, BioBench.ACD).setText("3.1");

        ScanFlow.tap(screen.findViewById(R.id.btn_commit));
        assertEquals("输入的数值超出范围", ShadowToast.getTextOfLatestToast());
        assertNull(station.server.stored(ScanFlow.CARD, "bio"));

        BioBench.left(screen, BioBench.K1).setText("42.5");
        submitWithReason(screen, "右眼不配合");

        JsonObject bio = station.server.stored(ScanFlow.CARD, "bio");
        assertEquals(23.51f, bio.get("bioOsAl").getAsFloat(), 0.001f);
        assertEquals(42.5f, bio.get("bioOsK1").getAsFloat(), 0.001f);
        assertEquals(43.25f, bio.get("bioOdK1").getAsFloat(), 0.001f);
        assertEquals(3.1f, bio.get("bioOsAd").getAsFloat(), 0.001f);
        assertEquals("右眼不配合", bio.get("bioReason").getAsString());
        assertEquals(ScanFlow.CARD, bio.get("studentCard").getAsString());
        assertEquals(screen.getString(R.string.machine_axial_hand), bio.get("bioDeviceName").getAsString());
    }

    @Test
    public void reasonAfterCancelUploadsTheChangedValues() throws Exception {
        // The user submits without the right axial length, cancels the reason dialog, changes the values,
        // submits again and gives a reason: the station gets the changed values, not the first ones.
        BioMeasureActivity screen = BioBench.open(R.string.machine_axial_hand, null);
        BioBench.left(screen, BioBench.AL).setText("23.51");
        BioBench.left(screen, BioBench.K1).setText("42.5");
        ScanFlow.tap(screen.findViewById(R.id.btn_commit));
        ScanFlow.tap(ShadowDialog.getLatestDialog().findViewById(R.id.reason_btn_cancel));

        BioBench.left(screen, BioBench.AL).setText("24.02");
        BioBench.left(screen, BioBench.K1).setText("43.75");
        submitWithReason(screen, "右眼不配合");

        JsonObject bio = station.server.stored(ScanFlow.CARD, "bio");
        assertEquals(24.02f, bio.get("bioOsAl").getAsFloat(), 0.001f);
        assertEquals(43.75f, bio.get("bioOsK1").getAsFloat(), 0.001f);
        assertEquals("右眼不配合", bio.get("bioReason").getAsString());
    }

    /** Submits, types the reason the screen asks for a missing value and confirms; waits for the screen to close. */
    private static void submitWithReason(BioMeasureActivity screen, String text) {
        ScanFlow.tap(screen.findViewById(R.id.btn_commit));
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.reason_et)).setText(text);
        ScanFlow.tap(reason.findViewById(R.id.reason_btn_ensure));
        Station.await(screen::isFinishing);
    }
}
