package com.elsania.eyehealth.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.support.ScanFlow;
import com.elsania.eyehealth.support.Screen;
import com.elsania.eyehealth.support.Station;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import station.StationServer;

/**
 * A6: the station restarts and forgets the session; the next reply (result code 3) sends the user to the login
 * screen with RE_LOGIN, which asks to log in again instead of skipping the form, and a new login leads home.
 */
@RunWith(RobolectricTestRunner.class)
public class ReloginTest {
    private StationServer server;

    @Before
    public void setUp() throws Exception {
        server = Station.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void expiredSessionSendsUserBackToLogin() throws Exception {
        MainActivity main = Screen.openMain(Screen.login(Station.USER, Station.PASSWORD));
        Screen.tap(main.findViewById(R.id.rl_more));
        Screen.tap(Screen.row((RecyclerView) main.findViewById(R.id.rl_connect), main.getString(R.string.machine_diopter_hand)));

        int port = server.getListeningPort();
        server.stop();
        server = new StationServer("127.0.0.1", port, new File(StationServer.DEFAULT_DATA));
        server.start(5000, false);

        Intent relogin = ScanFlow.scan(MainFragment.ZX_TO_DIOPTER, ScanFlow.CARD);
        assertEquals(LoginActivity.class.getName(), relogin.getComponent().getClassName());
        assertTrue(relogin.getBooleanExtra("RE_LOGIN", false));

        LoginActivity login = Station.open(relogin);
        assertEquals(login.getString(R.string.reminder_relogin), ShadowToast.getTextOfLatestToast());
        Dialog ipDialog = ShadowDialog.getLatestDialog();
        Screen.tap(ipDialog.findViewById(R.id.tv_confirm));
        Station.await(() -> !ipDialog.isShowing());
        assertNull(Screen.nextStarted());

        ((EditText) login.findViewById(R.id.et_username)).setText(Station.USER);
        ((EditText) login.findViewById(R.id.et_password)).setText(Station.PASSWORD);
        Screen.tap(login.findViewById(R.id.btn_login));
        Station.await(login::isFinishing);
        assertEquals(MainActivity.class.getName(), Screen.nextStartedClass());
    }
}
