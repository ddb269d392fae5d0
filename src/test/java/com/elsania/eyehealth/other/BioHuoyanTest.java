/*
 * Steps through the Huoyan biometer by hand rather than through measureAndUpload, so the shown
 * text can be checked before submitting. LeftEye feeds the OS rows and RightEye the OD rows, and
 * the test then reads back what the station stored.
 */
package com.elsania.eyehealth.other;

import static org.junit.Assert.assertEquals;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.support.ScanFlow;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Huoyan biometer: it posts its Hydata JSON to the phone's :9988 (HttpService mode 2); axial length (two decimals), K and R fill the rows; uploaded to uploadBioInfo. */
@RunWith(RobolectricTestRunner.class)
public class BioHuoyanTest {
    @Rule
    public final StationRule station = new StationRule();

    @Test
    public void readingsFillTheScreenAndAreUploaded() throws Exception {
        BioMeasureActivity screen = BioBench.open(R.string.machine_huo_yan, null);
        BioBench.devicePosts("{\"Name\":\"王小明\",\"SN\":\"HY-77\",\"LeftEye\":{\"Axial\":23.456,\"K1\":42.1,\"K2\":43.2,\"R1\":8.02,\"R2\":7.81,\"Cyl\":\"-1.10\"},\"RightEye\":{\"Axial\":24.1,\"K1\":41.5,\"K2\":42.25,\"R1\":8.13,\"R2\":7.99,\"Cyl\":\"-0.75\"}}");
        // The rows may still be empty when the post returns, so this polls until the left axial
        // length shows before reading any row.
        Station.await(() -> BioBench.left(screen, BioBench.AL).getText().length() > 0);
        // Axial 23.456 shows as "23.46", and 24.1 on the next line shows as "24.10", so both eyes
        // are formatted to exactly two decimals.
        assertEquals("23.46", BioBench.left(screen, BioBench.AL).getText().toString());
        assertEquals("24.10", BioBench.right(screen, BioBench.AL).getText().toString());
        // The rows are already filled, so this wait passes at once and the helper goes straight to
        // submitting and waiting for the screen to close.
        BioBench.awaitReadingAndSubmit(screen);

        JsonObject bio = station.server.stored(ScanFlow.CARD, "bio");
        assertEquals(23.46f, bio.get("bioOsAl").getAsFloat(), 0.001f);
        assertEquals(24.1f, bio.get("bioOdAl").getAsFloat(), 0.001f);
        assertEquals(43.2f, bio.get("bioOsK2").getAsFloat(), 0.001f);
        assertEquals(8.13f, bio.get("bioOdR1").getAsFloat(), 0.001f);
        // The right eye's Cyl string "-0.75" is stored as the number bioOdAst.
        assertEquals(-0.75f, bio.get("bioOdAst").getAsFloat(), 0.001f);
        // BIO-1 is the device number that BioBench.open confirms on the address screen.
        assertEquals("BIO-1", bio.get("bioDeviceNo").getAsString());
        assertEquals(screen.getString(R.string.machine_huo_yan), bio.get("bioDeviceName").getAsString());
    }
}
