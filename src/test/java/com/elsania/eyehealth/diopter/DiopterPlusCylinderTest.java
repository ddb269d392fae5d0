/*
 * Connects the Welch Allyn VS100 over TCP on port 9100 and sends two printouts for the same
 * scanned card. The plus-cylinder printout raises the minus-cylinder reminder both when it arrives
 * and on submit, and nothing is stored. The minus-cylinder printout is then uploaded on submit
 * with its cylinder and spherical equivalent.
 */
package com.elsania.eyehealth.diopter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elsania.device.tcp.TCPCenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.setting.IpSettingActivity;
import com.elsania.eyehealth.support.DeviceBench;
import com.elsania.eyehealth.support.ScanFlow;
import com.elsania.eyehealth.support.Screen;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import devices.TcpDevice;

/**
 * Cylinder check, from the start with the Welch Allyn VS100 (TCP 9100): a result printed in plus-cylinder
 * notation is flagged and submit is refused; after the machine is set to minus cylinder and measures again,
 * submit uploads.
 */
@RunWith(RobolectricTestRunner.class)
public class DiopterPlusCylinderTest {
    @Rule
    public final StationRule station = new StationRule().wifi();

    private static String printout(String notation, String rc, String lc) {
        // Only the notation word and the two cylinders change between calls; the spheres -2.25 and
        // -1.75, the axes 170 and 10, the printed SE values and PD 61 stay the same.
        return "Welch Allyn VS100 " + notation + "\r\n"
                + "OD( R ) -2.25 DS " + rc + " DC @ 170 AX -2.50 SE\r\n"
                + "OS( L ) -1.75 DS " + lc + " DC @  10 AX -2.00 SE\r\n"
                + "PD( OD OS ):( 61 mm)\r\n";
    }

    /**
     * Each call opens a fresh connection from the device address to the phone's server, sends the
     * whole printout and ends the connection.
     */
    private static void measure(String text) throws Exception {
        TcpDevice vs100 = TcpDevice.connect(DeviceBench.DEVICE_IP, DeviceBench.PHONE_IP, 9100);
        vs100.send(text);
        vs100.end();
    }

    @Test
    public void plusCylinderIsRefusedMinusCylinderUploaded() throws Exception {
        MainActivity main = DeviceBench.mainScreen();
        IpSettingActivity setting = DeviceBench.openMachine(main, R.string.machine_weilun);
        Station.await(() -> TCPCenter.getInstance().isConnectByWeilunServer());
        DeviceBench.confirmDeviceNumber(setting, "VS-01");

        DiopterScreenActivity screen = Station.open(ScanFlow.scan(1, ScanFlow.CARD));
        measure(printout("+Cyl", "+0.50", "+0.50"));
        // PD 61 appears once the printout is parsed, which marks the first measurement as arrived.
        RefractorBench.await(() -> RefractorBench.text(screen, R.id.tv_diopter_pd).equals("61"));
        assertTrue(Screen.latestDialogText().contains(main.getString(R.string.remind_is_minus_cyl)));
        Screen.tap(screen.findViewById(R.id.tv_submit));
        assertTrue(Screen.latestDialogText().contains(main.getString(R.string.remind_is_minus_cyl)));
        assertNull(station.server.stored(ScanFlow.CARD, "diopter"));

        measure(printout("-Cyl", "-0.50", "-0.50"));
        // PD is 61 in both printouts, so the second measurement is awaited through the right
        // cylinder instead.
        RefractorBench.await(() -> RefractorBench.text(screen, R.id.tv_right_mean_cyl).equals("-0.5"));
        Screen.tap(screen.findViewById(R.id.tv_submit));
        RefractorBench.await(() -> station.server.stored(ScanFlow.CARD, "diopter") != null);
        assertEquals(-0.5, station.server.stored(ScanFlow.CARD, "diopter").get("oneRightDc").getAsDouble(), 1e-9);
        // -2.25 + (-0.50 / 2) = -2.5, which also matches the right SE printed on the VS100
        // printout.
        assertEquals(-2.5, station.server.stored(ScanFlow.CARD, "diopter").get("oneRightSe").getAsDouble(), 1e-9);
    }
}
