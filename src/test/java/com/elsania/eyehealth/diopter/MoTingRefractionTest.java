package com.elsania.eyehealth.diopter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.support.ScanFlow;
import com.elsania.eyehealth.support.Screen;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.UvcRefractor;
import com.elsania.eyehealth.zxing.ZxingCheckActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import station.StationServer;

/**
 * D7 from the start: log in, pick the Mo-Ting machine with its USB camera plugged in, scan a card on the diopter
 * tile; on each press of the device's button the camera's frames are analysed (right eye, then left eye), the
 * screen shows the readings and submit posts them to the station (saveMTData).
 */
@RunWith(RobolectricTestRunner.class)
public class MoTingRefractionTest {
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
    public void buttonMeasuresRightThenLeftEyeAndSubmitUploads() throws Exception {
        UvcRefractor.plug();
        MainActivity main = Screen.openMain(Station.loginFromStart(Station.USER, Station.PASSWORD));
        Screen.tap(main.findViewById(R.id.rl_more));
        Screen.tap(Screen.row(main.findViewById(R.id.rl_connect), main.getString(R.string.machine_mo_ting)));
        UvcRefractor.idle(600);
        RecyclerView grid = main.findViewById(R.id.fragment_main_rv);
        Screen.tap(Screen.row(grid, main.getString(R.string.diopter_check)));
        assertEquals(ZxingCheckActivity.class.getName(), Screen.nextStartedClass());

        Intent check = ScanFlow.scan(1, ScanFlow.CARD);
        assertEquals(DiopterMoTingActivity.class.getName(), check.getComponent().getClassName());
        DiopterMoTingActivity screen = Station.open(check);

        UvcRefractor.press(() -> "开始".equals(ShadowToast.getTextOfLatestToast()));
        UvcRefractor.feed(UvcRefractor.eye(-3.0, -0.5, 90), 20);
        Station.await(() -> !text(screen, R.id.tv_right_eye_d_value).isEmpty());
        assertTrue(ShadowToast.showedToast("右眼测试完成"));
        assertEquals("-3.0D", text(screen, R.id.tv_right_eye_d_value));
        assertEquals("-0.5D", text(screen, R.id.tv_right_eye_ast_d_value));
        assertEquals("90°", text(screen, R.id.tv_right_eye_ast_axial_value));
        assertEquals("请测试左眼", text(screen, R.id.tv_mo_ting_hint));

        UvcRefractor.press(() -> "开始".equals(ShadowToast.getTextOfLatestToast()));
        UvcRefractor.feed(UvcRefractor.eye(-1.5, -1.0, 135), 20);
        Station.await(() -> !text(screen, R.id.tv_left_eye_d_value).isEmpty());
        assertTrue(ShadowToast.showedToast("左眼测试完成"));
        assertEquals("-1.5D", text(screen, R.id.tv_left_eye_d_value));
        assertEquals("-1.0D", text(screen, R.id.tv_left_eye_ast_d_value));
        assertEquals("135°", text(screen, R.id.tv_left_eye_ast_axial_value));

        Screen.tap(screen.findViewById(R.id.btn_commit));
        Station.await(() -> server.stored(ScanFlow.CARD, "diopter") != null);
        JsonObject stored = server.stored(ScanFlow.CARD, "diopter");
        assertEquals(-3.0, stored.get("mtRightMyopiaDeg").getAsDouble(), 1e-9);
        assertEquals(-0.5, stored.get("mtRightAstigmatismDeg").getAsDouble(), 1e-9);
        assertEquals(90, stored.get("mtRightAstigmatismAxial").getAsInt());
        assertEquals(-1.5, stored.get("mtLeftMyopiaDeg").getAsDouble(), 1e-9);
        assertEquals(-1.0, stored.get("mtLeftAstigmatismDeg").getAsDouble(), 1e-9);
        assertEquals(135, stored.get("mtLeftAstigmatismAxial").getAsInt());
        assertEquals(main.getString(R.string.machine_mo_ting), stored.get("mtDeviceName").getAsString());
        assertEquals("moting", stored.get("mtDeviceNo").getAsString());
    }

    private static String text(DiopterMoTingActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
