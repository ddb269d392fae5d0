/*
 * Runs the ASK biometer from start to upload in one call and checks the stored record: os fields
 * land under bioOs keys and od fields under bioOd keys.
 */
package com.elsania.eyehealth.other;

import static org.junit.Assert.assertEquals;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.support.StationRule;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ASK biometer: it posts AskData to the phone's :9988 (HttpService mode 5, then EventBus); K values and axes split from \"42.25D/12°\"; uploaded to uploadBioInfo. */
@RunWith(RobolectricTestRunner.class)
public class BioAskTest {
    /**
     * StationRule supplies station.server, which receives the upload and returns it through
     * stored(card, "bio").
     */
    @Rule
    public final StationRule station = new StationRule();

    @Test
    public void readingsFillTheScreenAndAreUploaded() throws Exception {
        // measureAndUpload opens the screen with no machine address, posts this JSON to the phone,
        // waits for the left axial length, submits, and returns the bio record for the scanned
        // card.
        JsonObject bio = BioBench.measureAndUpload(station.server, R.string.machine_axial_ask,
                "{\"equipment\":\"ASK\",\"name\":\"王小明\",\"osALSrc\":\"IOL\",\"osAL\":23.3,\"osSD\":-1.25,\"osK1\":\"42.25D/12°\",\"osK2\":\"43.00D/102°\",\"osAST\":\"-0.75D/12°\",\"osWTW\":11.8,\"osPD\":5.2,\"osALCR\":2.9,\"odALSrc\":\"IOL\",\"odAL\":23.6,\"odSD\":-1.5,\"odK1\":\"42.00D/175°\",\"odK2\":\"42.50D/85°\",\"odAST\":\"-0.50D/175°\",\"odWTW\":11.9,\"odPD\":5.1,\"odALCR\":2.8}");
        assertEquals(23.3f, bio.get("bioOsAl").getAsFloat(), 0.001f);
        assertEquals(42.25f, bio.get("bioOsK1").getAsFloat(), 0.001f);
        // The axis is the text after the slash: osK1 "42.25D/12°" gives 12, and osK2 "43.00D/102°"
        // gives 102 on the next line.
        assertEquals(12, bio.get("bioOsAone").getAsInt());
        assertEquals(102, bio.get("bioOsAtwo").getAsInt());
        assertEquals(-0.75f, bio.get("bioOsAst").getAsFloat(), 0.001f);
        assertEquals(175, bio.get("bioOdAone").getAsInt());
        assertEquals(7.95f, bio.get("bioOdR2").getAsFloat(), 0.001f);   // 337.5 / 42.50 = 7.941, rounded up
        assertEquals(5.1f, bio.get("bioOdPd").getAsFloat(), 0.001f);
    }
}
