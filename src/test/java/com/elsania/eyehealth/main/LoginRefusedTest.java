/*
 * Connects to the station, fills in the known user name with a wrong password and clicks login.
 * The test waits for a toast carrying the server's refusal text, then requires that no activity
 * was started.
 */
package com.elsania.eyehealth.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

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

/** A wrong password keeps the user on the login screen with the server's message. */
@RunWith(RobolectricTestRunner.class)
public class LoginRefusedTest {
    @Rule
    public final StationRule station = new StationRule();

    @Test
    public void wrongPasswordShowsServerMessage() {
        LoginActivity login = Station.launchAndConnect();
        ((EditText) login.findViewById(R.id.et_username)).setText(Station.USER);
        ((EditText) login.findViewById(R.id.et_password)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        // Polled because the reply comes later than the click; the text must equal the server's
        // message exactly.
        Station.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A null next started activity means login never moved on to the main screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
