/*
 * Runs three endpoints against the app: the station server, a fake XSG device on port 8080 at the
 * bench device address, and the phone's own XSG listener, which the test posts to as if it were
 * the device. The order matters. The test sets the wifi address, opens the main screen and seeds
 * the station's earlier results. It then opens the IP setting screen, which sends the device one
 * request and takes a device number. Only after that does scanning tile 31 open the screen. The
 * start tap sends a second device request, and the device's completion post fills the values. Only
 * the second submit uploads visualPerformance.
 */
package com.elsania.eyehealth.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elsania.device.http.xsg.XsgHttpService;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.setting.IpSettingActivity;
import com.elsania.eyehealth.support.DeviceBench;
import com.elsania.eyehealth.support.ScanFlow;
import com.elsania.eyehealth.support.Station;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import devices.DeviceHttpServer;
import devices.HttpPostDevice;
import station.StationServer;

/**
 * Hidden tile 31 with the XSG trainer: the station's earlier vision and refraction give the PD (clamped
 * to 55-70) the phone sends to start the device; the device posts its result to the phone's :8091; submit
 * posts accommodationVergenceInfo.
 */
@RunWith(RobolectricTestRunner.class)
public class VisualPerformanceActivityTest {
    /**
     * Station started fresh in setUp and stopped in tearDown.
     */
    private StationServer server;
    /**
     * Fake device whose received requests are counted and parsed by the test.
     */
    private DeviceHttpServer xsg;

    @Before
    public void setUp() throws Exception {
        server = Station.start();
        // Only /appcheck/v1/userinfo has a canned answer. It is the first request the device
        // receives, counted after the IP is entered.
        xsg = new DeviceHttpServer(DeviceBench.DEVICE_IP, 8080)
                .answer("/appcheck/v1/userinfo", "{\"respcd\":\"0000\",\"msg\":\"ok\"}");
        xsg.start();
    }

    @After
    public void tearDown() {
        xsg.stop();
        server.stop();
    }


    @Test
    public void deviceResultPosted() throws Exception {
        DeviceBench.wifi(DeviceBench.PHONE_IP);
        MainActivity main = DeviceBench.mainScreen();
        // Seeds the station with naked vision 4.8 and 4.9 for the card. The screen reads these
        // back instead of asking for them.
        Station.earlierUpload("/v3/admin/screening/visionInfo", "cardNo=" + ScanFlow.CARD + "&nakedVisionLeft=4.8&nakedVisionRight=4.9");
        // A pupillary distance of 72.6 is seeded here and drives both the shown PD and the clamped
        // value sent to the device.
        Station.earlierUpload("/v3/admin/screening/dioptricInfo", "cardNo=" + ScanFlow.CARD + "&pupillaryDistance=72.6");

        IpSettingActivity setting = Station.open(DeviceBench.pickMachine(main, R.string.machine_xsg));
        ((TextView) setting.findViewById(R.id.tv_eqip)).setText(DeviceBench.DEVICE_IP);
        ScanFlow.tap(setting.findViewById(R.id.btn_isdone));
        // Entering the IP produces exactly one device request before the device number is
        // confirmed.
        Station.await(() -> xsg.requests().size() == 1);
        DeviceBench.confirmDeviceNumber(setting, "XSG-1");

        Intent next = ScanFlow.scan(31, ScanFlow.CARD);
        assertEquals(VisualPerformanceActivity.class.getName(), next.getComponent().getClassName());
        VisualPerformanceActivity screen = Station.open(next);
        TextView pd = screen.findViewById(R.id.tvPdValue);
        Station.await(() -> pd.getText().length() > 0);
        // 72.6 is shown as 72, so the display drops the fraction and does no clamping.
        assertEquals("72", pd.getText().toString());

        ScanFlow.tap(screen.findViewById(R.id.btn_commit2));
        // Submitting before the device has reported is refused with a toast.
        assertEquals("请完成测试", ShadowToast.getTextOfLatestToast());

        ScanFlow.tap(screen.findViewById(R.id.btn_commit));
        // The start tap is the device's second request.
        Station.await(() -> xsg.requests().size() == 2);
        // Each logged request splits into at most three space-separated parts, and the third is
        // the JSON body of the start request.
        JsonObject start = JsonParser.parseString(xsg.requests().get(1).split(" ", 3)[2]).getAsJsonObject();
        // 72 is above the ceiling of 70, so the start request carries 70 even though the screen
        // still shows 72.
        assertEquals("70", start.get("pd").getAsString());
        assertEquals("4.8", start.get("naked_vision_l").getAsString());
        assertEquals(ScanFlow.CARD, start.get("scode").getAsString());
        // port tells the device where to post its result: the phone's XsgHttpService port.
        assertEquals(String.valueOf(XsgHttpService.PORT), start.get("port").getAsString());
        Station.await(() -> screen.findViewById(R.id.groupValue).getVisibility() == View.VISIBLE);

        // The test plays the device and posts to the phone's address on that port.
        HttpPostDevice device = new HttpPostDevice(DeviceBench.PHONE_IP, XsgHttpService.PORT);
        String reply = device.post("/v1/screen/complete", "{\"L_MAF60\":\"0.50\",\"R_MAF60\":\"6.50\",\"B_MAF60\":\"1.50\","
                + "\"FVF60\":\"3.00\",\"FVFbo\":\"4.67\",\"L_B_MAFt\":\"4\",\"T_B_FVF\":\"57\",\"scode\":\"" + ScanFlow.CARD + "\"}");
        // The phone acknowledges the result with respcd 0000.
        assertEquals("0000", JsonParser.parseString(reply).getAsJsonObject().get("respcd").getAsString());
        TextView total = screen.findViewById(R.id.tvValue4);
        // T_B_FVF 57 appears in tvValue4 once the phone has handled the post.
        Station.await(() -> "57".contentEquals(total.getText()));
        // The device result alone uploads nothing; the station still has no visualPerformance
        // entry.
        assertNull(server.stored(ScanFlow.CARD, "visualPerformance"));

        ScanFlow.tap(screen.findViewById(R.id.btn_commit2));
        Station.await(screen::isFinishing);
        JsonObject vo = server.stored(ScanFlow.CARD, "visualPerformance");
        // Device strings such as 0.50 and 4.67 reach the station as numbers and are compared
        // within 0.001.
        assertEquals(0.5f, vo.get("lMaf60").getAsFloat(), 0.001f);
        assertEquals(6.5f, vo.get("rMaf60").getAsFloat(), 0.001f);
        assertEquals(4.67f, vo.get("fvfbo").getAsFloat(), 0.001f);
        assertEquals(57f, vo.get("tBFvf").getAsFloat(), 0.001f);
        // The device number confirmed on the settings screen is sent along. The name only has to
        // be non-empty.
        assertEquals("XSG-1", vo.get("deviceNo").getAsString());
        assertTrue(vo.get("deviceName").getAsString().length() > 0);
    }
}
