package com.elsania.eyehealth.diopter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.elsania.device.http.weilun.WlHttpCenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.setting.IpSettingActivity;
import com.elsania.eyehealth.support.DeviceBench;
import com.elsania.eyehealth.support.ScanFlow;
import com.elsania.eyehealth.support.Screen;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import devices.SpotDevice;

/**
 * With the Welch Allyn Spot (machine_weilun_new) from the start: log in, pick the machine, type its address
 * (the phone reads its CSV once to connect), confirm the device number; on the diopter tile a card is scanned,
 * "get data" downloads SpotResultsExtended.csv over HTTPS with digest auth and the screen shows its first row.
 */
@RunWith(RobolectricTestRunner.class)
public class SpotRefractionTest {
    @Rule
    public final StationRule station = new StationRule().wifi();

    private SpotDevice spot;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A device has its Download folder; the app saves the CSV there.
        new File(Environment.getExternalStorageDirectory(), "Download").mkdirs();
        spot = new SpotDevice(DeviceBench.DEVICE_IP, csv());
        spot.start();
    }

    @After
    public void tearDown() {
        spot.stop();
    }

    /** A header and one result row; the fields the app reads: 60 PD, 66-68 left and 69-71 right sph/cyl/axis. */
    private static String csv() {
        String[] row = new String[72];
        StringBuilder header = new StringBuilder();
        for (int i = 0; i < row.length; i++) {
            row[i] = "";
            header.append(i == 0 ? "" : ",").append("F").append(i);
        }
        row[0] = "20230001";
        row[60] = "62";
        row[66] = "-0.75";
        row[67] = "-0.25";
        row[68] = "@90°";
        row[69] = "-1.25";
        row[70] = "-0.50";
        row[71] = "@180°";
        return header + "\r\n" + String.join(",", row) + "\r\n";
    }

    @Test(timeout = 120000)
    public void csvDownloadedFromTheDeviceIsShown() throws Exception {
        MainActivity main = DeviceBench.mainScreen();
        IpSettingActivity setting = DeviceBench.openMachine(main, R.string.machine_weilun_new);
        ((EditText) setting.findViewById(R.id.tv_eqip)).setText(DeviceBench.DEVICE_IP);
        Screen.tap(setting.findViewById(R.id.btn_isdone));
        Station.await(() -> WlHttpCenter.getInstance().isConnected());
        DeviceBench.confirmDeviceNumber(setting, "SPOT-1");

        Intent check = ScanFlow.scan(ScanFlow.tapTile(main, R.string.diopter_check), ScanFlow.CARD);
        assertEquals(DiopterScreenActivity.class.getName(), check.getComponent().getClassName());
        DiopterScreenActivity screen = Station.open(check);

        Screen.tap(screen.findViewById(R.id.btn_get_data));
        RefractorBench.await(() -> RefractorBench.text(screen, R.id.tv_diopter_pd).equals("62"));
        assertEquals("-1.25", RefractorBench.text(screen, R.id.tv_right_mean_sph));
        assertEquals("-0.5", RefractorBench.text(screen, R.id.tv_right_mean_cyl));
        assertEquals("180", RefractorBench.text(screen, R.id.tv_right_mean_axi));
        assertEquals("-0.75", RefractorBench.text(screen, R.id.tv_left_mean_sph));
        assertEquals("-0.25", RefractorBench.text(screen, R.id.tv_left_mean_cyl));
        assertEquals("90", RefractorBench.text(screen, R.id.tv_left_mean_axi));
        assertTrue(spot.requests().get(spot.requests().size() - 1).endsWith(" 200"));
    }
}
