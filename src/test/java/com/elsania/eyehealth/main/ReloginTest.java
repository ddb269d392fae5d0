/*
 * Logs in, picks the hand-held refraction machine and restarts the station through the rule, then
 * scans a card so the next request meets the lost session. The Intent the scan leads to is opened
 * as the login screen and taken through the IP dialog and a fresh login.
 */
package com.elsania.eyehealth.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.support.DeviceBench;
import com.elsania.eyehealth.support.ScanFlow;
import com.elsania.eyehealth.support.Screen;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The station restarts and forgets the session; the next reply (result code 3) sends the user to the login
 * screen with RE_LOGIN, which asks to log in again instead of skipping the form, and a new login leads home.
 */
@RunWith(RobolectricTestRunner.class)
public class ReloginTest {
    @Rule
    public final StationRule station = new StationRule().scannerPermissions();

    @Test
    public void expiredSessionSendsUserBackToLogin() throws Exception {
        MainActivity main = Screen.openMain(Screen.login(Station.USER, Station.PASSWORD));
        DeviceBench.pickMachine(main, R.string.machine_diopter_hand);
        station.restart();

        // ScanFlow.scan returns the Intent the scan result started, which here must name
        // LoginActivity rather than a check screen.
        Intent relogin = ScanFlow.scan(MainFragment.ZX_TO_DIOPTER, ScanFlow.CARD);
        assertEquals(LoginActivity.class.getName(), relogin.getComponent().getClassName());
        assertTrue(relogin.getBooleanExtra("RE_LOGIN", false));

        LoginActivity login = Station.open(relogin);
        // On opening with RE_LOGIN, the login screen shows the reminder_relogin toast.
        assertEquals(login.getString(R.string.reminder_relogin), ShadowToast.getTextOfLatestToast());
        Dialog ipDialog = ShadowDialog.getLatestDialog();
        Screen.tap(ipDialog.findViewById(R.id.tv_confirm));
        Station.await(() -> !ipDialog.isShowing());
        // Confirming the IP dialog starts no screen: with RE_LOGIN the form stays open instead of
        // going straight home.
        assertNull(Screen.nextStarted());

        Station.submitLogin(login, Station.USER, Station.PASSWORD);
        Station.await(login::isFinishing);
        // Only the new submit leads on to MainActivity.
        assertEquals(MainActivity.class.getName(), Screen.nextStartedClass());
    }
}
