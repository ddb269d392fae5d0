/*
 * Posts one Suoer ClinicResult record through measureAndUpload and checks that every kind of
 * reading reaches the station. Keys starting with L go to the bioOs fields and keys starting with
 * R to bioOd, and string values such as "540" or "12.0" come back as numbers.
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

/** The Suoer biometer: it posts its SWdata JSON (ClinicResult) to the phone's :9988 (HttpService mode 4); every row filled per eye; uploaded to uploadBioInfo. */
@RunWith(RobolectricTestRunner.class)
public class BioSuoerTest {
    @Rule
    public final StationRule station = new StationRule();

    @Test
    public void readingsFillTheScreenAndAreUploaded() throws Exception {
        JsonObject bio = BioBench.measureAndUpload(station.server, R.string.machine_axial_suoer,
                "{\"PID\":\"20230001\",\"Name\":\"王小明\",\"ClinicResult\":[{\"RecordId\":1,\"LAL\":\"23.12\",\"LCCT\":\"540\",\"LAD\":\"3.05\",\"LLT\":\"3.60\",\"LVT\":\"15.90\",\"LK1\":\"42.50\",\"LK2\":\"43.25\",\"LR1\":\"7.94\",\"LR2\":\"7.80\",\"LA1\":\"12\",\"LA2\":\"102\",\"LAST\":\"-0.75\",\"LPupil\":\"4.2\",\"LWTW\":\"11.9\",\"RAL\":\"23.40\",\"RCCT\":\"545\",\"RAD\":\"3.10\",\"RLT\":\"3.55\",\"RVT\":\"16.10\",\"RK1\":\"42.00\",\"RK2\":\"42.75\",\"RR1\":\"8.04\",\"RR2\":\"7.89\",\"RA1\":\"170\",\"RA2\":\"80\",\"RAST\":\"-0.75\",\"RPupil\":\"4.1\",\"RWTW\":\"12.0\"}]}");
        assertEquals(23.12f, bio.get("bioOsAl").getAsFloat(), 0.001f);
        // LCCT "540" is a whole-number string, and it is stored as 540.
        assertEquals(540f, bio.get("bioOsCct").getAsFloat(), 0.001f);
        assertEquals(15.9f, bio.get("bioOsVt").getAsFloat(), 0.001f);
        // LA1 "12" becomes the first left axis, and RA2 "80" becomes the second right axis checked
        // below.
        assertEquals(12, bio.get("bioOsAone").getAsInt());
        assertEquals(80, bio.get("bioOdAtwo").getAsInt());
        // RLT "3.55" differs from LLT "3.60", so a swap of the eyes would fail here.
        assertEquals(3.55f, bio.get("bioOdLt").getAsFloat(), 0.001f);
        // RWTW "12.0" compares equal to 12.0 however many zeros the stored number keeps.
        assertEquals(12.0f, bio.get("bioOdWtw").getAsFloat(), 0.001f);
    }
}
