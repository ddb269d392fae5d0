/*
 * Plays the XSG machine from both ends. An HTTP server on the device address answers the phone's
 * registration call, and an HTTP client posts a result to the phone's own server on 8091. The
 * machine's server must be listening before save is tapped, because saving sends the registration;
 * setUp starts it and tearDown stops it. After the exchange, the device number is confirmed and
 * the connection flag and drawer text are checked.
 */
package com.elsania.eyehealth.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.elsania.device.http.xsg.XsgHttpCenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.support.DeviceBench;
import com.elsania.eyehealth.support.Screen;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import devices.DeviceHttpServer;
import devices.HttpPostDevice;

/**
 * The XSG vision trainer, which works both ways: saving its address starts the phone's server
 * (port 8091) and tells the machine (POST :8080/appcheck/v1/userinfo) where to answer; the machine's
 * result post to /v1/screen/complete is taken; the device number is confirmed and the drawer shows it connected.
 */
@RunWith(RobolectricTestRunner.class)
public class IpSettingXsgTest {
    @Rule
    public final StationRule station = new StationRule().wifi();

    /**
     * Listens on port 8080 of the device address and keeps the requests it receives in order, each
     * as text starting with its request line.
     */
    private DeviceHttpServer xsg;

    @Before
    public void setUp() throws Exception {
        // The registration path answers with respcd 0000.
        xsg = new DeviceHttpServer(DeviceBench.DEVICE_IP, 8080)
                .answer("/appcheck/v1/userinfo", "{\"respcd\":\"0000\",\"respmsg\":\"成功\"}");
        xsg.start();
    }

    @After
    public void tearDown() {
        xsg.stop();
    }

    @Test
    public void phoneAndXsgFindEachOther() throws Exception {
        MainActivity main = DeviceBench.mainScreen();
        IpSettingActivity screen = DeviceBench.openMachine(main, R.string.machine_xsg);
        ((EditText) screen.findViewById(R.id.tv_eqip)).setText(DeviceBench.DEVICE_IP);
        Screen.tap(screen.findViewById(R.id.btn_isdone));
        // The success toast follows the registration round trip, so the request list is read only
        // after it.
        Station.await(() -> "连接成功".equals(ShadowToast.getTextOfLatestToast()));
        // The registration is the first request the machine received. Its body must carry the
        // phone's address and port 8091 as JSON strings.
        String told = xsg.requests().get(0);
        assertTrue(told, told.startsWith("POST /appcheck/v1/userinfo") && told.contains("\"ip\":\"" + DeviceBench.PHONE_IP + "\"")
                && told.contains("\"port\":\"8091\""));

        // Acts as the machine posting a result. A respcd of 0000 in the reply means the phone's
        // server accepted it.
        String reply = new HttpPostDevice(DeviceBench.PHONE_IP, 8091).post("/v1/screen/complete", "{\"R_MAF\":\"8.5\",\"L_MAF\":\"8.0\"}");
        assertEquals("0000", JsonParser.parseString(reply).getAsJsonObject().get("respcd").getAsString());

        DeviceBench.confirmDeviceNumber(screen, "XSG-1");
        assertEquals("XSG-1", DataCenter.getInstance().getDeviceType());
        assertTrue(XsgHttpCenter.getInstance().isConnected());
        assertEquals(DeviceBench.connectedText(main, R.string.machine_xsg), DeviceBench.drawerText(main, R.string.machine_xsg));
    }
}
