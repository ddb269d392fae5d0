package com.elsania.eyehealth.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.elsania.device.tcp.TCPCenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.support.DeviceBench;
import com.elsania.eyehealth.support.Screen;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import devices.TcpDevice;

/**
 * A machine that connects to a TCP server the phone runs (Suowei WiFi refractor, port 9000):
 * the screen shows the phone's address and port, ConnectService op 5 starts the server and the app
 * tells the server is up, the machine connects and is greeted with 0x01, the device number is
 * confirmed and the drawer shows the machine connected.
 */
@RunWith(RobolectricTestRunner.class)
public class IpSettingSuoweiTest {
    @Rule
    public final StationRule station = new StationRule().wifi();

    @Test
    public void phoneServesSuoweiOnPort9000() throws Exception {
        MainActivity main = DeviceBench.mainScreen();
        IpSettingActivity screen = DeviceBench.openMachine(main, R.string.machine_suowei);
        assertEquals(DeviceBench.PHONE_IP, ((TextView) screen.findViewById(R.id.tv_eqip)).getText().toString());
        String notes = ((TextView) screen.findViewById(R.id.tv_notes_ip)).getText().toString();
        assertTrue(notes, notes.contains(DeviceBench.PHONE_IP) && notes.contains("9000"));

        Station.await(() -> TCPCenter.getInstance().isConnectBySuoweiServer());
        Station.await(() -> Screen.latestDialogText().contains(main.getString(R.string.reminder_server_accept)));
        TcpDevice suowei = TcpDevice.connect(DeviceBench.DEVICE_IP, DeviceBench.PHONE_IP, 9000);
        assertArrayEquals(new byte[]{0x01}, suowei.awaitReceived(1, 5000));

        DeviceBench.confirmDeviceNumber(screen, "SW-9000");
        assertTrue(screen.isFinishing());
        assertEquals("SW-9000", DataCenter.getInstance().getDeviceType());
        assertEquals(DeviceBench.connectedText(main, R.string.machine_suowei), DeviceBench.drawerText(main, R.string.machine_suowei));
        suowei.close();
    }
}
