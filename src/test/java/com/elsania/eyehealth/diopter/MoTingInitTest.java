package com.elsania.eyehealth.diopter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.main.MainFragment;
import com.elsania.eyehealth.support.DeviceBench;
import com.elsania.eyehealth.support.ScanFlow;
import com.elsania.eyehealth.support.Screen;
import com.elsania.eyehealth.support.StationRule;
import com.elsania.eyehealth.support.UvcRefractor;
import com.elsania.eyehealth.zxing.ZxingCheckActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Picking the Mo-Ting machine starts the refraction library (RefJarMgr.init); only once the USB camera is
 * plugged in and opened (initStatus) does the diopter tile go on to the scanner.
 */
@RunWith(RobolectricTestRunner.class)
public class MoTingInitTest {
    @Rule
    public final StationRule station = new StationRule().scannerPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

    @Test
    public void pluggedCameraOpensTheDiopterTile() throws Exception {
        MainActivity main = DeviceBench.mainScreen();
        DeviceBench.pickMachine(main, R.string.machine_mo_ting);
        UvcRefractor.idle(1000);

        assertNull("no camera, no scanner", ScanFlow.tile(main, R.string.diopter_check));
        assertFalse(RefJarMgr.getInstance().isInited());

        UvcRefractor.announce(UvcRefractor.plug());
        UvcRefractor.idle(600);
        assertTrue(RefJarMgr.getInstance().isInited());

        Intent scanner = ScanFlow.tile(main, R.string.diopter_check);
        assertEquals(ZxingCheckActivity.class.getName(), scanner.getComponent().getClassName());
        assertEquals(MainFragment.ZX_TO_DIOPTER, scanner.getExtras().getInt("TOWHICH"));

        // Released, the library no longer counts as ready; the next init builds it anew.
        RefJarMgr.getInstance().release();
        assertFalse(RefJarMgr.getInstance().isInited());
    }
}
