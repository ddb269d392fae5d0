/*
 * Drives the Wanling refractor's HTTP path end to end: the simulated machine posts JSON envelopes
 * to the phone's own server, first to sign in and then with one measurement, and the diopter
 * screen must show what was posted. Sign-in and device-number confirmation have to happen before
 * the card scan, since the screen is opened only after both.
 */
package com.elsania.eyehealth.diopter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.setting.IpSettingActivity;
import com.elsania.eyehealth.support.DeviceBench;
import com.elsania.eyehealth.support.ScanFlow;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import devices.HttpPostDevice;

/**
 * With the Wanling refractor from the start: log in, pick the machine (the phone serves :9988), the machine
 * signs in at /auth, the device number is confirmed; on the diopter tile a card is scanned, the machine posts
 * its measurement of both eyes to /data and the screen shows it (EventBus from HttpService).
 */
@RunWith(RobolectricTestRunner.class)
public class WanlingRefractionTest {
    /**
     * One item carries both eyes: sphere, cylinder and SE as strings, axes and PD as JSON numbers.
     */
    private static final String MEASUREMENT = "{\"Items\":[{\"DevType\":\"WL\",\"DevCode\":\"WL-1\",\"PD\":61,"
            + "\"RDS\":\"-1.25\",\"RDC\":\"-0.50\",\"RAxis\":175,\"RSE\":\"-1.50\","
            + "\"LDS\":\"-2.00\",\"LDC\":\"-0.75\",\"LAxis\":10,\"LSE\":\"-2.38\"}]}";
    @Rule
    public final StationRule station = new StationRule().wifi();

    @Test(timeout = 120000)
    public void measurementPostedToPhoneIsShown() throws Exception {
        MainActivity main = DeviceBench.mainScreen();
        IpSettingActivity setting = DeviceBench.openMachine(main, R.string.machine_wanling);
        // Points at the phone's address, because in this flow the phone is the server and the
        // machine is the client.
        HttpPostDevice wanling = new HttpPostDevice(DeviceBench.PHONE_IP, 9988);
        // Sign-in comes before the device number is confirmed; a status other than 200 stops the
        // test here.
        wanling.post("/auth", HttpPostDevice.envelope("new", "{\"Name\":\"test\",\"Pwd\":\"123\"}"));
        assertEquals(200, wanling.lastStatus);
        DeviceBench.confirmDeviceNumber(setting, "WL-1");

        Intent check = ScanFlow.scan(ScanFlow.tapTile(main, R.string.diopter_check), ScanFlow.CARD);
        assertEquals(DiopterScreenActivity.class.getName(), check.getComponent().getClassName());
        DiopterScreenActivity screen = Station.open(check);

        wanling.post("/data", HttpPostDevice.envelope("new", MEASUREMENT));
        assertEquals(200, wanling.lastStatus);
        // PD appearing is the sign that the post reached the screen; the other fields are then
        // read at once, with no wait of their own.
        RefractorBench.await(() -> RefractorBench.text(screen, R.id.tv_diopter_pd).equals("61"));
        assertEquals("-1.25", RefractorBench.text(screen, R.id.tv_right_mean_sph));
        // Sphere and cylinder are expected without trailing zeros ("-0.50" posted shows "-0.5",
        // "-2.00" shows "-2.0"), while the SE fields keep two decimals.
        assertEquals("-0.5", RefractorBench.text(screen, R.id.tv_right_mean_cyl));
        assertEquals("175", RefractorBench.text(screen, R.id.tv_right_mean_axi));
        assertEquals("-2.0", RefractorBench.text(screen, R.id.tv_left_mean_sph));
        assertEquals("-0.75", RefractorBench.text(screen, R.id.tv_left_mean_cyl));
        assertEquals("10", RefractorBench.text(screen, R.id.tv_left_mean_axi));
        assertEquals("-1.50", RefractorBench.text(screen, R.id.tv_right_se_sph));
        assertEquals("-2.38", RefractorBench.text(screen, R.id.tv_left_se_sph));
    }
}
