/*
 * Stands up a fake Zeiss machine that answers GET /readMDB on the device address. The test checks
 * that tapping "get data" on the biometry screen sends that request, and that the rows it fills
 * are uploaded. l_ fields go to bioOs and r_ fields to bioOd.
 */
package com.elsania.eyehealth.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.support.DeviceBench;
import com.elsania.eyehealth.support.ScanFlow;
import com.elsania.eyehealth.support.Station;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import devices.DeviceHttpServer;
import station.StationServer;

/**
 * The Zeiss biometer over HTTP: "get data" asks the machine (GET :8081/readMDB at the address saved
 * in the address screen); its means fill the rows, K computed from the radii; uploaded to uploadBioInfo.
 */
@RunWith(RobolectricTestRunner.class)
public class BioZeissHttpTest {
    /**
     * This server is started in setUp rather than by a rule, so tearDown has to stop it.
     */
    private StationServer server;
    private DeviceHttpServer zeiss;

    @Before
    public void setUp() throws Exception {
        server = Station.start();
        // The result holds only radii and their axes, with no K values, so the K that is stored
        // must come from the radii.
        zeiss = new DeviceHttpServer(DeviceBench.DEVICE_IP, 8081)
                .answer("/readMDB", "{\"success\":true,\"code\":200,\"message\":\"ok\",\"result\":{"
                        + "\"l_axial_length_mean\":\"23.45\",\"l_acd_mean\":\"3.21\",\"l_radius_r1\":\"7.95\",\"l_radius_r2\":\"7.80\","
                        + "\"l_radius_r1_axis\":\"10\",\"l_radius_r2_axis\":\"100\",\"l_wtw_mean\":\"11.9\","
                        + "\"r_axial_length_mean\":\"23.80\",\"r_acd_mean\":\"3.30\",\"r_radius_r1\":\"8.00\",\"r_radius_r2\":\"7.85\","
                        + "\"r_radius_r1_axis\":\"175\",\"r_radius_r2_axis\":\"85\",\"r_wtw_mean\":\"12.1\"}}");
        zeiss.start();
    }

    @After
    public void tearDown() {
        // Both servers are stopped so the next test can start its own on the same ports.
        zeiss.stop();
        server.stop();
    }

    @Test
    public void machineReadOnRequestAndUploaded() throws Exception {
        // The device address typed on the address screen is where the later GET must go.
        BioMeasureActivity screen = BioBench.open(R.string.machine_zeiss, DeviceBench.DEVICE_IP);
        // Requests already made are counted first, so the check below looks at the first one after
        // the tap.
        int asked = zeiss.requests().size();
        ScanFlow.tap(screen.findViewById(R.id.tvStart2));
        Station.await(() -> zeiss.requests().size() > asked);
        assertTrue(zeiss.requests().get(asked).startsWith("GET /readMDB"));
        BioBench.awaitReadingAndSubmit(screen);

        JsonObject bio = server.stored(ScanFlow.CARD, "bio");
        assertEquals(23.45f, bio.get("bioOsAl").getAsFloat(), 0.001f);
        // r_acd_mean "3.30" is stored as bioOdAd.
        assertEquals(3.3f, bio.get("bioOdAd").getAsFloat(), 0.001f);
        assertEquals(7.95f, bio.get("bioOsR1").getAsFloat(), 0.001f);
        assertEquals(42.46f, bio.get("bioOsK1").getAsFloat(), 0.001f);   // 337.5 / 7.95 = 42.453, rounded up
        // r_radius_r1_axis "175" becomes the first right axis.
        assertEquals(175, bio.get("bioOdAone").getAsInt());
        assertEquals(12.1f, bio.get("bioOdWtw").getAsFloat(), 0.001f);
    }
}
