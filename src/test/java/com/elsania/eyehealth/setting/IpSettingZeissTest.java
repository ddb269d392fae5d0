/*
 * Runs an HTTP server for the machine on the device address, then types two addresses on the
 * machine screen. First comes an off-subnet one, which must show the warning and leave MACHINE_IP
 * unsaved. Then comes the device's own address, which is saved and leads to the GET. setUp and
 * tearDown start and stop that server around each test so the phone's request is answered. The
 * server's request log shows the phone really called it.
 */
package com.elsania.eyehealth.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.elsania.common.util.SPUtils;
import com.elsania.device.http.zeiss.ZeissHttpCenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.support.DeviceBench;
import com.elsania.eyehealth.support.Screen;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import devices.DeviceHttpServer;

/**
 * A machine the phone calls (Zeiss biometer, GET :8081/readMDB): a device address outside the
 * phone's /24 is refused and nothing is asked; the machine's address is saved, the phone reads the machine
 * and shows the connected tip; the device number is confirmed and the drawer shows the machine connected.
 */
@RunWith(RobolectricTestRunner.class)
public class IpSettingZeissTest {
    @Rule
    public final StationRule station = new StationRule().wifi();

    /**
     * Serves port 8081 on the device address and records each request it receives.
     */
    private DeviceHttpServer zeiss;

    @Before
    public void setUp() throws Exception {
        zeiss = new DeviceHttpServer(DeviceBench.DEVICE_IP, 8081)
                .answer("/readMDB", "{\"success\":true,\"code\":200,\"message\":\"ok\",\"result\":{}}");
        zeiss.start();
    }

    @After
    public void tearDown() {
        zeiss.stop();
    }

    @Test
    public void deviceAddressOnTheSubnetIsSavedAndTheMachineRead() throws Exception {
        MainActivity main = DeviceBench.mainScreen();
        IpSettingActivity screen = DeviceBench.openMachine(main, R.string.machine_zeiss);
        EditText address = screen.findViewById(R.id.tv_eqip);

        // The refused address is tried first, so the empty MACHINE_IP check shows it was never
        // stored rather than overwritten later.
        address.setText("127.0.1.2");
        Screen.tap(screen.findViewById(R.id.btn_isdone));
        assertTrue(Screen.latestDialogText().contains(main.getString(R.string.txt_show_inconent)));
        assertEquals("", SPUtils.getInstance().getString("MACHINE_IP"));

        address.setText(DeviceBench.DEVICE_IP);
        Screen.tap(screen.findViewById(R.id.btn_isdone));
        // The address is saved right after the tap, while the connection result is awaited
        // afterwards.
        assertEquals(DeviceBench.DEVICE_IP, SPUtils.getInstance().getString("MACHINE_IP"));
        Station.await(() -> Screen.latestDialogText().contains("连接成功"));
        assertTrue(ZeissHttpCenter.getInstance().isConnected());
        // The first logged request is the phone's GET, so the connected tip comes from a real
        // round trip.
        assertTrue(zeiss.requests().get(0).startsWith("GET /readMDB"));

        DeviceBench.confirmDeviceNumber(screen, "ZS-1");
        assertEquals("ZS-1", DataCenter.getInstance().getDeviceType());
        assertEquals(DeviceBench.connectedText(main, R.string.machine_zeiss), DeviceBench.drawerText(main, R.string.machine_zeiss));
    }
}
