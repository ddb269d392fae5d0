/*
 * Enables the shadow Bluetooth adapter with one bonded device, opens ConnectActivity with a pad
 * width of 294, types a device type and taps the device row. The socket that the row's click
 * leaves pending is wired to a simulated ChartPadDevice, which records the commands it receives
 * and replies to them. Once the confirmation dialog appears, the test checks the sent commands and
 * the row's state, then checks that confirming returns RESULT_CODE_201 with the typed type. row
 * lays out a RecyclerView so that a position has a view, and findText searches a view tree for a
 * text.
 */
package com.elsania.visualchartcontrol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elsania.eyehealth.support.Station;
import com.elsania.visualchartcontrol.client.MyBtClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;

import devices.ChartPadDevice;

/**
 * Over Bluetooth: the chart control pad picked among the bonded devices on ConnectActivity (opened as the drawer
 * opens it for the 13.3" pad), joined over BluetoothConnection; on connecting the configuration and the pad width
 * are sent, the pad's 0x64 reply asks for the device number, and the screen returns 201 with it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartPadConnectTest {

    @Test
    public void bondedPadIsJoinedAndItsNumberReturned() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice("00:AE:FA:74:B0:A3");
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        ChartPadDevice pad = new ChartPadDevice();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConnectActivity.class)
                .putExtra("PAD_WIDTH", 294).putExtra("visual_type", 0).putExtra("device_type", "");
        ConnectActivity screen = Robolectric.buildActivity(ConnectActivity.class, intent).setup().get();
        // The device list must be showing before a row can be tapped.
        assertEquals(View.VISIBLE, screen.rlDevices.getVisibility());
        screen.etDeviceType.setText("PAD-13");
        View row = row(screen.rlDevices, 1);
        row.performClick();
        BluetoothSocket socket = MyBtClient.getInstance().btClient.pendingSocket;
        // The pad is attached to both ends of the pending socket: it reads what the app writes and
        // feeds its replies into what the app reads.
        pad.attach(shadowOf(socket).getOutputStreamSink(), shadowOf(socket).getInputStreamFeeder());

        Station.await(() -> ShadowDialog.getLatestDialog() != null && findText(ShadowDialog.getLatestDialog()
                .getWindow().getDecorView(), "确认所连接设备的编号是否正确") != null);
        // Exactly two commands reach the pad before the dialog shows, 0x04 and then 0x07.
        assertEquals(Arrays.asList(0x04, 0x07), pad.codes());
        // The int at offset 1 of the last 0x07 command, just after its command byte, must be the
        // 294 passed as PAD_WIDTH.
        assertEquals(294, ChartPadDevice.intAt(pad.last(0x07), 1));
        assertEquals(2, screen.deviceAdapter.getData().get(0).state);
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ConnectActivity.RESULT_CODE_201, shadowOf(screen).getResultCode());
        assertEquals("PAD-13", shadowOf(screen).getResultIntent().getStringExtra(ConnectActivity.DEVICE_TYPE));
        // Disconnects the shared client so that its connection does not carry over to later tests.
        MyBtClient.getInstance().disconnect();
    }

    /**
     * Measures and lays out the windowless list at 480x800 so that its rows get views.
     * findViewHolderForAdapterPosition gives null for a position that is not laid out, and reading
     * itemView from that null throws.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Searches depth-first for a TextView whose text equals the given string. It returns the
     * nearest clickable ancestor, or the topmost View reached if none is clickable, so
     * performClick reaches the view that holds the listener. It returns null when no TextView
     * matches.
     */
    private static View findText(View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            View v = root;
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            return v;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
