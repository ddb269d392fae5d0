package com.elsania.eyehealth.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.elsania.common.util.SPUtils;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.support.Station;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import station.StationServer;

/** A2 IP probe and A3 login against the station server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StationServer server;

    @Before
    public void setUp() throws Exception {
        server = Station.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void ipProbeSavesTheStationAddress() {
        Station.launchAndConnect();
        assertEquals("127.0.0.1", SPUtils.getInstance().getString("IP_CONNECT"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.txt_show_can_serve), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void knownUserReachesMainScreen() {
        Intent next = Station.loginFromStart(Station.USER, Station.PASSWORD);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
