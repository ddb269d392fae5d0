/*
 * Drives the login screen against a server started by CloudFlow.start, first online and then with
 * every network cleared. The online pass checks that exactly one request hits the login path, that
 * the user data holds id 7, and that the name and password land unchanged in the bat_allUsers
 * preferences. The offline pass rebuilds the login screen, expects those stored values prefilled,
 * and checks that clicking login starts the main screen while the server's request log keeps its
 * length.
 */
package com.elsania.eyehealth.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.common.utils.SPUtil;
import com.elsania.eyehealth.support.CloudFlow;
import com.elsania.eyehealth.support.Screen;
import com.elsania.eyehealth.support.Station;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import station.StationServer;

/**
 * Cloud login in link style 1 (POST /admin/app/my/login, signature header): the pair is kept in plain text,
 * and with no network the same pair logs in again without a request.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudLoginTest {
    private StationServer server;

    @After
    public void tearDown() {
        // Stops the server that the test started on its first line.
        server.stop();
    }

    @Test
    public void cloudLoginThenOfflineLoginWithTheStoredPair() throws Exception {
        server = CloudFlow.start();
        Context app = RuntimeEnvironment.getApplication();

        LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), CloudFlow.login(first).getComponent().getClassName());
        // Counts only log lines that begin with the login path, so other logged requests do not
        // change the expected 1.
        assertEquals(1, server.log.stream().filter(l -> l.startsWith("/admin/app/my/login")).count());
        assertEquals(7L, (long) DataCenter.getInstance().getUserData().getUser().getId());
        assertEquals(Station.USER, SPUtil.getData(app, "bat_allUsers", "WIFI_LOGIN_NAME", ""));
        // The stored value is compared with the plain Station.PASSWORD, so a hashed value under
        // this key would fail here.
        assertEquals(Station.PASSWORD, SPUtil.getData(app, "bat_allUsers", "WIFI_LOGIN_PD_MD5", ""));

        // no network: the screen offers the stored pair and logs in with it, sending nothing
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        // Log size before the offline login; comparing it again at the end shows that the click
        // sent no request.
        int requests = server.log.size();
        LoginActivity offline = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(Station.USER, ((EditText) offline.findViewById(R.id.et_username)).getText().toString());
        assertEquals(Station.PASSWORD, ((EditText) offline.findViewById(R.id.et_password)).getText().toString());
        offline.findViewById(R.id.btn_login).performClick();
        assertEquals(MainActivity.class.getName(), Screen.nextStartedClass());
        assertEquals(requests, server.log.size());
    }
}
