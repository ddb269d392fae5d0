/*
 * Logs in to the home screen, stores a session cookie, and logs out through the confirm dialog on
 * the mine tab. Once the home screen finishes, the station's log must show a logout request, the
 * user data must be gone, the cookie set must be empty, and the next intent must open the login
 * screen. Opening that screen and confirming its IP dialog must then start nothing, because the
 * form is no longer skipped.
 */
package com.elsania.eyehealth.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.elsania.common.util.SPUtils;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.support.Screen;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;

import java.util.Collections;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Logging out on the "mine" tab ends the session on the station and brings back the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    @Rule
    public final StationRule station = new StationRule();

    @Test
    public void logoutClearsUserAndCookieAndShowsLogin() throws Exception {
        MainActivity main = Screen.openMain(Station.loginFromStart(Station.USER, Station.PASSWORD));
        // A stored session cookie (login stores none: the app never installs its cookie interceptors).
        SPUtils.getInstance().put("cookie", new HashSet<>(Collections.singleton("STATION_SESSION=1")));
        // Switches to the tab that holds the name label and the logout row.
        Screen.tap(main.findViewById(R.id.ll_record));
        assertEquals(Station.USER, ((TextView) main.findViewById(R.id.tv_name)).getText().toString());

        Screen.tap(main.findViewById(R.id.rl_logout));
        assertTrue(Screen.latestDialogText().contains(main.getString(R.string.logout_confirm)));
        Screen.tapInDialog(main.getString(R.string.setting_eyes_confirm));
        // Waiting for isFinishing makes sure the logout steps ran before the checks below.
        Station.await(main::isFinishing);

        assertTrue(station.server.log.stream().anyMatch(line -> line.startsWith("/user/logout")));
        assertNull(DataCenter.getInstance().getUserData());
        assertTrue(SPUtils.getInstance().getStringSet("cookie").isEmpty());
        Intent next = Screen.nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // Back on the login screen, confirming the station no longer skips the form.
        Station.open(next);
        Dialog ipDialog = ShadowDialog.getLatestDialog();
        Screen.tap(ipDialog.findViewById(R.id.tv_confirm));
        Station.await(() -> !ipDialog.isShowing());
        // nextStarted gives null when nothing was started, meaning the login form stays on screen.
        assertNull(Screen.nextStarted());
    }
}
