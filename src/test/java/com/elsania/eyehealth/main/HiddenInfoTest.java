/*
 * Connects to the station and counts taps on the login title: six leave the hint empty, and the
 * seventh adds the version line. It then logs in, opens the help screen from home and counts taps
 * on its toolbar title. The log view stays hidden after two taps and shows after the third,
 * holding a line appended to LogUtils.LOG_TXT beforehand.
 */
package com.elsania.eyehealth.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elsania.common.util.LogUtils;
import com.elsania.eyehealth.BuildConfig;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.support.Screen;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Seven taps on the login title show the build info; on the help screen opened from home, three taps
 * on the title show the device log (LogUtils.LOG_TXT).
 */
@RunWith(RobolectricTestRunner.class)
public class HiddenInfoTest {
    @Rule
    public final StationRule station = new StationRule();

    @Test
    public void titleTapsShowBuildInfoAndDeviceLog() throws Exception {
        LoginActivity login = Station.launchAndConnect();
        TextView hint = login.findViewById(R.id.tvHint);
        // Six taps, one short of the threshold, so the empty hint below shows that nothing appears
        // early.
        for (int i = 0; i < 6; i++) Screen.tap(login.findViewById(R.id.tvLogin));
        assertEquals("", hint.getText().toString());
        Screen.tap(login.findViewById(R.id.tvLogin));
        assertTrue(hint.getText().toString().contains("版本号：" + BuildConfig.VERSION_NAME));

        ((EditText) login.findViewById(R.id.et_username)).setText(Station.USER);
        ((EditText) login.findViewById(R.id.et_password)).setText(Station.PASSWORD);
        Screen.tap(login.findViewById(R.id.btn_login));
        // Login finishes the login screen; waiting for isFinishing makes sure the main-screen
        // intent was started before nextStarted reads it.
        Station.await(login::isFinishing);
        MainActivity main = Screen.openMain(Screen.nextStarted());

        // A device line logged earlier (BleCenter appends what a machine sends).
        LogUtils.LOG_TXT.append("\n拓普康验光仪:连接状态码回调:0");
        Screen.tap(main.findViewById(R.id.fragment_main_iv_guide_local));
        GuideActivity guide = Station.open(Screen.nextStarted());
        TextView log = guide.findViewById(R.id.tv_log);
        Screen.tap(guide.findViewById(R.id.toolbar_title_middle));
        Screen.tap(guide.findViewById(R.id.toolbar_title_middle));
        assertEquals(View.GONE, log.getVisibility());
        Screen.tap(guide.findViewById(R.id.toolbar_title_middle));
        assertEquals(View.VISIBLE, log.getVisibility());
        assertTrue(log.getText().toString().contains("拓普康验光仪:连接状态码回调:0"));
    }
}
