package com.elsania.eyehealth.common.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.elsania.device.tcp.TCPCenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.setting.IpSettingActivity;
import com.elsania.eyehealth.support.DeviceBench;
import com.elsania.eyehealth.support.Screen;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import devices.TcpDevice;

/**
 * With the Welch Allyn VS100 (ConnectService op 4: the phone serves port 9100): the machine
 * connects; then the phone's Wi-Fi address changes; the receiver tells the app, which ends the server and
 * reminds that the connection has ended; with its device number set the machine no longer shows connected.
 */
@RunWith(RobolectricTestRunner.class)
public class NetStateReceiverTest {
    @Rule
    public final StationRule station = new StationRule().wifi();

    @Test
    public void addressChangeEndsTheWeilunServer() throws Exception {
        MainActivity main = DeviceBench.mainScreen();
        IpSettingActivity screen = DeviceBench.openMachine(main, R.string.machine_weilun);
        String notes = ((TextView) screen.findViewById(R.id.tv_notes_ip)).getText().toString();
        assertTrue(notes, notes.contains(DeviceBench.PHONE_IP) && notes.contains("9100"));
        Station.await(() -> TCPCenter.getInstance().isConnectByWeilunServer());
        TcpDevice vs100 = TcpDevice.connect(DeviceBench.DEVICE_IP, DeviceBench.PHONE_IP, 9100);

        DeviceBench.wifi("127.0.0.3");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Station.await(() -> TCPCenter.getInstance().getWeilunServer() == null);
        Station.await(() -> Screen.latestDialogText().contains(main.getString(R.string.reminder_server_complete)));

        DeviceBench.confirmDeviceNumber(screen, "VS-100");
        assertEquals(main.getString(R.string.machine_weilun), DeviceBench.drawerText(main, R.string.machine_weilun));
        vs100.close();
    }
}
