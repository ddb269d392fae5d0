package com.elsania.eyehealth.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.elsania.device.http.HttpServerCenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.support.DeviceBench;
import com.elsania.eyehealth.support.StationRule;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import devices.HttpPostDevice;

/**
 * A machine that posts to an HTTP server the phone runs (Wanling refractor, port 9988, mode 1):
 * opening the screen starts the server, the machine's /auth with the wrong password is refused and with
 * the right one answered with a token, the device number is confirmed and the drawer shows it connected.
 */
@RunWith(RobolectricTestRunner.class)
public class IpSettingWanlingTest {
    @Rule
    public final StationRule station = new StationRule().wifi();

    @Test
    public void phoneServesWanlingAuthOnPort9988() throws Exception {
        MainActivity main = DeviceBench.mainScreen();
        IpSettingActivity screen = DeviceBench.openMachine(main, R.string.machine_wanling);
        assertTrue(HttpServerCenter.getInstance().isAlive());

        HttpPostDevice wanling = new HttpPostDevice(DeviceBench.PHONE_IP, 9988);
        String refused = wanling.post("/auth", HttpPostDevice.envelope("new", "{\"Name\":\"test\",\"Pwd\":\"999\"}"));
        assertNotEquals(200, wanling.lastStatus);
        assertFalse(refused.contains("succ"));
        String reply = wanling.post("/auth", HttpPostDevice.envelope("new", "{\"Name\":\"test\",\"Pwd\":\"123\"}"));
        assertEquals(200, wanling.lastStatus);
        JsonObject answer = JsonParser.parseString(reply).getAsJsonObject();
        assertEquals("succ", answer.get("Stat").getAsString());
        assertEquals("test:123", JsonParser.parseString(answer.get("Data").getAsString()).getAsJsonObject()
                .get("TokenStr").getAsString());

        DeviceBench.confirmDeviceNumber(screen, "WL-1");
        assertTrue(screen.isFinishing());
        assertEquals("WL-1", DataCenter.getInstance().getDeviceType());
        assertEquals(DeviceBench.connectedText(main, R.string.machine_wanling), DeviceBench.drawerText(main, R.string.machine_wanling));
    }
}
