/*
 * Exercises a BLE refractor that works by request and reply. The machine's answer function returns
 * one measurement frame per eye command. The app subscribes to the characteristic, and a tap on
 * get data sends the right-eye request. The right-eye reply carries sphere, cylinder, axis and PD,
 * and its arrival makes the screen send the left-eye request. The fields filled from both replies
 * are checked, including the spherical equivalents worked out from them.
 */
package com.elsania.eyehealth.diopter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.support.ScanFlow;
import com.elsania.eyehealth.support.Screen;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import devices.BleGattDevice;

/**
 * The FKR-710 over BLE (service FFE0, characteristic FFE1): picked in the drawer and connected,
 * diopter tile, card scanned; "get data" asks the machine for the right eye (#!&lt;REFR01#!&gt;), its frame
 * makes the screen ask for the left eye (#!&lt;REFL01#!&gt;), and both notified frames fill the fields.
 */
@RunWith(RobolectricTestRunner.class)
public class Fkr710RefractionTest {
    @Rule
    public final StationRule station = new StationRule().bluetooth();

    @Test(timeout = 120000)
    public void notifiedMeasurementFillsFields() throws Exception {
        BleGattDevice fkr = new BleGattDevice("FKR-710", "00:11:22:33:44:22");
        // Replies only to complete commands: nothing until the written text ends with the closing
        // marker, one frame for each known eye request, and an error frame for anything else.
        fkr.answer(written -> {
            if (!written.endsWith("#!>")) return null;
            if (written.equals("#!<REFR01#!>")) return "#!<REFR01\r\nS-1.25 C-0.50 A175\r\nPD 61\r\n#!>";
            if (written.equals("#!<REFL01#!>")) return "#!<REFL01\r\nS-2.00 C-0.75 A10\r\n#!>";
            return "#!<ERR#!>";
        });
        MainActivity main = RefractorBench.connectBle(R.string.machine_fkr710_bluetooth_box, fkr, "FKR-1");

        Intent check = ScanFlow.scan(ScanFlow.tapTile(main, R.string.diopter_check), ScanFlow.CARD);
        assertEquals(DiopterScreenActivity.class.getName(), check.getComponent().getClassName());
        DiopterScreenActivity screen = Station.open(check);
        // Get data is tapped only after the app has written a value to the first descriptor of the
        // characteristic, that is, after it has subscribed.
        Station.await(() -> fkr.characteristic().getDescriptors().get(0).getValue() != null);

        Screen.tap(screen.findViewById(R.id.btn_get_data));
        // The left axis is awaited because the left reply comes last, after the right one.
        RefractorBench.await(() -> RefractorBench.text(screen, R.id.tv_left_mean_axi).equals("10"));
        assertEquals("-1.25", RefractorBench.text(screen, R.id.tv_right_mean_sph));
        // This machine's values are shown without padding (-0.5, -2.0), while the SE fields keep
        // two decimals.
        assertEquals("-0.5", RefractorBench.text(screen, R.id.tv_right_mean_cyl));
        assertEquals("175", RefractorBench.text(screen, R.id.tv_right_mean_axi));
        assertEquals("-2.0", RefractorBench.text(screen, R.id.tv_left_mean_sph));
        assertEquals("-0.75", RefractorBench.text(screen, R.id.tv_left_mean_cyl));
        // SE worked out: -1.25 + (-0.50)/2 = -1.50 on the right, and -2.00 + (-0.75)/2 = -2.375 on
        // the left, shown as -2.38.
        assertEquals("-1.50", RefractorBench.text(screen, R.id.tv_right_se_sph));
        assertEquals("-2.38", RefractorBench.text(screen, R.id.tv_left_se_sph));
        // PD comes from the right-eye reply; the left reply carries none.
        assertEquals("61", RefractorBench.text(screen, R.id.tv_diopter_pd));
    }
}
