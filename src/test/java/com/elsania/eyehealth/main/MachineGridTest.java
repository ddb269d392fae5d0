package com.elsania.eyehealth.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.setting.BleConnectActivity;
import com.elsania.eyehealth.support.Screen;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.zxing.ZxingCheckActivity;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import station.StationServer;

/**
 * B1 check grid with its machine gate and B2 machine drawer: a tile with no machine gives the reminder,
 * a connect-screen machine routes to its screen, a hand-entry machine shows as connected and passes
 * the tile on to the scanner. Also the home screen's banner.
 */
@RunWith(RobolectricTestRunner.class)
public class MachineGridTest {
    private StationServer server;

    @Before
    public void setUp() throws Exception {
        server = Station.start();
        // The camera and location permissions the scanner asks for were granted at install.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tileNeedsAMachineAndDrawerRoutesEachMachine() throws Exception {
        MainActivity main = Screen.openMain(Station.loginFromStart(Station.USER, Station.PASSWORD));
        Banner banner = main.findViewById(R.id.fragment_main_banner);
        assertTrue(banner.getAdapter().getItemCount() > 0);
        RecyclerView grid = main.findViewById(R.id.fragment_main_rv);
        String vision = main.getString(R.string.vision_check);

        Screen.tap(Screen.row(grid, vision));
        assertTrue(Screen.latestDialogText().contains(main.getString(R.string.reminder_connect_close)));
        assertNull(Screen.nextStarted());

        Screen.tap(main.findViewById(R.id.rl_more));
        RecyclerView drawer = main.findViewById(R.id.rl_connect);
        Screen.tap(Screen.row(drawer, main.getString(R.string.machine_topcon)));
        assertEquals(BleConnectActivity.class.getName(), Screen.nextStartedClass());

        String hand = main.getString(R.string.machine_vision_hand);
        Screen.tap(Screen.row(drawer, hand));
        assertEquals(main.getString(R.string.text_format_machine_name, hand), Screen.text(Screen.row(drawer, hand)).trim());
        assertNull(Screen.nextStarted());

        Screen.tap(Screen.row(grid, vision));
        Intent scan = Screen.nextStarted();
        assertEquals(ZxingCheckActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(MainFragment.ZX_TO_VERSION, scan.getExtras().getInt("TOWHICH"));
    }
}
