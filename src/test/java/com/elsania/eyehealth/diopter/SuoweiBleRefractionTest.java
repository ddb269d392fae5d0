package com.elsania.eyehealth.diopter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.support.ScanFlow;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import devices.BleGattDevice;

/**
 * With the Suowei BLE refractor from the start: Bluetooth on, log in, pick the machine in the drawer, the
 * scan finds it, a tap connects over GATT, the device number is confirmed; on the diopter tile a card is
 * scanned, notifications are turned on, the machine notifies one record per eye, each answered "SUCC", and
 * the screen shows both eyes.
 */
@RunWith(RobolectricTestRunner.class)
public class SuoweiBleRefractionTest {
    @Rule
    public final StationRule station = new StationRule().bluetooth();

    @Test(timeout = 120000)
    public void measurementNotifiedOverBleIsShown() throws Exception {
        BleGattDevice suowei = new BleGattDevice("SW-800BLE", "00:11:22:33:44:02");
        MainActivity main = RefractorBench.connectBle(R.string.machine_suowei_ble, suowei, "SW-3");

        Intent check = ScanFlow.scan(ScanFlow.tapTile(main, R.string.diopter_check), ScanFlow.CARD);
        assertEquals(DiopterScreenActivity.class.getName(), check.getComponent().getClassName());
        DiopterScreenActivity screen = Station.open(check);
        // the screen turns the machine's notifications on
        Station.await(() -> suowei.characteristic().getDescriptors().get(0).getValue() != null);

        suowei.send(record(1, "-1.25", "-0.50", "180"));
        RefractorBench.await(() -> acks(suowei) == 1);
        suowei.send(record(2, "-0.75", "-0.25", "090"));
        RefractorBench.await(() -> acks(suowei) == 2);

        RefractorBench.await(() -> RefractorBench.text(screen, R.id.tv_left_mean_axi).equals("090"));
        assertEquals("-1.25", RefractorBench.text(screen, R.id.tv_right_mean_sph));
        assertEquals("-0.5", RefractorBench.text(screen, R.id.tv_right_mean_cyl));
        assertEquals("180", RefractorBench.text(screen, R.id.tv_right_mean_axi));
        assertEquals("-0.75", RefractorBench.text(screen, R.id.tv_left_mean_sph));
        assertEquals("-0.25", RefractorBench.text(screen, R.id.tv_left_mean_cyl));
        assertEquals("-1.50", RefractorBench.text(screen, R.id.tv_right_se_sph));
        assertEquals("-0.88", RefractorBench.text(screen, R.id.tv_left_se_sph));
        assertEquals("62", RefractorBench.text(screen, R.id.tv_diopter_pd));
    }

    /**
     * One eye's record in the text ParseSuoweiBleData reads: "SW", 18-digit serial, a digit, the eye (1 right,
     * 2 left), a digit, vertex distance "d.d", then four signed values and the axis (the reader takes the 2nd
     * value as sphere, the 3rd as cylinder), the same again, the PD in 2 digits, a filler, "FE".
     */
    private static String record(int eye, String sph, String cyl, String axis) {
        String se = String.format(java.util.Locale.US, "%+.2f", Double.parseDouble(sph) + Double.parseDouble(cyl) / 2);
        String group = se + sph + cyl + axis;
        return "SW" + "202312010000000001" + "0" + eye + "0" + "1.2" + group + group + "62" + "0" + "FE";
    }

    /** How many "SUCC" answers the phone wrote to the machine. */
    private static int acks(BleGattDevice device) {
        String written = new String(device.received(), StandardCharsets.US_ASCII);
        return written.split("SUCC", -1).length - 1;
    }
}
