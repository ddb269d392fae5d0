/*
 * Covers the SYS biometer in two runs: a direct one through measureAndUpload, and one where the
 * Wanling refractor has used the same :9988 port first. In the first payload the left eye has
 * three alInfo entries, one of them all empty, while the right eye has a single entry. The second
 * run sends only one left entry, so its stored values need no averaging.
 */
package com.elsania.eyehealth.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.setting.IpSettingActivity;
import com.elsania.eyehealth.support.DeviceBench;
import com.elsania.eyehealth.support.ScanFlow;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import devices.HttpPostDevice;

/** The SYS biometer: it posts its JSON-RPC submitAxisResult (SysData) to the phone's :9988 (HttpService mode 3); each eye's readings are averaged over the non-empty ones, R computed from K; uploaded to uploadBioInfo. */
@RunWith(RobolectricTestRunner.class)
public class BioSysTest {
    @Rule
    public final StationRule station = new StationRule();

    @Test
    public void readingsFillTheScreenAndAreUploaded() throws Exception {
        // OS alInfo holds al 23.10 and 23.20 plus an empty entry; leaving the empty one out gives
        // (23.10 + 23.20) / 2 = 23.15, not a mean over three.
        JsonObject bio = BioBench.measureAndUpload(station.server, R.string.machine_sys,
                "{\"id\":1001,\"jsonrpc\":\"2.0\",\"method\":\"submitAxisResult\",\"params\":{\"studyInfo\":[{\"eye\":\"OS\",\"alInfo\":[{\"acd\":\"3.00\",\"al\":\"23.10\",\"cct\":\"\",\"lt\":\"\"},{\"acd\":\"3.10\",\"al\":\"23.20\",\"cct\":\"\",\"lt\":\"\"},{\"acd\":\"\",\"al\":\"\",\"cct\":\"\",\"lt\":\"\"}],\"ccInfo\":{\"ast\":{\"cd\":\"0.30\",\"deg\":\"6\"},\"k1\":{\"cd\":\"42.22\",\"deg\":\"6\"},\"k2\":{\"cd\":\"41.92\",\"deg\":\"96\"},\"se\":\"42.07\"},\"pdInfo\":{\"pd\":\"5.74\"},\"wtwInfo\":{\"wtw\":\"11.56\"}},{\"eye\":\"OD\",\"alInfo\":[{\"acd\":\"3.20\",\"al\":\"24.00\",\"cct\":\"\",\"lt\":\"\"}],\"ccInfo\":{\"ast\":{\"cd\":\"0.48\",\"deg\":\"172\"},\"k1\":{\"cd\":\"42.51\",\"deg\":\"172\"},\"k2\":{\"cd\":\"42.04\",\"deg\":\"82\"},\"se\":\"42.27\"},\"pdInfo\":{\"pd\":\"5.86\"},\"wtwInfo\":{\"wtw\":\"11.70\"}}]}}");
        assertEquals(23.15f, bio.get("bioOsAl").getAsFloat(), 0.001f);
        // acd is averaged the same way, which gives (3.00 + 3.10) / 2 = 3.05.
        assertEquals(3.05f, bio.get("bioOsAd").getAsFloat(), 0.001f);
        // K1 and its axis come from ccInfo.k1, which gives cd 42.22 and deg 6 for the left eye.
        assertEquals(42.22f, bio.get("bioOsK1").getAsFloat(), 0.001f);
        assertEquals(6, bio.get("bioOsAone").getAsInt());
        assertEquals(7.94f, bio.get("bioOdR1").getAsFloat(), 0.001f);   // 337.5 / 42.51, rounded up
        // OD has a single alInfo entry, so its mean is that entry, 24.00.
        assertEquals(24.0f, bio.get("bioOdAl").getAsFloat(), 0.001f);
        assertEquals(11.7f, bio.get("bioOdWtw").getAsFloat(), 0.001f);
    }

    // The user sets up the Wanling refractor (it logs in on :9988), then switches to the SYS biometer: its reading must reach the screen and be uploaded.
    @Test
    public void readingReachesScreenAfterSwitchFromWanling() throws Exception {
        DeviceBench.wifi(DeviceBench.PHONE_IP);
        MainActivity main = DeviceBench.mainScreen();
        // With Wanling chosen, the phone's :9988 server must answer its /auth login below.
        IpSettingActivity wanlingScreen = DeviceBench.openMachine(main, R.string.machine_wanling);
        String auth = new HttpPostDevice(DeviceBench.PHONE_IP, 9988)
                .post("/auth", HttpPostDevice.envelope("new", "{\"Name\":\"test\",\"Pwd\":\"123\"}"));
        // A reply containing "succ" shows the port was serving Wanling, which is the state the
        // switch has to leave.
        assertTrue("Wanling is served", auth.contains("succ"));
        DeviceBench.confirmDeviceNumber(wanlingScreen, "WL-1");

        // Picking SYS afterwards on the same port must route the JSON-RPC reading to the biometry
        // screen.
        IpSettingActivity sysScreen = DeviceBench.openMachine(main, R.string.machine_sys);
        DeviceBench.confirmDeviceNumber(sysScreen, "BIO-1");
        // Scanning the card from the biometry tile opens the biometry screen for that student.
        Intent next = ScanFlow.scan(ScanFlow.tapTile(main, R.string.bio_measure), ScanFlow.CARD);
        BioMeasureActivity screen = Station.open(next);
        // The left eye has only one alInfo entry here, so the stored left axial length is 23.10 as
        // sent.
        new HttpPostDevice(DeviceBench.PHONE_IP, 9988).post("/", "{\"id\":1001,\"jsonrpc\":\"2.0\",\"method\":\"submitAxisResult\",\"params\":{\"studyInfo\":[{\"eye\":\"OS\",\"alInfo\":[{\"acd\":\"3.00\",\"al\":\"23.10\",\"cct\":\"\",\"lt\":\"\"}],\"ccInfo\":{\"ast\":{\"cd\":\"0.30\",\"deg\":\"6\"},\"k1\":{\"cd\":\"42.22\",\"deg\":\"6\"},\"k2\":{\"cd\":\"41.92\",\"deg\":\"96\"},\"se\":\"42.07\"},\"pdInfo\":{\"pd\":\"5.74\"},\"wtwInfo\":{\"wtw\":\"11.56\"}},{\"eye\":\"OD\",\"alInfo\":[{\"acd\":\"3.20\",\"al\":\"24.00\",\"cct\":\"\",\"lt\":\"\"}],\"ccInfo\":{\"ast\":{\"cd\":\"0.48\",\"deg\":\"172\"},\"k1\":{\"cd\":\"42.51\",\"deg\":\"172\"},\"k2\":{\"cd\":\"42.04\",\"deg\":\"82\"},\"se\":\"42.27\"},\"pdInfo\":{\"pd\":\"5.86\"},\"wtwInfo\":{\"wtw\":\"11.70\"}}]}}");
        // This passes only if the reading posted after the switch reached the rows, because it
        // waits for the left axial length to show.
        BioBench.awaitReadingAndSubmit(screen);
        JsonObject bio = station.server.stored(ScanFlow.CARD, "bio");
        assertEquals(23.1f, bio.get("bioOsAl").getAsFloat(), 0.001f);
        assertEquals(24.0f, bio.get("bioOdAl").getAsFloat(), 0.001f);
    }
}
