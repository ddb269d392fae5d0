package com.elsania.eyehealth.diopter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.main.MainFragment;
import com.elsania.eyehealth.support.Screen;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.UvcRefractor;
import com.elsania.eyehealth.zxing.ZxingCheckActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import station.StationServer;

/**
 * B7: picking the Mo-Ting machine starts the refraction library (RefJarMgr.init); only once the USB camera is
 * plugged in and opened (initStatus) does the diopter tile go on to the scanner.
 */
@RunWith(RobolectricTestRunner.class)
public class MoTingInitTest {
    private StationServer server;

    @Before
    public void setUp() throws Exception {
        server = Station.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pluggedCameraOpensTheDiopterTile() throws Exception {
        MainActivity main = Screen.openMain(Station.loginFromStart(Station.USER, Station.PASSWORD));
        RecyclerView grid = main.findViewById(R.id.fragment_main_rv);
        Screen.tap(main.findViewById(R.id.rl_more));
        Screen.tap(Screen.row(main.findViewById(R.id.rl_connect), main.getString(R.string.machine_mo_ting)));
        UvcRefractor.idle(1000);

        Screen.tap(Screen.row(grid, main.getString(R.string.diopter_check)));
        assertFalse(RefJarMgr.getInstance().isInited());
        assertNull("no camera, no scanner", Screen.nextStarted());

        UvcRefractor.announce(UvcRefractor.plug());
        UvcRefractor.idle(600);
        assertTrue(RefJarMgr.getInstance().isInited());

        Screen.tap(Screen.row(grid, main.getString(R.string.diopter_check)));
        Intent scanner = Screen.nextStarted();
        assertEquals(ZxingCheckActivity.class.getName(), scanner.getComponent().getClassName());
        assertEquals(MainFragment.ZX_TO_DIOPTER, scanner.getExtras().getInt("TOWHICH"));
    }
}
