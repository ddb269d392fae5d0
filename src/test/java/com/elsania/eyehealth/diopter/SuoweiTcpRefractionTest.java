package com.elsania.eyehealth.diopter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.elsania.device.tcp.TCPCenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.setting.IpSettingActivity;
import com.elsania.eyehealth.support.DeviceBench;
import com.elsania.eyehealth.support.ScanFlow;
import com.elsania.eyehealth.support.Screen;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import devices.TcpDevice;

/**
 * With the Suowei WiFi refractor from the start: log in, pick the machine (the phone serves :9000), the
 * machine connects and is greeted, the device number is confirmed; on the diopter tile a card is scanned, the
 * machine sends one result frame per eye (each acknowledged with 0xEE), the screen shows both eyes and submit
 * uploads them to the station.
 */
@RunWith(RobolectricTestRunner.class)
public class SuoweiTcpRefractionTest {
    @Rule
    public final StationRule station = new StationRule().wifi();

    @Test(timeout = 120000)
    public void measurementSentOverTcpIsShownAndUploaded() throws Exception {
        MainActivity main = DeviceBench.mainScreen();
        IpSettingActivity setting = DeviceBench.openMachine(main, R.string.machine_suowei);
        Station.await(() -> TCPCenter.getInstance().isConnectBySuoweiServer());
        TcpDevice suowei = TcpDevice.connect(DeviceBench.DEVICE_IP, DeviceBench.PHONE_IP, 9000);
        assertArrayEquals(new byte[]{0x01}, suowei.awaitReceived(1, 5000));
        DeviceBench.confirmDeviceNumber(setting, "SW-9000");

        Intent check = ScanFlow.scan(ScanFlow.tapTile(main, R.string.diopter_check), ScanFlow.CARD);
        assertEquals(DiopterScreenActivity.class.getName(), check.getComponent().getClassName());
        DiopterScreenActivity screen = Station.open(check);

        suowei.send(frame(1, -125, -50, 180, 620));
        assertArrayEquals(new byte[]{0x01, (byte) 0xEE}, suowei.awaitReceived(2, 5000));
        suowei.send(frame(2, -75, -25, 90, 620));
        assertArrayEquals(new byte[]{0x01, (byte) 0xEE, (byte) 0xEE}, suowei.awaitReceived(3, 5000));

        RefractorBench.await(() -> RefractorBench.text(screen, R.id.tv_left_mean_axi).equals("90"));
        assertEquals("-1.25", RefractorBench.text(screen, R.id.tv_right_mean_sph));
        assertEquals("-0.5", RefractorBench.text(screen, R.id.tv_right_mean_cyl));
        assertEquals("180", RefractorBench.text(screen, R.id.tv_right_mean_axi));
        assertEquals("-0.75", RefractorBench.text(screen, R.id.tv_left_mean_sph));
        assertEquals("-0.25", RefractorBench.text(screen, R.id.tv_left_mean_cyl));
        assertEquals("-1.50", RefractorBench.text(screen, R.id.tv_right_se_sph));
        assertEquals("-0.88", RefractorBench.text(screen, R.id.tv_left_se_sph));
        assertEquals("62.0", RefractorBench.text(screen, R.id.tv_diopter_pd));

        Screen.tap(screen.findViewById(R.id.tv_submit));
        RefractorBench.await(() -> station.server.stored(ScanFlow.CARD, "diopter") != null);
        JsonObject stored = station.server.stored(ScanFlow.CARD, "diopter");
        assertEquals(-1.25, stored.get("oneRightDs").getAsDouble(), 1e-9);
        assertEquals(180, stored.get("oneRightAxis").getAsDouble(), 1e-9);
        assertEquals(-0.25, stored.get("oneLeftDc").getAsDouble(), 1e-9);
        assertEquals(-0.88, stored.get("oneLeftSe").getAsDouble(), 1e-9);
        suowei.close();
    }

    /**
     * A result frame as ParseMachineUtils reads it: 36 bytes, [20] eye (1 right, 2 left), [21] 0 = analysed,
     * [22-23] sphere ×100, [24-25] cylinder ×100 (signed, big-endian), [26-27] axis, [28-29] PD ×10, [35] 1 =
     * result. Byte 0 is not 0x01 (that would read as the machine's answer to the greeting).
     */
    private static byte[] frame(int eye, int sph, int cyl, int axis, int pd) {
        byte[] f = new byte[36];
        f[0] = 0x02;
        f[20] = (byte) eye;
        int[] values = {sph, cyl, axis, pd};
        for (int i = 0; i < values.length; i++) {
            f[22 + 2 * i] = (byte) (values[i] >> 8);
            f[23 + 2 * i] = (byte) values[i];
        }
        f[35] = 0x01;
        return f;
    }
}
