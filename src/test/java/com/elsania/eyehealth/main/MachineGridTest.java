package com.elsania.eyehealth.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.setting.BleConnectActivity;
import com.elsania.eyehealth.support.DeviceBench;
import com.elsania.eyehealth.support.ScanFlow;
import com.elsania.eyehealth.support.Screen;
import com.elsania.eyehealth.support.StationRule;
import com.elsania.eyehealth.zxing.ZxingCheckActivity;
import com.youth.banner.Banner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The check grid with its machine gate and the machine drawer: a tile with no machine gives the reminder,
 * a connect-screen machine routes to its screen, a hand-entry machine shows as connected and passes
 * the tile on to the scanner. Also the home screen's banner.
 */
@RunWith(RobolectricTestRunner.class)
public class MachineGridTest {
    @Rule
    public final StationRule station = new StationRule().scannerPermissions();

    @Test
    public void tileNeedsAMachineAndDrawerRoutesEachMachine() throws Exception {
        MainActivity main = DeviceBench.mainScreen();
        Banner banner = main.findViewById(R.id.fragment_main_banner);
        assertTrue(banner.getAdapter().getItemCount() > 0);
        assertNull(ScanFlow.tile(main, R.string.vision_check));
        assertTrue(Screen.latestDialogText().contains(main.getString(R.string.reminder_connect_close)));

        Intent topcon = DeviceBench.pickMachine(main, R.string.machine_topcon);
        assertEquals(BleConnectActivity.class.getName(), topcon.getComponent().getClassName());

        assertNull(DeviceBench.pickMachine(main, R.string.machine_vision_hand));
        assertEquals(DeviceBench.connectedText(main, R.string.machine_vision_hand),
                DeviceBench.drawerText(main, R.string.machine_vision_hand));

        Intent scan = ScanFlow.tile(main, R.string.vision_check);
        assertEquals(ZxingCheckActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(MainFragment.ZX_TO_VERSION, scan.getExtras().getInt("TOWHICH"));
    }
}
