/*
 * Opens the WSRMK-800 screen, checks that it shows the phone's address, waits for the UDP
 * listener, and then shows the port is taken by trying to bind it. The back key is pressed before
 * any device number is entered; this must only show a reminder and keep the screen open.
 * Confirming a number afterwards stores it and closes the screen.
 */
package com.elsania.eyehealth.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.TextView;

import com.elsania.device.udp.UDPCenter;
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

import java.net.BindException;
import java.net.DatagramSocket;

/**
 * WSRMK-800: the screen shows the phone's address and port 7778, ConnectService op 7 listens on
 * UDP 7778; back with no device number only reminds, with one it asks to confirm and stores it; the drawer
 * shows the machine connected.
 */
@RunWith(RobolectricTestRunner.class)
public class WSRMKConnectTest {
    @Rule
    public final StationRule station = new StationRule().wifi();

    @Test
    public void phoneListensOnUdp7778AndTakesTheDeviceNumber() throws Exception {
        MainActivity main = DeviceBench.mainScreen();
        WSRMKConnectActivity screen = DeviceBench.openMachine(main, R.string.machine_wsrmk800);
        assertEquals(DeviceBench.PHONE_IP, ((TextView) screen.findViewById(R.id.tv_eqip)).getText().toString());
        // txt_ip_local is a format string filled with the phone's address, so the expected text is
        // built from the same resource.
        assertEquals(main.getString(R.string.txt_ip_local, DeviceBench.PHONE_IP),
                ((TextView) screen.findViewById(R.id.tv_notes_ip)).getText().toString());
        // Waiting for isConnected puts the bind check after the listener has started; checking
        // earlier could find the port still free.
        Station.await(() -> UDPCenter.getInstance().isConnected());
        // If binding 7778 succeeds, nothing holds the port and the test fails; BindException is
        // the passing case. Try-with-resources closes the socket if the bind did succeed.
        try (DatagramSocket taken = new DatagramSocket(7778)) {
            throw new AssertionError("port 7778 is free: " + taken);
        } catch (BindException expected) {
            // the app holds the port
        }

        // A single back key-down is sent while no device number has been entered yet.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(Screen.latestDialogText().contains(main.getString(R.string.text_remind_device_type)));
        // The screen is not finishing, which shows that back without a number leaves it open.
        assertFalse(screen.isFinishing());

        DeviceBench.confirmDeviceNumber(screen, "WS-800");
        assertTrue(screen.isFinishing());
        assertEquals("WS-800", DataCenter.getInstance().getDeviceType());
        assertEquals(DeviceBench.connectedText(main, R.string.machine_wsrmk800), DeviceBench.drawerText(main, R.string.machine_wsrmk800));
    }
}
