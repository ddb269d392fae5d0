package com.elsania.eyehealth.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.elsania.common.util.SPUtils;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** IP probe and login against the station server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public final StationRule station = new StationRule();

    @Test
    public void ipProbeSavesTheStationAddress() {
        Station.launchAndConnect();
        // The probed address is kept in SPUtils under IP_CONNECT; the expected value is the
        // loopback address.
        assertEquals("127.0.0.1", SPUtils.getInstance().getString("IP_CONNECT"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.txt_show_can_serve), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void knownUserReachesMainScreen() {
        Intent next = Station.loginFromStart(Station.USER, Station.PASSWORD);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
